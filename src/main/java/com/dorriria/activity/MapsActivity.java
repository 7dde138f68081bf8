package com.dorriria.activity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

/**
 * "My location" from the settings screen: the Maps screen with the device position as its marker.
 * The position is read fresh from GPSTracker and also stored in appClass.DEVICE_LAT/DEVICE_LNG.
 */
public class MapsActivity extends Maps {

    @Override
    public MarkerOptions getMarker() {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        } else {
            gpsTracker.showSettingsAlert();
        }
        LatLng position = toLatLng(appClass.DEVICE_LAT, appClass.DEVICE_LNG);
        // 0.0, 0.0 is what the trackers store when they have no fix.
        if (position == null || (position.latitude == 0.0 && position.longitude == 0.0)) {
            return null;
        }
        return new MarkerOptions().position(position).title(markerTitle());
    }

    @Override
    public String markerTitle() {
        return getString(R.string.shared_my_location);
    }
}
