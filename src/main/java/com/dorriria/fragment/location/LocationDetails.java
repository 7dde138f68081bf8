/*
 * Shows one location's name, code and reference number from the fragment arguments, and offers two
 * cards: submitting the location and viewing its geo requests. Each card is shown only when its
 * argument is "true". Both cards first read the IsLoggedIn flag from the "LgMap" preferences. A
 * logged-in user is sent through the Home activity's FragmentTransaction to the next screen with
 * LocationID, and anyone else is routed to the login screen.
 */
package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorriria.R;
import com.dorriria.activity.Home;

public class LocationDetails extends Fragment {
    public View view;
    public TextView tvTitle ,tvCode,tvRef;
    public CardView cartPollingUnit,cartSubmitLocation;
    /**
     * Filled from the "id" argument in inView and forwarded as "id" to whichever screen a card
     * opens.
     */
    public String LocationID="";
    public LocationDetails() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated view returns the same layout and
        // inView does not run again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_location_details, container, false);
            inView();
        }
        return view;
    }
    @SuppressLint("SetTextI18n")
    public void inView(){
        cartPollingUnit=(CardView)view.findViewById(R.id.cartPollingUnit);
        cartSubmitLocation=(CardView)view.findViewById(R.id.cartSubmitLocation);
        // The comparison is case-insensitive, so "True" also shows the card; the key must be
        // present because equalsIgnoreCase is called on the returned string.
        if (getArguments().getString("DoShowSubmitLocOption").equalsIgnoreCase("true")) {
            cartSubmitLocation.setVisibility(View.VISIBLE);
        } else {
            cartSubmitLocation.setVisibility(View.GONE);
        }
        if (getArguments().getString("DoShowViewGeoRequestsOption").equalsIgnoreCase("true")) {
            cartPollingUnit.setVisibility(View.VISIBLE);
        } else {
            cartPollingUnit.setVisibility(View.GONE);
        }

        tvTitle=(TextView)view.findViewById(R.id.tvTitle);
        tvCode=(TextView)view.findViewById(R.id.tvCode);
        tvRef=(TextView)view.findViewById(R.id.tvRef);
        LocationID  = getArguments().getString("id");
        // Each label ends in a line break so the value sits on its own line; an absent argument is
        // appended as the text "null".
        tvTitle.setText(new StringBuilder().append("Name: \n").append(getArguments().getString("Title")).toString());
        tvCode.setText(new StringBuilder().append("Code: \n").append(getArguments().getString("Code")).toString());
        tvRef.setText(new StringBuilder().append("Reference Number: \n").append(getArguments().getString("Ref")).toString());

        cartSubmitLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sett =getActivity().getSharedPreferences("LgMap", Context.MODE_PRIVATE);
               final SharedPreferences.Editor editor = sett.edit();
                boolean isLogin = sett.getBoolean("IsLoggedIn", false);
                if (isLogin) {
                    Bundle bundle = new Bundle();
                     bundle.putString("id", LocationID);
                    // The next screen also gets the title as "name", read from the arguments
                    // rather than from the text view.
                    bundle.putString("name", getArguments().getString("Title"));
                    ((Home) getActivity()).FragmentTransaction(new submitLocation(), bundle);
                } else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }

            }
        });
      cartPollingUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the submit card, written as an early return; only the id is
                // forwarded here.
                if (!getActivity().getSharedPreferences("LgMap", Context.MODE_PRIVATE).getBoolean("IsLoggedIn", false)) {
                    AppHelpers.openLoginFragment((Home) getActivity());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", LocationID);
                ((Home) getActivity()).FragmentTransaction(new myLocation(), bundle);
            }
        });
    }
}
