/*
 * Fragment that shows the details of the nearby item held in appClass.modelNearBy, so that field
 * must be set before this fragment builds its view. It fills title, code and reference from the
 * model, the ward, Lga and state views from its JSON records, and a grid of its geo requests built
 * as modelMyLocation rows for Adapter_MyLocation. Setup runs on the first onCreateView in the
 * order inView, GetRecord, Reload. inView must come first because it creates connectionDetector
 * and finds the views the other two use. Tapping the map image opens the Maps activity with the
 * stored coordinates.
 */
package com.dorriria.fragment.pu_nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Maps;
import com.dorriria.fragment.location.Adapter_MyLocation;
import com.dorriria.fragment.location.modelMyLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class nearbyDetails extends Fragment implements View.OnClickListener {


    public SessionManager sess;
    public ConnectionDetector connectionDetector;
    public AVLoadingIndicatorView avi;
    public View view = null;
    public String USER_TOKEN;
    public RelativeLayout LayoutNoInternet;
    public GridView _list_view;
    public Adapter_MyLocation _adapter;
    public List<modelMyLocation> row_item = new ArrayList<>();
    public String LocationId = "";
    public JSONObject jsonObject;
    public JSONArray jsonArray;
    public TextView tvWard, tvLga, tvState, tvTitle, tvCode, tvRef;

    public ImageView imgMap;
    public ProgressBar progressSplash;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in a field, so coming back to this fragment reuses it without reading
        // the model or rebuilding the grid again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_pu_nearby_details, container, false);
            inView();
            GetRecord();
            Reload();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");
    }

    private void inView() {
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        UserDetails();

        imgMap = view.findViewById(R.id.imgMap);
        tvState = view.findViewById(R.id.tvState);
        tvLga = view.findViewById(R.id.tvLga);
        tvWard = view.findViewById(R.id.tvWard);
        tvRef = view.findViewById(R.id.tvRef);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvCode = view.findViewById(R.id.tvCode);

        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);

        _list_view = (GridView) view.findViewById(R.id._list_view);

        final TextView tvTextHeader = (TextView) view.findViewById(R.id.TextHeader);
        tvTextHeader.setText("Polling Unit Details");
        tvTextHeader.setVisibility(View.VISIBLE);


        // Lets the grid take part in nested scrolling with its parent views.
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());


        // The grid is built here whatever the connection state, and GetRecord builds it again when
        // online; because ReadJson clears row_item first, the second pass does not duplicate rows.
        String myNewFriends = appClass.modelNearBy.getGeoRequestRecords();
        ReadJson(myNewFriends);

        tvTitle.setText(appClass.modelNearBy.getTitle());
        tvCode.setText(appClass.modelNearBy.getCode());
        tvRef.setText(appClass.modelNearBy.getReferenceNumber());


        // All three records are parsed before any text is set, so bad JSON in any of them leaves
        // all three views as the layout had them, while a missing key sets only the views before
        // it.
        try {
            JSONObject subObject = new JSONObject(appClass.modelNearBy.getCategoryRecord());
            JSONObject subObjectP = new JSONObject(appClass.modelNearBy.getProfileRecord());
            JSONObject subObjectS = new JSONObject(appClass.modelNearBy.getStateRecord());
            
            tvWard.setText(subObject.getString("Title"));
            tvLga.setText(subObjectP.getString("Title"));
            tvState.setText(subObjectS.getString("State"));
        } catch (Exception e) {

        }


        imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty latitude makes the tap do nothing; lat and lng are passed as the
                // unparsed strings from the model.
                if (!appClass.modelNearBy.getLatitude().equalsIgnoreCase("")) {

                    Intent i = new Intent(getActivity(), Maps.class);
                    i.putExtra("title", appClass.modelNearBy.getTitle());
                    i.putExtra("lat", appClass.modelNearBy.getLatitude());
                    i.putExtra("lng", appClass.modelNearBy.getLongitude());
                    startActivity(i);

                }

            }
        });

    }

    public void GetRecord() {
        // Shows the offline layout when there is no connection; otherwise hides it and rebuilds
        // the grid from the stored records.
        if (!connectionDetector.isConnectedToInternet()) {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        } else {
            LayoutNoInternet.setVisibility(View.GONE);
            ReadJson(appClass.modelNearBy.getGeoRequestRecords());
        }
    }

    /**
     * Parses a JSON array of geo requests into modelMyLocation rows and gives the grid a new
     * Adapter_MyLocation over row_item. A null argument does nothing, and the return value is
     * always null.
     */
    public String ReadJson(String obj) {

        if (obj != null) {
            try {

                // row_item is cleared before parsing, so after a JSONException, such as a missing
                // key, it holds only the rows parsed before the failure, and no new adapter is set
                // for them.
                row_item.clear();
                jsonArray = new JSONArray(obj);

                // Each value is read with getString, so every listed key must be present on every
                // element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null) {

                        modelMyLocation pad_model = new modelMyLocation(
                                jsonObject.getString("LRequestId"),
                                jsonObject.getString("LocationId"),
                                jsonObject.getString("ReferenceCode"),
                                jsonObject.getString("Latitude"),
                                jsonObject.getString("Longitude"),
                                jsonObject.getString("Status"),
                                jsonObject.getString("StatusTitle"),
                                jsonObject.getString("EntryDateTime"),
                                jsonObject.getString("MediaRecords"),
                                jsonObject.getString("CustomerInfo")

                        );
                       

                        row_item.add(pad_model);

                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }

                // A fresh adapter is built over the same row_item list each time a parse succeeds.
                _adapter = new Adapter_MyLocation(getActivity(), row_item);
                _list_view.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }   

    public void Reload() {
        // Tapping the offline layout re-runs the connectivity check, which hides that layout
        // and reloads the grid once the connection is back.
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }
}
