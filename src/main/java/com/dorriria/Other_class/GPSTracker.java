/*
 * Gets a device position in two steps that share the public fields. The constructor runs
 * getLocation: it checks the providers and the permission, seeds latitude and longitude from the
 * last known fixes, and registers this object for one fresh update on the main looper. Callers
 * that read the getters right after construction see only those last-known values.
 * onLocationChanged later overwrites the same fields and also writes the appClass coordinates.
 * showSettingsAlert is the path for callers that find canGetLocation false.
 */
package com.dorriria.Other_class;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Reads the device position from the LocationManager. canGetLocation says whether the GPS or the
 * network provider is on; the coordinates are those of the last known fix (0.0 when there is none
 * or location permission is not granted). One fresh fix is also requested; when it arrives it
 * updates this tracker and appClass.DEVICE_LAT/DEVICE_LNG.
 */
public class GPSTracker implements LocationListener {

    /**
     * Used for the system services, the permission checks, the settings dialog and starting the
     * settings screen.
     */
    public Context mContext;
    public LocationManager locationManager;
    public Location location;
    /**
     * Set on every getLocation call before the permission check, so true can still come with 0.0
     * coordinates when permission is missing.
     */
    public boolean canGetLocation = false;
    /**
     * Stays 0.0 until setLocation gets a non-null fix; MapsActivity treats 0.0, 0.0 as no fix.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = isGPSEnabled || isNetworkEnabled;
            // Returning here skips requestSingleUpdate, so without a provider or permission no
            // listener is registered and onLocationChanged never runs.
            if (!canGetLocation || !havePermission()) {
                return null;
            }
            // The network fix is taken first; a GPS fix, when there is one, replaces it.
            if (isNetworkEnabled) {
                setLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (isGPSEnabled) {
                setLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
            // The fresh fix comes from GPS when it is on, otherwise from the network provider.
            String provider = isGPSEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // The callback is delivered on the main thread.
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        } catch (Exception e) {
            Log.e("GPSTracker", String.valueOf(e.getMessage()));
        }
        return location;
    }

    private boolean havePermission() {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void setLocation(Location loc) {
        // A null fix is ignored, so a network fix survives a missing GPS fix, and the last-known
        // values survive a null update.
        if (loc != null) {
            location = loc;
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, and opens the location settings on "Settings".
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // show can fail when the context cannot host a dialog; the failure is caught so the caller
        // continues.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        // appClass is written only here, not in getLocation. For example, a latitude of 6.5
        // becomes the string "6.5".
        setLocation(loc);
        if (loc != null) {
            appClass.DEVICE_LAT = String.valueOf(loc.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(loc.getLongitude());
        }
    }

    /**
     * The status and provider callbacks do nothing; canGetLocation is recomputed only by
     * getLocation.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
