/*
 * Fragment screen that builds its layout once, reads the signed-in user's id, token and account id
 * from the session, and moves on to pu_submit_loc when the btnNext card is tapped. The host
 * activity must be Home, because both the menu call during creation and the next-screen tap cast
 * getActivity() to it.
 */
package com.dorriria.fragment.puMaps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import java.util.HashMap;

public class pubFirst extends Fragment implements View.OnClickListener {

    public View view = null;
    public SessionManager sessionManager;
    public ConnectionDetector conn;
    public String USER_ID, USER_TOKEN, ACCOUNT_ID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView on the same instance
        // returns it and skips the menu call and all setup.
        if (view == null) {
            view = inflater.inflate(R.layout.f_pu_first, container, false);
            ((Home) getActivity()).infoMenu("");
            intiView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appClass.IS_COMMENT_REFRESH) {
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void SendUserDetails() {
        // A key missing from the session map leaves its field null.
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        ACCOUNT_ID = user.get("USER_ACCID");
    }

    private void intiView() {
        // These helpers must exist before SendUserDetails runs at the end of this method, since it
        // reads from sessionManager.
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        TextView tvTextHeader = (TextView) view.findViewById(R.id.TextHeader);

        CardView btnNext = (CardView ) view.findViewById(R.id.btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) getActivity()).FragmentTransaction(new pu_submit_loc());
            }
        });



        SendUserDetails();
    }
}
