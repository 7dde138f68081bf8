/*
 * Runs a keyword search against the content server and shows the results in a paged list backed by
 * AdapterGSearch. Pressing the keyboard's search key clears the list, resets paging and posts page
 * 1. Scrolling until the last row is fully visible posts the next page, 10 records at a time.
 * Replies are appended to the shared list_item. The isLoading and isLastPage flags stop
 * overlapping page requests and stop paging after an empty page, and the requestId counter makes
 * replies to older requests be ignored. The fragment also reads the user's country from the
 * session and stores the device position in appClass fields.
 */
package com.dorriria.fragment.gloablSearch;

import app.helpers.AppHelpers;

import android.app.Activity;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalSearch extends Fragment implements View.OnClickListener {
    /**
     * Root view kept across onCreateView calls, so a fragment returning from the back stack reuses
     * its views and loaded results instead of rebuilding them.
     */
    public View X;
    public LinearLayout LineSearchMain;
    public AVLoadingIndicatorView avi;
    public ConnectionDetector conn;
    public GPSTracker gpsTracker;
    /**
     * Page number sent to the server, starting at 1. loadMore raises it, and a failed request for
     * a later page lowers it again.
     */
    public int page_number = 1;
    public String MENU_ID = "", CATE_ID = "";
    public String COUNTRY_ID, COUNTRY_NAME;
    public String PSubCategoryId = "", PCategoryId = "";
    public RecyclerView R_View;
    /**
     * The same list object given to the adapter. It is changed in place and never replaced, so the
     * adapter always sees the current results.
     */
    public List<Model_GSearch> list_item = new ArrayList<>();
    public AdapterGSearch _adapter;
    public TextView TextNoRecord;
    public EditText editSearch;
    public ImageView imgAdd;
    public SessionManager sess;
    /**
     * isLoading blocks another page request while one is in flight. isLastPage is set when a page
     * comes back empty and is cleared by a new search.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * Raised once for each request. A reply whose captured id differs from it comes from an older
     * request and is dropped.
     */
    private int requestId = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire up the view only the first time; later calls return the same view with
        // its list intact.
        if (X == null) {
            X = inflater.inflate(R.layout.f_g_search, container, false);
            inView(X);
            getLocation();
        }
        return X;
    }

    private void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = v.findViewById(R.id.avi);
        // getArguments() must be non-null, so a fragment created without a Bundle throws here; a
        // missing key gives null.
        MENU_ID = getArguments().getString("menu_id");
        CATE_ID = getArguments().getString("cate_id");
        COUNTRY_ID = sess.getPreferences(getActivity(), "CountryId");
        TextNoRecord = v.findViewById(R.id.TextNoRecord);
        editSearch = v.findViewById(R.id.editSearch);
        imgAdd = v.findViewById(R.id.imgAdd);
        LineSearchMain = v.findViewById(R.id.LineSearchMain);
        imgAdd.setOnClickListener(this);
        R_View = v.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new AdapterGSearch(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        GetUserDetails();
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            // Loads the next page once the last item is fully visible
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() != null) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Example: with 10 rows loaded, this waits until position 9 is fully visible.
                    // isLoading stops repeat calls while scrolling continues during the request.
                    if (lastVisibleItemPosition == list_item.size() - 1 && !isLoading && !isLastPage) {
                        // Remember the current last row and scroll back to it after loadMore's
                        // adapter notifications, so the user's position stays put.
                        int prevPosition = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        loadMore();
                        R_View.scrollToPosition(prevPosition);
                    }
                }
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action starts a query. An empty box is ignored and
                // the event is returned unhandled, so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = editSearch.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        // A new search drops old results and restarts paging from page 1 before
                        // posting, so pages from an earlier keyword never mix in.
                        list_item.clear();
                        _adapter.notifyDataSetChanged();
                        page_number = 1;
                        isLastPage = false;
                        GetData();
                        // Hide the soft keyboard once the search is sent so the results are
                        // visible.
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });

        getLocation();
        conn.isConnectedToInternet();
    }

    /**
     * Advances page_number before requesting, so GetData asks for the next page. The null row is
     * removed again before returning, leaving only real results in list_item.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);

        list_item.remove(list_item.size() - 1);
        int size = list_item.size();
        _adapter.notifyItemRemoved(size);

        page_number++;
        GetData();
    }


    /**
     * Builds the POST parameters for one page of 10 results from the current page_number and the
     * text in editSearch, so callers must set page_number first.
     */
    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "m-global-search");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("limit", "10");
        params.put("page", page_number);
        AppHelpers.putTextParam(editSearch, params, "Keyword");
        SendRGetData(params);
    }


    private void GetUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        // Reads the user's country from the session's stored details; this is null if the key is
        // absent.
        COUNTRY_NAME = user.get("USER_COUNTRY");
    }

    private void SendRGetData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        // Capture this request's id. requestId only grows, so any reply carrying a smaller id
        // belongs to a superseded request.
        final int reqId = ++requestId;
        isLoading = true;
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // Requests time out after 30 seconds and then go through onFailure.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Stale reply: a newer request has started, so neither these records nor the
                // isLoading change are applied; the newer request clears isLoading itself.
                if (reqId != requestId) {
                    return;
                }
                isLoading = false;
                try {
                    avi.setVisibility(View.GONE);

                    String str = new String(bytes, "UTF-8");
                    Log.e("ContactResponse", str);
                    JSONObject obj = new JSONObject(str);
                    // A missing or false Status means the server rejected the request. Its Message
                    // is shown and the list is left unchanged.
                    if (obj.optBoolean("Status")) {
                        // Each record needs all six fields. If one is missing, JSONException jumps
                        // to the catch, and records added before it stay in the list.
                        JSONArray mArray = new JSONArray(obj.getString("Records"));
                        for (int j = 0; j < mArray.length(); j++) {
                            JSONObject e = mArray.getJSONObject(j);
                            Model_GSearch result = new Model_GSearch(
                                    e.getString("Id"),
                                    e.getString("CMSType"),
                                    e.getString("CMSModule"),
                                    e.getString("Title"),
                                    e.getString("Content"),
                                    e.getString("EntryDateTime")
                            );
                            list_item.add(result);
                        }
                        // An empty page ends paging: the scroll listener asks for no more until a
                        // new search resets isLastPage.
                        if (mArray.length() == 0) {
                            isLastPage = true;
                        }

                        // The no-record text appears only when nothing has been loaded for this
                        // search, not when a later page comes back empty.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        String message = obj.getString("Message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error hides the spinner and refreshes the list, but leaves
                    // page_number advanced and isLastPage unchanged.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                    _adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (reqId != requestId) {
                    return;
                }
                isLoading = false;
                avi.setVisibility(View.GONE);
                // Roll back the page that loadMore advanced, so the next scroll retries the same
                // page. Example: page 3 fails, page_number drops to 2, and the next trigger raises
                // it back to 3.
                if (page_number > 1) {
                    page_number--;
                }
                // The toast needs an attached fragment, so a reply that arrives after the user has
                // left this screen shows nothing.
                if (isAdded()) {
                    AppHelpers.showToastFromActivityResource(GlobalSearch.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Stores the device's latitude and longitude as strings in shared appClass fields. When
     * location is unavailable, GPSTracker's settings prompt is shown instead.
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
    public void onClick(View v) {
        if (v == imgAdd) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();

    }


}
