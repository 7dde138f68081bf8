/*
 * Shows another user's profile from the fragment arguments. onCreateView inflates the layout,
 * intiView binds the name, country and picture views, and SendUserDetails then fills them from the
 * "name", "country" and "image" argument strings.
 */
package com.dorriria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Account_OtherUser extends Fragment {

    public View view;
    public SessionManager sessionManager;
    public ConnectionDetector conn;
    public TextView TextName,TextCountry;
    public CircleImageView Profile;
    /**
     * Reads the arguments bundle on every call. Glide loads the image string into the circular
     * view and shows ic_profile if that load fails.
     */
    private void SendUserDetails()
    {
      TextName.setText(getArguments().getString("name"));
      TextCountry.setText(getArguments().getString("country"));
      Glide.with(getActivity()).load(getArguments().getString("image")).error(R.drawable.ic_profile).into(Profile);
    }

    private void intiView()
    {

        sessionManager=new SessionManager(getActivity());
        conn=new ConnectionDetector(getActivity());

        TextName = view.findViewById(R.id.TextName);
        TextCountry = view.findViewById(R.id.TextCountry);
        Profile = view.findViewById(R.id.Profile);

        // Must run after the three findViewById lookups, because it writes to those views.
        SendUserDetails();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so later calls return the same view and the
        // lookups and binding run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.f_account_otheruser, container, false);
            intiView();

        }
        return view;
    }
}
