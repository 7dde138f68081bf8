package com.dorriria.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorriria.R;

/**
 * One place on a map: the marker named by the "title", "lat" and "lng" extras (all Strings). No
 * map renderer runs here, so the map area shows the marker's title and coordinates, and a button
 * hands the position to a maps app through a geo: link.
 */
public class Maps extends UpActivity implements View.OnClickListener {

    public TextView textMarkerTitle, textMarkerPosition;
    public Button btnOpenMap;
    public MarkerOptions marker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithUp(R.layout.activity_maps);
        textMarkerTitle = findViewById(R.id.textMarkerTitle);
        textMarkerPosition = findViewById(R.id.textMarkerPosition);
        btnOpenMap = findViewById(R.id.btnOpenMap);
        btnOpenMap.setOnClickListener(this);

        marker = getMarker();
        if (marker != null) {
            setTitle(marker.getTitle());
            textMarkerTitle.setText(marker.getTitle());
            textMarkerPosition.setText(marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            btnOpenMap.setEnabled(true);
        } else {
            setTitle(markerTitle());
            textMarkerTitle.setText(markerTitle());
            textMarkerPosition.setText(R.string.shared_no_location);
            btnOpenMap.setEnabled(false);
        }
    }

    /**
     * The marker from the extras, or null when the coordinates are missing or not numbers.
     */
    public MarkerOptions getMarker() {
        LatLng position = toLatLng(getIntent().getStringExtra("lat"), getIntent().getStringExtra("lng"));
        if (position == null) {
            return null;
        }
        return new MarkerOptions().position(position).title(markerTitle());
    }

    public String markerTitle() {
        String title = getIntent().getStringExtra("title");
        return title != null ? title : "";
    }

    public static LatLng toLatLng(String lat, String lng) {
        try {
            return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnOpenMap && marker != null) {
            String position = marker.getPosition().latitude + "," + marker.getPosition().longitude;
            Uri uri = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(marker.getTitle()) + ")");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.shared_no_app, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
