/*
 * Shows a paged, searchable list of announcements for the menu and category passed in the fragment
 * arguments, fetched from the server in pages of 10. The inflated view is kept and reused, so
 * setup and the first request run once per fragment instance. Scrolling to the last fully visible
 * row calls loadMore, which raises page_number and calls GetData. A search action clears the list
 * and restarts at page 1. Each response appends parsed Model_Announcement rows to list_item, the
 * same list the adapter shows. isLoading, set around each request, stops overlapping page loads.
 */
package com.dorriria.fragment.announcement;

import app.helpers.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dorriria.fragment.announcement.myAnnouncement.MyAnnouncement;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Announcement extends Fragment implements View.OnClickListener {
    public View X;
    public ConnectionDetector conn;
    public SessionManager sess;
    /**
     * Set from the "menu_id" argument; sent as MenuId in every request and passed on to
     * MyAnnouncement.
     */
    public String MENU_ID = "";
    public String CATE_ID = "";
    public String PSubCategoryId = "";
    public String PCategoryId = "";
    public TextView TextNoRecord;
    public RecyclerView R_View;
    public AdapterAnnoumcement _adapter;
    /**
     * 1-based page sent with each request; loadMore raises it, a new search resets it to 1, and a
     * failed request lowers it again.
     */
    public int page_number = 1;
    /**
     * Shared with the adapter by reference, so rows are only added or cleared here and then the
     * adapter is notified.
     */
    public List<Model_Announcement> list_item = new ArrayList<>();
    public GPSTracker gpsTracker;
    public String COUNTRY_ID;
    public String COUNTRY_NAME;
    public ImageView imgAdd;
    public LinearLayout LineSearchMain;
    public EditText editSearch;
    public AVLoadingIndicatorView avi;
    /**
     * True from the moment a request is posted until either callback runs; the scroll listener
     * reads it to avoid firing a second page request.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing X means a fragment returning from the back stack keeps its rows and listeners
        // and does not fetch again.
        if (X == null) {
            X = inflater.inflate(R.layout.f_announcement, container, false);
            inView(X);
        }

        return X;
    }

    /**
     * Needs getArguments() to be non-null, because it is read without a check. The adapter is
     * attached before any data arrives, so later appends only need a notify call.
     */
    private void inView(View view) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        MENU_ID = getArguments().getString("menu_id");
        CATE_ID = getArguments().getString("cate_id");
        COUNTRY_ID = sess.getPreferences(getActivity(), "CountryId");

        TextNoRecord = (TextView) view.findViewById(R.id.TextNoRecord);
        editSearch = (EditText) view.findViewById(R.id.editSearch);
        imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
        LineSearchMain = (LinearLayout) view.findViewById(R.id.LineSearchMain);
        imgAdd.setOnClickListener(this);

        R_View = view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new AdapterAnnoumcement(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        GetUserDetails();

        // Load the next page once the last item is fully visible
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Fires when the last fully visible position is the last index; with 10 rows,
                    // position 9 being fully shown triggers page 2.
                    if (!isLoading && totalItemCount == list_item.size() - 1) {
                        int visibleItemPosition = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        loadMore();
                        // Scrolling back to the position saved before loadMore keeps the view
                        // where the user stopped while the next page loads.
                        R_View.scrollToPosition(visibleItemPosition);
                    }
                }
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key with non-empty text starts a new search, and clearing before
                // GetData makes the results replace the old list instead of being appended.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(editSearch.getText().toString())) {
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    page_number = 1;
                    GetData();
                    View view_z = getActivity().getCurrentFocus();
                    if (view_z != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view_z.getWindowToken(), 0);
                    }
                    // Returning true marks the action as handled; every other action returns false
                    // and is left to the default handling.
                    return true;
                }
                return false;
            }
        });

        getLocation();
        if (conn.isConnectedToInternet()) {
            GetData();
        }
    }

    /**
     * Stores the device position in the shared static fields appClass.DEVICE_LAT and DEVICE_LNG
     * rather than in this fragment. If no location is available, it shows the tracker's settings
     * prompt instead.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());

            if (appClass.DEVICE_LAT.equalsIgnoreCase("")) {
                appClass.DEVICE_LAT.equalsIgnoreCase("0.0");
            } else {
                Log.e("C_Lat_From_GPS: ", appClass.DEVICE_LAT);
            }
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
    }

    @Override
    public void onClick(View view) {
        // Adding needs a session: logged-in users go to MyAnnouncement with the current MenuId;
        // others are sent to login. Both branches require the host activity to be Home.
        if (view == imgAdd) {
            if (sess.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("MenuId", MENU_ID);
                ((Home) getActivity()).FragmentTransaction(new MyAnnouncement(), bundle);
            } else {
                AppHelpers.openLoginFragment((Home) getActivity());
            }
        }
    }

    /**
     * COUNTRY_NAME comes from the session's stored user map under "USER_COUNTRY" and may be null
     * if that key was never saved.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        COUNTRY_NAME = user.get("USER_COUNTRY");
    }

    /**
     * Builds the list request from the current page_number and the search box, so callers change
     * page_number or the text before calling this.
     */
    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "m-announcements-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("MenuId", MENU_ID);
        params.put("CategoryId", CATE_ID);
        params.put("limit", "10");
        params.put("page", page_number);
        AppHelpers.putTextParam(editSearch, params, "Keyword");

        SendRGetData(params);
    }

    private void SendRGetData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // 30 * 1000 gives a 30,000 ms timeout.
        client.setTimeout(30 * 1000);
        // Set just before posting so the scroll listener is blocked until onSuccess or onFailure
        // clears it.
        isLoading = true;
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isLoading = false;
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject mainJson = new JSONObject(response);
                    boolean status = mainJson.optBoolean("Status");
                    // When "Status" is missing or false, optBoolean returns false and the server's
                    // "Message" is shown instead of rows.
                    if (status) {
                        JSONArray dataArray = new JSONArray(mainJson.getString("Records"));
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Every key is read with getString, so one missing field throws into
                            // the catch below. Rows parsed before it stay in list_item and are
                            // still shown by the notify there.
                            JSONObject object = dataArray.getJSONObject(i);
                            Model_Announcement _model = new Model_Announcement(
                                    object.getString("AnnouncementId"),
                                    object.getString("CategoryId"),
                                    object.getString("CategoryTitle"),
                                    object.getString("Title"),
                                    object.getString("Content"),
                                    object.getString("Latitude"),
                                    object.getString("Longitude"),
                                    object.getString("Phone"),
                                    object.getString("Website"),
                                    object.getString("Facebook"),
                                    object.getString("Twitter"),
                                    object.getString("EntryDateTime"),
                                    object.getString("Status"),
                                    object.getString("StatusTitle"),
                                    object.getString("Photos"),
                                    object.getString("DoAllowEdit"),
                                    object.getString("DoAllowDisable"),
                                    object.getString("DoAllowRepublish"),
                                    object.getString("WhatsApp"));
                            list_item.add(_model);
                        }
                        // The empty-state text reflects the whole accumulated list, not just this
                        // page, so a later empty page keeps earlier rows visible.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), mainJson.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerArray, byte[] responseBody, Throwable error) {
                isLoading = false;
                avi.setVisibility(View.GONE);
                // Stepping back one page means the next scroll asks for the same page again; for
                // example, a failed page 3 resets to 2, and the next loadMore retries 3. Page 1 is
                // never lowered.
                if (page_number > 1) {
                    page_number -= 1;
                }
                // Guards against showing the toast after the fragment has left its activity.
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(Announcement.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * The null row is added and removed in the same call, so after both notifications list_item
     * has its old size. The method then moves to the next page and requests it.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);

        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);

        page_number += 1;
        GetData();
    }
}
