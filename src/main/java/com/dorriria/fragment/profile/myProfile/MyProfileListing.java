/*
 * Lists the profiles the server returns for the session's user token. When the view is first
 * created, it reads the token from the session and, if a connection is reported, posts act
 * profile-list-my with that token and appClass.DEVICE_IMEI. Each record in the reply becomes a
 * Model_Profile appended to list_item, which is the same list AdapterMyProfile draws from.
 * TextNoRecord is shown only when no record is held after a successful reply. The floating button
 * opens Add_Profile with isEdit "false", the counterpart of the adapter's edit action.
 */
package com.dorriria.fragment.profile.myProfile;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.profile.Model_Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileListing extends Fragment implements View.OnClickListener {


    public View X;
    public SessionManager sess;
    public ConnectionDetector conn;
    public FloatingActionButton floatingActionButton;
    public List<Model_Profile> list_item = new ArrayList<>();
    public AdapterMyProfile _adapter;
    public RecyclerView R_View;
    public TextView TextNoRecord;
    /**
     * Sent as Token. It is filled by GetUserDetails, which inView calls before GetData so that the
     * request carries it.
     */
    public String USER_TOKEN;
    public AVLoadingIndicatorView avi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and sets up the view. Later calls return the stored view, so the
        // setup and the list request are not repeated and records are not appended twice.
        if (X == null) {
            X = inflater.inflate(R.layout.f_my_profile, container, false);
            inView(X);
        }
        return X;
    }

    /**
     * Order matters here. The adapter is attached to list_item before any reply can arrive, and
     * GetUserDetails runs before GetData so that USER_TOKEN is set. With no connection no request
     * is made, so the list stays empty and TextNoRecord keeps its layout visibility.
     */
    private void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = v.findViewById(R.id.avi);
        floatingActionButton = v.findViewById(R.id.floatingActionButton);
        TextNoRecord = v.findViewById(R.id.TextNoRecord);
        R_View = v.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new AdapterMyProfile(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        GetUserDetails();
        if (conn.isConnectedToInternet()) {
            GetData();
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This add path passes isEdit as "false". The adapter's edit icon opens the same
                // fragment with "true" and puts the chosen profile in appClass.modelProfile.
                Bundle bundle = AppHelpers.createBundle("isEdit", "false");
                Home home = (Home) getActivity();
                home.FragmentTransaction(new Add_Profile(), bundle);
            }
        });

    }

    /**
     * Required by View.OnClickListener but does nothing. The floating button uses its own
     * listener, set in inView.
     */
    @Override
    public void onClick(View view) {

    }

    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "profile-list-my");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        SendRGetData(params);
    }

    /**
     * Reads USER_TOKEN from the session map. If that key is absent, get returns null and the field
     * stays null.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
    }

    /**
     * Posts the list request and fills list_item from the reply. The callbacks run after this
     * method returns, and every path sets the loading indicator to GONE.
     */
    private void SendRGetData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optBoolean("Status")) {
                        // Every record must carry all 35 keys read below as strings. One missing
                        // key throws into the catch, which only logs and hides the indicator.
                        // Records appended before that point stay in list_item, but the adapter is
                        // not notified of them.
                        JSONArray myJsonArray = new JSONArray(jsonObject.getString("Records"));
                        for (int I = 0; I <= myJsonArray.length() - 1; I++) {
                            JSONObject jsonData = myJsonArray.getJSONObject(I);
                            // The arguments are positional, so their order must match the
                            // parameters of the Model_Profile constructor.
                            Model_Profile _myData = new Model_Profile(
                                    jsonData.getString("ProfileId"),
                                    jsonData.getString("ParentProfileId"),
                                    jsonData.getString("ProfileBadge"),
                                    jsonData.getString("ProfileBadgeTitle"),
                                    jsonData.getString("ProfileBadgeMessage"),
                                    jsonData.getString("Title"),
                                    jsonData.getString("Header"),
                                    jsonData.getString("Code"),
                                    jsonData.getString("Content"),
                                    jsonData.getString("Address"),
                                    jsonData.getString("CountryId"),
                                    jsonData.getString("Country"),
                                    jsonData.getString("StateId"),
                                    jsonData.getString("State"),
                                    jsonData.getString("CityId"),
                                    jsonData.getString("City"),
                                    jsonData.getString("AreaId"),
                                    jsonData.getString("Area"),
                                    jsonData.getString("Latitude"),
                                    jsonData.getString("Longitude"),
                                    jsonData.getString("Email"),
                                    jsonData.getString("Phone"),
                                    jsonData.getString("Website"),
                                    jsonData.getString("FacebookURL"),
                                    jsonData.getString("FileName"),
                                    jsonData.getString("ThumbFileName"),
                                    jsonData.getString("OriginalThumbFileName"),
                                    jsonData.getString("IsFeatured"),
                                    jsonData.getString("RegisterDateTime"),
                                    jsonData.getString("PushNotificationOnOff"),
                                    jsonData.getString("Status"),
                                    jsonData.getString("StatusTitle"),
                                    jsonData.getString("ViewCount"),
                                    jsonData.getString("LocationCategoryCounter"),
                                    jsonData.getString("LocationCounter"));
                            list_item.add(_myData);
                        }
                        // The empty-state text depends on whether any record is held after the
                        // reply. The adapter is notified in both cases.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A false Status shows the server's Message as a toast and leaves the list
                        // and TextNoRecord unchanged. If Message is missing, getString throws into
                        // the catch.
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-2xx HTTP replies only raise a toast, which is skipped
                // once the fragment has left its activity. list_item is left as it was.
                avi.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(MyProfileListing.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
