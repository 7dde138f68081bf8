/*
 * Shows a paged list of locations from the server in a RecyclerView, and runs a state-then-city
 * selection flow through the Select_Record screen. onCreateView builds the view once, and inView
 * reads the arguments, requests the first page and adds a scroll listener. GetData and
 * SendRGetData post each page request with AsyncHttpClient and append the parsed Model_Location
 * rows to list_item; isLoading stops the scroll listener from asking for another page while one is
 * pending. A state result from the picker starts BackgroundProfile, which fetches cities into the
 * shared appClass.rows_item and opens the picker again. A city result clears the list and reloads
 * it from page 1, and BackgroundState follows the same pattern for the states of the session's
 * CountryId.
 */
package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Select_Record;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static accessors at the end of this class give the anonymous HTTP callback and the scroll
 * listener access to fields through an explicit fragment instance.
 */
public class location_home_profile extends Fragment {

    public ConnectionDetector conn;
    public SessionManager sess;
    /**
     * Root view cached by onCreateView, so inView runs only once per fragment instance.
     */
    public View X;
    public AVLoadingIndicatorView avi;
    /**
     * Read from the fragment arguments in inView; only MENU_ID is sent with the list request.
     */
    public String MENU_ID = "", CATE_ID = "", PSubCategoryId = "", PCategoryId = "";

    /**
     * One-based page index: loadMore raises it by one and a city result resets it to 1.
     */
    public int page_number = 1;
    private boolean isLoading = false;
    public String STATE_ID, CITY_ID, CITY_Name;

    public TextView tvTitle;
    public TextView TextNoRecord;

    /**
     * Rows shown by the adapter; each change is followed by a notify call on _adapter.
     */
    public List<Model_Location> list_item = new ArrayList<>();

    /**
     * Stay "0.0" unless getLocation finds that the GPS tracker can supply a position.
     */
    public String latitude = "0.0", longitude = "0.0";
    public GPSTracker gpsTracker;
    public RecyclerView R_View;
    public Adapter_Location _adapter;

    /**
     * Request codes that let onActivityResult tell the state picker's result from the city
     * picker's result.
     */
    public static final int RE_CODE_STATE = 1001;
    public static final int RE_CODE_PROFILE = 1002;


