/*
 * Settings screen with a card that opens MapsActivity and a SeekBar that sets a search distance in
 * kilometres. intiView reads the stored "distance" preference to fill the label and the bar
 * position, and loads the user id, token and account id from the session into fields. When the
 * user releases the bar, the chosen value is shown in a toast, written into the label and saved
 * back under "distance" as a string, so the next intiView starts from it.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.activity.MapsActivity;

import java.util.HashMap;

public class setting extends Fragment implements View.OnClickListener {
    public View view;
    public CardView cardMyLocation;
    public ConnectionDetector conn;
    public SeekBar seek_bar;
    public TextView textDistance;
    public SessionManager sessionManager;
    @Override
    public void onResume() {
        if(appClass.IS_COMMENT_REFRESH){

        }
        super.onResume();

    }
    @Override
    public void onClick(View v) {
        if(v==cardMyLocation){
            startActivity(new Intent(getActivity(), MapsActivity.class));
        }
        if(v==seek_bar){

        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance; later calls return the
        // cached view without running intiView again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_setting, container, false);
            ((Home) getActivity()).infoMenu("");
            intiView();
        }
        return view;
    }
    /**
     * Filled by SendUserDetails from the session map; ACCOUNT_ID comes from the USER_ACCID key.
     */
    public String USER_TOKEN,USER_ID,ACCOUNT_ID;
    private void SendUserDetails(){
        HashMap<String,String> userDetails=sessionManager.getUserDetails();
         USER_ID = userDetails.get("USER_ID");
         USER_TOKEN = userDetails.get("USER_TOKEN");
         ACCOUNT_ID = userDetails.get("USER_ACCID");
    }
    private void intiView(){
        sessionManager=new SessionManager(getActivity());
        this.conn=new ConnectionDetector(getActivity());
       textDistance=view.findViewById(R.id.textDistance);
        this.seek_bar=view.findViewById(R.id.seek_bar);
        this.cardMyLocation=view.findViewById(R.id.cardMyLocation);
        this.cardMyLocation.setOnClickListener(this);
        this.seek_bar .setOnClickListener(this);

        // The label uses the raw stored string, so a value such as "12" reads "Within 12 Km" even
        // when the bar cannot parse it.
        textDistance.setText(AppHelpers.startBuilder("Within ").append(sessionManager.getPreferences(getActivity(),"distance")).append(" Km").toString());
        try{
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
            // value, which puts the bar at 0.
            seek_bar.setProgress(Integer.parseInt(sessionManager.getPreferences(getActivity(),"distance")));
        }
        catch (NumberFormatException e){
            seek_bar.setProgress(0);
        }
        SendUserDetails();
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Keeps the last value from onProgressChanged, because onStopTrackingTouch is not
            // passed the progress; it starts at 0.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(getActivity(), AppHelpers.startBuilder("Distance from me :").append(progress).append(" Km").toString(), Toast.LENGTH_SHORT).show();
                textDistance.setText(AppHelpers.startBuilder("Within ").append(progress).append(" Km").toString());
                // The distance is stored as a string, for example "25", and intiView parses it
                // back on the next creation of this fragment.
                sessionManager.setPreferences(getActivity(),"distance",String.valueOf(progress));
            }
        });

    }
}
