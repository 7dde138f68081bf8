/*
 * Shows a list of nearby locations from a server, filtered by the device's coordinates and a
 * distance radius saved in preferences. onCreateView inflates the layout once and calls intiView.
 * intiView restores the saved distance, binds the adapter to list_item, wires the geo switch and
 * the seek bar, then runs a first GetData. GetData builds POST parameters from APP_LATI, APP_LONG
 * and APP_DIST, and SendRGetData posts them; a sequence counter lets only the newest response
 * touch the shared list. Releasing the seek bar clears the list, saves the new radius and fetches
 * again, while the switch only changes the coordinates the next request carries.
 */
package com.dorriria.fragment.pu_nearby;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class puNearbyLanding extends Fragment implements View.OnClickListener{
    public AVLoadingIndicatorView avi;
    public View view;
    public SwitchCompat switchGeo;
    public ConnectionDetector conn;
    public SessionManager sessionManager;
    public String APP_LATI,APP_LONG,APP_DIST;
    public SeekBar seek_bar;
    public CardView cardMyLocation;
    public TextView textDistance;

    public AdapterNearBy _adapter;
    /**
     * Shared with _adapter by reference, so appends made in onSuccess show after
     * notifyDataSetChanged; it is cleared only when the seek bar is released, and responses append
     * to whatever it holds.
     */
    public ArrayList<modelNearBy> list_item = new ArrayList<modelNearBy>();
    public RecyclerView R_View;
    public String USER_ID,USER_TOKEN,ACCOUNT_ID;
    /**
     * Raised once per request; each response handler compares it with the value it captured, so
     * replies to superseded requests are dropped.
     */
    private int requestSeq = 0;


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView on the same instance
        // returns it without running intiView or fetching again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_nearbyhome, container, false);
            ((Home) getActivity()).infoMenu("");
            intiView();
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        boolean commentRefresh = appClass.IS_COMMENT_REFRESH;
    }

    private void intiView(){
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        avi = view.findViewById(R.id.avi);
        textDistance = view.findViewById(R.id.textDistance);
        switchGeo = view.findViewById(R.id.switchGeo);
        seek_bar = view.findViewById(R.id.seek_bar);
        seek_bar.setOnClickListener(this);
        textDistance.setText("Within "+sessionManager.getPreferences(getActivity(), "distance")+" Km");
        // If the stored distance does not parse as an integer, the bar falls back to 100, though
        // the label above still shows the raw stored text.
        try {
            seek_bar.setProgress(Integer.parseInt(sessionManager.getPreferences(getActivity(), "distance")));
        } catch (NumberFormatException e) {
            seek_bar.setProgress(100);
            e.printStackTrace();
        }
        SendUserDetails();
        R_View = view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new AdapterNearBy(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        // Coordinates are read from appClass once here; after that only the switch listener
        // refreshes them.
        APP_LATI = appClass.DEVICE_LAT;
        APP_LONG = appClass.DEVICE_LNG;
        APP_DIST = !sessionManager.getPreferences(getActivity(), "distance").
                equalsIgnoreCase(null)?
                sessionManager.getPreferences(getActivity(), "distance")
                : "100";

        // Checked before the listener is attached, so this call does not run the listener.
        switchGeo.setChecked(true);
        switchGeo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch only sets the coordinates for the next GetData and does not fetch by
                // itself; when off, MyLatLong is sent as ",".
                if(isChecked){
                    APP_LATI = appClass.DEVICE_LAT;
                    APP_LONG = appClass.DEVICE_LNG;
                }else{
                    APP_LATI = "";
                    APP_LONG = "";
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last value from onProgressChanged; it starts at 0 and is read only on
            // release, so one fetch happens per drag rather than per step.
            int progress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before the new fetch so results for the new radius replace the old rows
                // instead of being appended after them.
                list_item.clear();
                _adapter.notifyDataSetChanged();
                int Distance_KM = progress;
                Toast.makeText(getActivity(), "Distance from me :"+progress +" Km", Toast.LENGTH_SHORT).show();
                textDistance.setText("Within "+Distance_KM+" Km");
                // Saved so that the next intiView restores both the label and the bar position
                // from this value.
                sessionManager.setPreferences(getActivity(), "distance",String.valueOf(progress));
                APP_DIST = String.valueOf(progress);
                GetData();
            }
        });
        // The first fetch uses the restored distance and, since the switch starts checked, the
        // device coordinates.
        GetData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.seek_bar:
                break;
        }
    }
    public void GetData()
    {
        RequestParams _params =  new RequestParams();
        _params.put("act","m-location-nearby-list");
        _params.put("APIKey", appClass.KEY_New);
        _params.put("APIPassword", appClass.PASS_New);
        // Joined as "lat,lng", for example "12.9,77.6".
        _params.put("MyLatLong",APP_LATI+","+APP_LONG);
        _params.put("DistanceFromMe",APP_DIST);
        _params.put("no_paging","1");
        SendRGetData(_params);
    }
    private void SendRGetData (RequestParams _params)
    {
        // The helper shows avi while the request runs; each success or failure path that gets past
        // the sequence check hides it again.
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(
                avi,
                View.VISIBLE,
                false, 80, 443);
        AppHelpers.logBuilderAndConcat(
                AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl",
                " : ", _params, " URl Data");
        client.setTimeout(30000);
        // Captured per request: if the bar is released twice quickly, seq 2 supersedes seq 1, and
        // a late reply to seq 1 is ignored.
        final int seq = ++requestSeq;
        client.post(appClass.BASE_URLC, _params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                // Only the latest request may fill the list.
                if (seq != requestSeq) return;
                try
                {
                    avi.setVisibility(View.GONE);
                    String _Response = new String(response, "UTF-8");
                    Log.e("ContactResponse",""+_Response);
                    JSONObject _data = new JSONObject(_Response);
                    // optBoolean yields false when Status is missing; the else branch then reads
                    // Message, and if that key is also missing the exception is handled by the
                    // catch below.
                    if (_data.optBoolean("Status"))
                    {
                        // Records is read as a string and parsed again, so the field may hold
                        // either an array or a JSON text of one.
                        JSONArray _jarry = new JSONArray(_data.getString("Records"));
                        for (int i = 0; i < _jarry.length(); i++) {
                            JSONObject c = _jarry.getJSONObject(i);
                            // Each getString throws if its key is missing, which ends the loop;
                            // records added before that stay in list_item.
                            modelNearBy model = new modelNearBy(c.getString("LocationId"),
                                    c.getString("MenuId"),
                                    c.getString("DefaultPhoto"),
                                    c.getString("Title"),
                                    c.getString("Code"),
                                    c.getString("ReferenceNumber"),
                                    c.getString("Latitude"),
                                    c.getString("Longitude"),
                                    c.getString("Status"),
                                    c.getString("CategoryRecord"),
                                    c.getString("ProfileRecord"),
                                    c.getString("StateRecord"),
                                    c.getString("GeoRequestRecords"));
                            list_item.add(model);
                        }
                        // Refreshed in both branches; the toast appears only when nothing at all
                        // has been collected.
                        if(list_item.size()>0) {_adapter.notifyDataSetChanged();}else{Toast.makeText(getActivity(),"No Record Found",Toast.LENGTH_SHORT).show();_adapter.notifyDataSetChanged();}
                    }
                    else
                    {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),_data.getString("Message"),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                    // Any parse or decoding failure just hides the spinner, leaving the list as it
                    // was.
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                // Stale failures are dropped like stale successes, so an old timeout cannot hide
                // the spinner of a newer request.
                if (seq != requestSeq) return;
                avi.setVisibility(View.GONE);
                // The toast needs a Context, so it is skipped once the fragment is no longer
                // attached.
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(puNearbyLanding.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
                }
            }

        });
    }
    private void SendUserDetails()
    {
        // Copies the session's user fields into this fragment's fields.
        HashMap<String, String> user = sessionManager.getUserDetails();
       USER_ID = user.get("USER_ID");
       USER_TOKEN = user.get("USER_TOKEN");
       ACCOUNT_ID = user.get("USER_ACCID");
    }
}
