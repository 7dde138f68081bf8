/*
 * Shows the signed-in user's own announcements in a RecyclerView and lets them disable or
 * republish one, each through a POST to appClass.BASE_URLC that carries an "act" name, the app's
 * API key and password, the session token and the device id. onCreateView inflates the layout once
 * and calls inView, which reads the fragment arguments and session values, binds the adapter to
 * list_item and records the GPS position. onResume then clears list_item and calls GetData, whose
 * response handler appends the parsed records and refreshes the adapter. A successful disable or
 * republish clears the list, resets page_number to 1 and loads it again, so list_item, the
 * adapter, USER_TOKEN and the loader view avi are the state these methods share.
 */
package com.dorriria.fragment.announcement.myAnnouncement;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.announcement.Model_Announcement;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAnnouncement extends Fragment implements View.OnClickListener {
    /**
     * Built in inView over list_item itself, so every add or clear on list_item is what the
     * adapter shows once a notify call follows.
     */
    public AdapterMyAnnoumcement _adapter;
    public List<Model_Announcement> list_item = new ArrayList<>();
    /**
     * Root view cached by onCreateView so that later calls return the same view and skip inView.
     */
    public View X;
    public String USER_TOKEN,COUNTRY_NAME,COUNTRY_ID;
    public AVLoadingIndicatorView avi;
    public RecyclerView R_View;
    public EditText editSearch;
    public String MENU_ID="",CATE_ID="",PSubCategoryId ="",PCategoryId ="";
    /**
     * Starts at 1; loadMore increments it and a successful disable or republish resets it to 1.
     */
    public int page_number = 1;
    public LinearLayout LineSearchMain;
    public GPSTracker gpsTracker;
    public SessionManager sess;
    public TextView TextNoRecord;
    public ImageView imgAdd;
    public FloatingActionButton floatingActionButton;
    public ConnectionDetector conn;

    private void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        floatingActionButton = (FloatingActionButton) v.findViewById(R.id.floatingActionButton);
        // Both keys are read straight from getArguments(), so the fragment must be created with an
        // arguments Bundle or this line throws before any view is wired.
        MENU_ID = getArguments().getString("MenuId");
        CATE_ID = getArguments().getString("cate_id");
        COUNTRY_ID = sess.getPreferences(getActivity(), "CountryId");
        TextNoRecord = (TextView) v.findViewById(R.id.TextNoRecord);
        // Opens the add screen with the current MenuId and, unlike onClick, checks no login state
        // first.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("MenuId",MENU_ID);
                ((Home)getActivity()).FragmentTransaction(new Add_Announcment(),bundle);
            }
        });
        // The button works only when a MenuId came in; for example, MenuId "" leaves it disabled,
        // while any other value enables it.
        floatingActionButton.setEnabled(MENU_ID.equalsIgnoreCase("")?false:true);
        LineSearchMain = (LinearLayout) v.findViewById(R.id.LineSearchMain);
        R_View = (RecyclerView) v.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also gets this fragment, so it can reach the public DisableAnnouncement and
        // RepublishAnnouncement methods.
        _adapter = new AdapterMyAnnoumcement(getActivity(), list_item, this);
        R_View.setAdapter(_adapter);
        // Must run before onResume: UserDetails sets USER_TOKEN, which onResume tests and every
        // request sends.
        GetUserDetails();
        UserDetails();
        getLocation();
        // onResume, which follows at once, loads the list; a second request here added every
        // announcement twice.
    }

    /**
     * Adds a null row and notifies its insertion, then removes it and notifies removal at the same
     * index before asking for the next page.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        // After the removal the size equals the removed row's index; with 5 items the null goes in
        // at 5, the size becomes 6, and after removal the size is 5 again, so index 5 is the one
        // reported removed.
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        // GetData appends to list_item without clearing it, so the new page's records follow the
        // rows already shown.
        page_number++;
        GetData();
    }

    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if(gpsTracker.canGetLocation()){
            // Coordinates go into static appClass fields as strings, so other screens can read the
            // last position seen here.
            appClass.DEVICE_LAT =String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG =String.valueOf(gpsTracker.getLongitude());
            if (appClass.DEVICE_LAT.equalsIgnoreCase("")){
                appClass.DEVICE_LAT.equalsIgnoreCase("0.0");
            } else {
                Log.e("C_Lat_From_GPS: ",appClass. DEVICE_LAT);
            }
        }else{
            // Without a location fix the fields keep whatever value they held before this call.
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Builds the list request; the fields sent are the act name, the API key and password, the
     * session token and the device id.
     */
    public void GetData() {
        RequestParams rp = new RequestParams();
        rp.put("act", "m-announcements-list-my");
        rp.put("APIKey", appClass.KEY_New);
        rp.put("APIPassword", appClass.PASS_New);
        rp.put("Token", USER_TOKEN);
        rp.put("DeviceToken", appClass.DEVICE_IMEI);
        SendRGetData(rp);
    }
    /**
     * Same request shape as GetData, with the AnnouncementId of the row to disable added.
     */
    public void DisableAnnouncement(String advertiserId) {
        RequestParams rp = new RequestParams();
        rp.put("act", "m-announcements-disable");
        rp.put("APIKey", appClass.KEY_New);
        rp.put("APIPassword", appClass.PASS_New);
        rp.put("AnnouncementId", advertiserId);
        rp.put("Token", USER_TOKEN);
        rp.put("DeviceToken", appClass.DEVICE_IMEI);
        Re_DisableAnnouncement(rp);
    }
    /**
     * Same request shape as DisableAnnouncement, with a different act name.
     */
    public void RepublishAnnouncement(String advertiserId) {
        RequestParams rp = new RequestParams();
        rp.put("act", "m-announcements-republish");
        rp.put("APIKey", appClass.KEY_New);
        rp.put("APIPassword", appClass.PASS_New);
        rp.put("AnnouncementId", advertiserId);
        rp.put("Token", USER_TOKEN);
        rp.put("DeviceToken", appClass.DEVICE_IMEI);
        Re_RepublishAnnouncement(rp);
    }

    /**
     * Each call builds its own client, passing avi with View.VISIBLE, and logs the URL and the
     * parameters.
     */
    private void SendRGetData(RequestParams rp) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi,
                View.VISIBLE, false, 80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        // 30000 ms, so a request that gets no reply within 30 seconds ends in onFailure.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The loader is hidden before parsing so that it goes away even when the
                    // parsing below throws.
                    avi.setVisibility(View.GONE);
                    String res = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", res);
                    JSONObject object = new JSONObject(res);
                    // optBoolean gives false when "Status" is missing or not a boolean, which
                    // sends the response to the Message branch.
                    boolean status = object.optBoolean("Status");
                    if (status) {
                        JSONArray array = new JSONArray(object.getString("Records"));
                        for (int a = 0; a < array.length(); a++) {
                            JSONObject object1 = array.getJSONObject(a);
                            // getString throws when any of these keys is missing, which jumps to
                            // the catch; records already added from this response stay in
                            // list_item, and the catch's notifyDataSetChanged shows them.
                            Model_Announcement model = new Model_Announcement(
                                    object1.getString("AnnouncementId"),
                                    object1.getString("CategoryId"),
                                    object1.getString("CategoryTitle"),
                                    object1.getString("Title"),
                                    object1.getString("Content"),
                                    object1.getString("Latitude"),
                                    object1.getString("Longitude"),
                                    object1.getString("Phone"),
                                    object1.getString("Website"),
                                    object1.getString("Facebook"),
                                    object1.getString("Twitter"),
                                    object1.getString("EntryDateTime"),
                                    object1.getString("Status"),
                                    object1.getString("StatusTitle"),
                                    object1.getString("Photos"),
                                    object1.getString("DoAllowEdit"),
                                    object1.getString("DoAllowDisable"),
                                    object1.getString("DoAllowRepublish"),
                                    object1.getString("WhatsApp")
                            );
                            list_item.add(model);
                        }
                        // The test uses the whole list, not this response; if page 1 held 10 rows
                        // and page 2 returns none, the no-record text stays hidden.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        // A response with Status false but no "Message" key throws here and ends
                        // in the catch.
                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // The callback can arrive after the fragment has left its activity, so the toast
                // is only shown while one is attached.
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(MyAnnouncement.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * On success the whole list is cleared and reloaded from page 1, so the disabled row's new
     * state comes from the server, not from a local change.
     */
    private void Re_DisableAnnouncement(RequestParams rp) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi,
                View.VISIBLE, false, 80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String res = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", res);
                    JSONObject object = new JSONObject(res);
                    boolean status = object.optBoolean("Status");
                    if (status) {
                        // The adapter is notified of the clear at once so it never shows rows that
                        // list_item no longer holds while GetData is running.
                        list_item.clear();
                        _adapter.notifyDataSetChanged();
                        page_number = 1;
                        // GetData starts a second request with its own client; this handler does
                        // nothing more after calling it.
                        GetData();
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    // Unlike SendRGetData's catch, this one does not notify the adapter, since
                    // list_item has not changed by the time a parse failure happens.
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(MyAnnouncement.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Mirrors Re_DisableAnnouncement: a success clears the list, sets page_number to 1 and
     * reloads; a failure only hides the loader and shows a toast.
     */
    private void Re_RepublishAnnouncement(RequestParams rp) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi,
                View.VISIBLE, false, 80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String res = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", res);
                    JSONObject object = new JSONObject(res);
                    boolean status = object.optBoolean("Status");
                    if (status) {
                        list_item.clear();
                        _adapter.notifyDataSetChanged();
                        page_number = 1;
                        GetData();
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(MyAnnouncement.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Reads RESULT_OK through the activity, so this needs the fragment to be attached.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Home) getActivity()).H = true;
        // Each return to the screen refetches the list, and the clear before GetData keeps the
        // records from being appended a second time.
        if (!USER_TOKEN.equalsIgnoreCase("")){
            list_item.clear();
            _adapter.notifyDataSetChanged();
            GetData();
        }
    }

    @Override
    public void onClick(View view) {
        // Logged-in users go to the add screen with the current MenuId; anyone else is sent to the
        // login fragment.
        if (view == imgAdd) {
            if (sess.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuId", MENU_ID);
                ((Home) getActivity()).FragmentTransaction(new Add_Announcment(), bundle);
            } else {
                AppHelpers.openLoginFragment((Home) getActivity());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is returned as is, so the adapter, listeners and
        // list_item from the first call are kept, and onResume does the refresh.
        if (X == null) {
            X = inflater.inflate(R.layout.f_my_announcement, container, false);
            inView(X);
        }
        return X;
    }
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        // HashMap.get returns null when the session has no "USER_TOKEN" entry, and onResume calls
        // equalsIgnoreCase on this value.
        USER_TOKEN = user.get("USER_TOKEN");
    }
    private void GetUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        // COUNTRY_NAME is set from the session here, while COUNTRY_ID comes from a separate
        // preference read in inView.
        COUNTRY_NAME = user.get("USER_COUNTRY");
    }
}
