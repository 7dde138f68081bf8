package com.dorriria.Other_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorriria.activity.Home;

/**
 * Registered by Home for connectivity changes: shows Home's "no internet" line while the device is
 * offline and hides it again once a network is back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof Home) {
            Home home = (Home) context;
            // Home finds the view after registering this receiver, so an early broadcast finds it
            // still null.
            if (home.textNoInternet == null) {
                return;
            }
            if (new ConnectionDetector(context).isConnectedToInternet()) {
                home.textNoInternet.setVisibility(View.GONE);
            } else {
                home.textNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }
}