    /**
     * Builds one page request from act, the API credentials, MenuId, a fixed limit of 10 and the
     * current page_number. isLoading is set before sending, and both response callbacks clear it
     * again.
     */
    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "m-location-list");

        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);

        params.put("MenuId", MENU_ID);
        params.put("limit", "10");
        params.put("page", page_number);

        isLoading = true;
        SendRGetData(params);
    }

    private void SendRGetData(RequestParams data) {
        // The client starts with the loading indicator visible; every callback path below hides it
        // again.
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", data, " URl Data");
        // A request that gets no response within 30 seconds ends in onFailure.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, data, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Cleared on failure too, so the next scroll to the end can send another request.
                isLoading = false;
                getAvi(location_home_profile.this).setVisibility(View.GONE);
                AppHelpers.showToastFromResource(location_home_profile.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isLoading = false;
                try {
                    getAvi(location_home_profile.this).setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject rootObj = new JSONObject(response);
                    // optBoolean gives false when "Status" is missing or not a boolean, so such a
                    // reply takes the error branch, where a missing "Message" throws and is caught
                    // below.
                    boolean status = rootObj.optBoolean("Status");

                    if (status) {
                        // Records is read as a string and then parsed a second time as an array.
                        JSONArray JResult = new JSONArray(rootObj.getString("Records"));
                        for (int i = 0; i < JResult.length(); i++) {
                            JSONObject rObj = JResult.getJSONObject(i);

                            // Every field is read with getString, so a record missing any of these
                            // eight keys throws and ends the loop; records added before it stay in
                            // list_item.
                            Model_Location _item = new Model_Location
                                    (
                                            rObj.getString("LocationId"),
                                            rObj.getString("Title"),
                                            rObj.getString("Code"),
                                            rObj.getString("ReferenceNumber"),
                                            rObj.getString("Latitude"),
                                            rObj.getString("Longitude"),
                                            rObj.getString("DoShowSubmitLocOption"),
                                            rObj.getString("DoShowViewGeoRequestsOption")
                                    );
                            getListItem(location_home_profile.this).add(_item);
                        }

                        // Example: a first page with 0 records leaves the size at 0 and shows the
                        // no-record text. A later empty page with 20 rows already loaded keeps the
                        // text hidden and only notifies the adapter.
                        if (getListItem(location_home_profile.this).size() > 0) {
                            getTextNoRecord(location_home_profile.this).setVisibility(View.GONE);
                            getAdapter(location_home_profile.this).notifyDataSetChanged();
                        } else {
                            getTextNoRecord(location_home_profile.this).setVisibility(View.VISIBLE);
                        }

                    } else {
                        getAvi(location_home_profile.this).setVisibility(View.GONE);
                        Toast.makeText(getActivity(), rootObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    getAvi(location_home_profile.this).setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Wires up the views and the adapter, starts the first page request and adds the scroll
     * listener. The fragment must be created with an arguments Bundle, or the getArguments calls
     * below throw.
     */
    private void inView(View x) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());


        tvTitle = x.findViewById(R.id.tvTitle);
        tvTitle.setText("Polling Units:");

        // Runs before the list is set up, so a GPS settings alert can appear while the first page
        // loads.
        getLocation();

        avi = x.findViewById(R.id.avi);

        MENU_ID = getArguments().getString("menu_id");
        CATE_ID = getArguments().getString("cate_id");
        PSubCategoryId = getArguments().getString("PSubCategoryId");
        PCategoryId = getArguments().getString("PCategoryId");

        TextNoRecord = x.findViewById(R.id.TextNoRecord);

        R_View = x.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new Adapter_Location(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        // When offline, no request is sent and no message or no-record text is shown. When online,
        // the shared rows_item list is emptied before the first page is requested.
        if (conn.isConnectedToInternet()) {
            appClass.rows_item.clear();
            GetData();
        }

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 rows loaded and no request pending, the listener triggers when
                // position 19 becomes fully visible, and loadMore then asks for page 3.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {

                    // Load the next page once the last item is fully visible
                    if (!isLoading && layoutManager.findLastCompletelyVisibleItemPosition() == getListItem(location_home_profile.this).size() - 1) {

                        // This holds the last fully visible position, not a count. Rows from the
                        // next page arrive later in the async callback, so the list is scrolled
                        // back to this position for now.
                        int visibleItemCount = ((LinearLayoutManager) getRecyclerView(location_home_profile.this).getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        invokeLoadMore(location_home_profile.this);
                        getRecyclerView(location_home_profile.this).scrollToPosition(visibleItemCount);

                    }
                }
            }
        });

    }

    /**
     * Adds a null placeholder and removes it at once, so the adapter sees an insert and a removal
     * at the same index. Example: at size 20 it inserts at 20, removes it, and notifies removal of
     * 20. It then requests the next page.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        // Raised before the request is sent; a failed request leaves it raised, so the next
        // trigger asks for the page after it.
        page_number++;
        GetData();
    }

    /**
     * When a position is available, writes it to the shared appClass.DEVICE_LAT/DEVICE_LNG and to
     * this fragment's latitude/longitude. Otherwise it shows the tracker's settings alert and
     * leaves the fields unchanged.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {

            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());

            latitude = appClass.DEVICE_LAT;
            longitude = appClass.DEVICE_LNG;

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
        // Only RESULT_OK results are handled; a cancelled picker leaves every field unchanged.
        if (resultCode == FragmentActivity.RESULT_OK) {
            if (requestCode == RE_CODE_STATE) {
                if ((data != null)) {
                    STATE_ID = data.getStringExtra("ID");
                    // BackgroundProfile refills rows_item only when a response arrives, so a
                    // failed city fetch leaves it empty when the picker opens.
                    appClass.rows_item.clear();
                    new BackgroundProfile().execute();
                }
            }
            if (requestCode == RE_CODE_PROFILE) {
                if ((data != null)) {
                    // The city result's ID and Name are stored, but GetData does not send them.
                    // The list is loaded again from page 1 rather than appended a second time.
                    CITY_ID = data.getStringExtra("ID");
                    CITY_Name = data.getStringExtra("Name");
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    // Back to page 1, so after the reload the scroll listener pages forward from
                    // the start.
                    page_number = 1;
                    GetData();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and running inView only the first time means a returning fragment reuses its
        // view without a new first-page request or a second scroll listener.
        if (X == null) {
            X = inflater.inflate(R.layout.f_statities_home, container, false);
            inView(X);
        }
        return X;
    }

    /**
     * Fetches the cities of STATE_ID with a blocking POST on a worker thread while a progress
     * dialog is shown. It then opens Select_Record titled "Select City" under RE_CODE_PROFILE, and
     * that result reloads the location list.
     */
    public class BackgroundProfile extends AsyncTask<Void, String, String> {

        public JSONArray jarray;
        public JSONObject jobj;
        public String response ="";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // The body is form-encoded as APIKey, APIPassword, StateId and act=loc-city-list,
                // each key and value URL-encoded in UTF-8.
                String data = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&" + URLEncoder.encode("StateId", "UTF-8") + "=" + URLEncoder.encode(getStateId(location_home_profile.this), "UTF-8") + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-city-list", "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = null;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with "\n" and the result is trimmed, which drops the
                    // trailing newline.
                    stringBuilder.append(line + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after an I/O failure; onPostExecute then skips parsing but still opens
            // the picker.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is dismissed first, so it closes on every path, including the early
            // return below.
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response=s;
            try {
                // Any exception thrown while logging the response is caught, so parsing still
                // runs.
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Each record becomes a Model_List_Values of CityId and City, with the last two
                // fields empty. A JSON error stops the loop, keeps the rows added so far and still
                // opens the picker.
                if (response != null) {
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject objJson = jarray.getJSONObject(i);
                        Model_List_Values modelCountry = new Model_List_Values(objJson.getString("CityId"),
                                objJson.getString("City"), "", "");
                        appClass.rows_item.add(modelCountry);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent i = new Intent(getActivity(), Select_Record.class);
            i.putExtra("title", "Select City");
            startActivityForResult(i, RE_CODE_PROFILE);

            super.onPostExecute(s);
        }


    }

    /**
     * Works like BackgroundProfile, but sends the CountryId stored in the session preferences with
     * act=loc-state-list. Its result code RE_CODE_STATE leads into BackgroundProfile, which
     * completes the state, city, list chain.
     */
    public class BackgroundState extends AsyncTask<Void, String, String> {

        public JSONArray jarray;
        public JSONObject jobj;
        public String response ="";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // Same form encoding as the city request; the state list is filtered by the
                // session's CountryId instead of a state id.
                String data = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&" + URLEncoder.encode("CountryId", "UTF-8") + "=" + URLEncoder.encode(getSession(location_home_profile.this).getPreferences(getActivity(), "CountryId"), "UTF-8") + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-state-list", "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = null;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response=s;
            try {
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (response != null) {
                    // Cleared only when a response arrived; on a null response rows_item keeps
                    // whatever it already held.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject objJson = jarray.getJSONObject(i);
                        // The state id and name fill the first two fields, matching the ID extra
                        // that onActivityResult reads back as STATE_ID.
                        Model_List_Values modelCountry = new Model_List_Values(objJson.getString("StateId"),
                                objJson.getString("State"), "", "");
                        appClass.rows_item.add(modelCountry);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent i = new Intent(getActivity(), Select_Record.class);
            i.putExtra("title", "Select State");
            startActivityForResult(i, RE_CODE_STATE);

            super.onPostExecute(s);
        }


    }


    /**
     * The constructor ignores its argument; doInBackground calls GetData from the task's worker
     * thread and returns a fixed string.
     */
    private class LoadMoreTask extends AsyncTask<String, Void, String> {

        public LoadMoreTask(int i) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            GetData();
            return "All Done!";
        }


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Stores the given page number and returns that same value.
     */
    public static int setPageNumber(location_home_profile instance, int pageNumber) {
        instance.page_number = pageNumber;
        return pageNumber;
    }

    /**
     * Returns the live list as a raw List, so callers add and read elements without type checks.
     */
    public static List getListItem(location_home_profile fragment) {
        return fragment.list_item;
    }

    public static RecyclerView getRecyclerView(location_home_profile fragment) {
        return fragment.R_View;
    }

    public static int getPageNumber(location_home_profile fragment) {
        return fragment.page_number;
    }

    public static void invokeLoadMore(location_home_profile fragment) {
        fragment.loadMore();
    }

    public static AVLoadingIndicatorView getAvi(location_home_profile fragment) {
        return fragment.avi;
    }

    public static TextView getTextNoRecord(location_home_profile fragment) {
        return fragment.TextNoRecord;
    }

    public static Adapter_Location getAdapter(location_home_profile fragment) {
        return fragment._adapter;
    }

    public static SessionManager getSession(location_home_profile fragment) {
        return fragment.sess;
    }

    public static String getStateId(location_home_profile fragment) {
        return fragment.STATE_ID;
    }

}
