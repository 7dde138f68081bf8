/*
 * Shows a paged list of profiles fetched by POST from appClass.BASE_URLC, narrowed by the category
 * ids passed in the fragment arguments and by user-set filters: country, state, city, keyword,
 * distance and device location. Every filter change runs the same restart: clear list_item, notify
 * the adapter, set page_number to 1, then call GetData, which reads all filter fields at call time
 * and hands them to SendRGetData. Scrolling to the last row calls loadMore, which asks for the
 * next page, and isLoading keeps two page requests from overlapping. The country, state and city
 * pickers each run an AsyncTask that fills the shared appClass.rows_item and then opens
 * Select_Record. The chosen id comes back through onActivityResult and triggers a fresh load.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves all clickable views and tells them apart by comparing identity against
 * the stored view fields.
 */
public class Profile extends Fragment implements View.OnClickListener {
    View rootView;
    ConnectionDetector conn;
    /**
     * Filled from the fragment arguments in inView; only PSubCategoryId and PCategoryId are put
     * into the profile-list request.
     */
    String MENU_ID = "", CATE_ID = "", PSubCategoryId = "", PCategoryId = "";
    SessionManager sess;


    RecyclerView R_View;
    AdapterProfile _adapter;
    ImageView imgSearch;
    LinearLayout LineSearchMain;
    TextView btnSearch, btnReset;
    EditText editSearch;
    TextView TextNoRecord;
    /**
     * This is a 1-based page index sent as "page" with a limit of 10. Every filter change sets it
     * back to 1, and loadMore increments it.
     */
    private int page_number = 1;
    /**
     * Set in SendRGetData before the POST and cleared in both callbacks. The scroll listener reads
     * it so it does not start a second page request.
     */
    private boolean isLoading = false;
    /**
     * The adapter is built on this same list instance, so every add or clear here must be followed
     * by a notify call on _adapter for the screen to match.
     */
    private List<Model_Profile> list_item = new ArrayList<Model_Profile>();

    //For Search
    TextView textState, textCity, textDistance, TextCountyName;
    SwitchCompat SwitchLocation;
    AppCompatSeekBar seek_bar;
    /**
     * These start empty and are sent unchanged as CountryId, StateId and CityId. The pickers set
     * them through onActivityResult, and btnReset empties the state and city ids.
     */
    String STATE_ID = "", CITY_ID = "", COUNTRY_ID = "";
    /**
     * The background tasks pass these codes to startActivityForResult, and onActivityResult uses
     * them to tell which picker answered.
     */
    public static final int RE_CODE_STATE = 1001;
    public static final int RE_CODE_CITY = 1002;
    public static final int RE_CODE_COUNTRY = 1000;
    /**
     * The distance filter in kilometres. It is copied from the seek bar only when the thumb is
     * released, and btnReset sets it to 0.
     */
    int distance = 0;

    //Location for get lat long
    GPSTracker gpsTracker;
    /**
     * Kept as strings because GetData joins them as "lat,lng". While location is off they stay
     * "0.0", so the request carries "0.0,0.0".
     */
    public String latitude = "0.0", longitude = "0.0";


    AVLoadingIndicatorView avi;

    /**
     * The country name for the label, taken from the session user details. The country id is read
     * separately from preferences in inView.
     */
    private String COUNTRY_NAME;

    public Profile() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView. When the fragment's view is created again, the
        // same view comes back without rerunning inView, so the loaded rows and filter state are
        // kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_profile, container, false);
            inView(rootView);
            getLocation();
        }
        return rootView;
    }

    private void inView(View view) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = view.findViewById(R.id.avi);

        // getArguments() must not be null here. The fragment has to be created with a Bundle, or
        // these calls throw NullPointerException.
        MENU_ID = this.getArguments().getString("menu_id");
        CATE_ID = this.getArguments().getString("cate_id");
        PSubCategoryId = this.getArguments().getString("PSubCategoryId");
        PCategoryId = this.getArguments().getString("PCategoryId");


        // Country filter used by GetData, BackgroundState and BackgroundCity.
        COUNTRY_ID = sess.getPreferences(getActivity(), "CountryId");


        TextNoRecord = view.findViewById(R.id.TextNoRecord);
        TextCountyName = view.findViewById(R.id.TextCountyName);
        textState = view.findViewById(R.id.textState);
        editSearch = view.findViewById(R.id.editSearch);
        textCity = view.findViewById(R.id.textCity);
        textDistance = view.findViewById(R.id.textDistance);
        seek_bar = view.findViewById(R.id.seek_bar);
        SwitchLocation = view.findViewById(R.id.SwitchLocation);

        imgSearch = view.findViewById(R.id.imgSearch);
        LineSearchMain = view.findViewById(R.id.LineSearchMain);
        btnSearch = view.findViewById(R.id.btnSearch);
        btnReset = view.findViewById(R.id.btnReset);


        textState.setOnClickListener(this);
        textCity.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        TextCountyName.setOnClickListener(this);

        R_View = view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter shares list_item by reference. Responses append to that list and then
        // notify, so no list is handed over again.
        _adapter = new AdapterProfile(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        // This must run before the setText below, because it is what fills COUNTRY_NAME. A missing
        // "USER_COUNTRY" entry leaves it null, which TextView shows as empty text.
        GetUserDetails();
        TextCountyName.setText(COUNTRY_NAME);

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This holds the latest value from onProgressChanged so that onStopTrackingTouch can
            // use it. As a result, one request goes out per drag instead of one per tick.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                distance = progress;
                Toast.makeText(getActivity(), "Distance from me :" + progress + " Km", Toast.LENGTH_SHORT).show();
                textDistance.setText(progress + " Km");
                // This is the restart sequence every filter change uses. Clearing first keeps
                // earlier pages from mixing with the new results, and page_number must be 1 before
                // GetData reads it.
                list_item.clear();
                _adapter.notifyDataSetChanged();
                page_number = 1;
                GetData();
            }
        });

        SwitchLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning location on refreshes the coordinates and reloads. Turning it off only
                // zeroes the coordinates without reloading, so the change takes effect on the next
                // request.
                if (isChecked) {
                    getLocation();
                    SwitchLocation.setText("On");
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    page_number = 1;
                    GetData();

                } else {
                    latitude = "0.0";
                    longitude = "0.0";
                    SwitchLocation.setText("Off");
                }
            }
        });


        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads the next page once the last row of list_item is fully visible. The check
                // runs on every scroll callback, but a new request starts only when none is in
                // flight.
                if (!isLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                    // The position is saved before loadMore changes the adapter, then restored
                    // below. For example, with 10 rows the last fully visible index 9 equals size
                    // - 1, so page 2 is requested and the view stays at row 9.
                    int position = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // loadMore advances the page itself
                    loadMore();
                    R_View.scrollToPosition(position);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text reloads. An empty keyword
                // leaves the current list as it is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(editSearch.getText().toString())) {
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    page_number = 1;
                    GetData();
                    // The keyboard is hidden from whichever view holds focus. With no focused view
                    // there is nothing to hide.
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        getLocation();
        // The first page loads only when a connection is reported. If there is none, the list
        // stays empty until a filter change, a search or a scroll sends a request.
        if (conn.isConnectedToInternet()) {
            GetData();
        }

    }


    /**
     * A null placeholder is added and removed again in the same call, so the adapter gets an
     * insert and then a remove at the same last index. scrollPosition is the list size after
     * removal, which is the index the placeholder held.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        // page_number is rolled back when a request fails, so the next scroll asks for the same
        // page again.
        page_number++;
        GetData();
    }


    /**
     * All filters are read at call time, including the current text of editSearch. This means a
     * keyword typed but not submitted still goes out with the next scroll or filter change.
     */
    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "profile-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("PSubCategoryId", PSubCategoryId);
        params.put("PCategoryId", PCategoryId);
        params.put("limit", "10");
        params.put("page", page_number);
        //Search
        params.put("MyLatLong", latitude + "," + longitude);
        params.put("DistanceFromMe", distance);
        params.put("CountryId", COUNTRY_ID);
        params.put("StateId", STATE_ID);
        params.put("CityId", CITY_ID);
        params.put("Keyword", editSearch.getText().toString());
        // Unlike the first load in inView, no connectivity check is made here. A request without a
        // connection ends in onFailure instead.
        SendRGetData(params);
    }


    /**
     * Reads the "USER_COUNTRY" entry of the session's user map into COUNTRY_NAME. It does not
     * touch COUNTRY_ID.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        COUNTRY_NAME = user.get("USER_COUNTRY");
    }

    /**
     * Shows the spinner and sets isLoading before posting. Each response then either appends rows
     * to list_item or rolls back the page.
     */
    private void SendRGetData(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        isLoading = true;
        // In this library's constructor, false leaves the no-response workaround off, and 80 and
        // 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + appClass.BASE_URLC);
        Log.e(" URl Data", " : " + AppHelpers.hideCredentials(params));
        client.setTimeout(30000);
        // The response handler is created on the main thread, so this library delivers its
        // callbacks there and they can update views directly.
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // isLoading is cleared before parsing, so a malformed response still lets later
                // scrolls request pages.
                isLoading = false;
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject obj = new JSONObject(response);
                    // When "Status" is false, the server's "Message" is shown and the list is left
                    // as it is. page_number is not rolled back here, only in onFailure.
                    if (obj.optBoolean("Status")) {
                        // getString throws for any missing key in a record and jumps to the catch
                        // below. Rows parsed before that record stay in list_item, but the adapter
                        // is not notified for them.
                        JSONArray jArray = new JSONArray(obj.getString("Records"));
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json = jArray.getJSONObject(i);
                            Model_Profile item = new Model_Profile(
                                    json.getString("ProfileId"),
                                    json.getString("ParentProfileId"),
                                    json.getString("ProfileBadge"),
                                    json.getString("ProfileBadgeTitle"),
                                    json.getString("ProfileBadgeMessage"),
                                    json.getString("Title"),
                                    json.getString("Header"),
                                    json.getString("Code"),
                                    json.getString("Content"),
                                    json.getString("Address"),
                                    json.getString("CountryId"),
                                    json.getString("Country"),
                                    json.getString("StateId"),
                                    json.getString("State"),
                                    json.getString("CityId"),
                                    json.getString("City"),
                                    json.getString("AreaId"),
                                    json.getString("Area"),
                                    json.getString("Latitude"),
                                    json.getString("Longitude"),
                                    json.getString("Email"),
                                    json.getString("Phone"),
                                    json.getString("Website"),
                                    json.getString("FacebookURL"),
                                    json.getString("FileName"),
                                    json.getString("ThumbFileName"),
                                    json.getString("OriginalThumbFileName"),
                                    json.getString("IsFeatured"),
                                    json.getString("RegisterDateTime"),
                                    json.getString("PushNotificationOnOff"),
                                    json.getString("Status"),
                                    json.getString("StatusTitle"),
                                    json.getString("ViewCount"),
                                    json.getString("LocationCategoryCounter"),
                                    json.getString("LocationCounter")
                            );
                            // Rows are appended, not swapped in, so each page adds to the earlier
                            // ones until a restart clears the list.
                            list_item.add(item);
                        }
                        // The size counts all loaded pages, so the no-record text appears only
                        // when the list is still empty after this response. Usually that is page 1
                        // after a restart that returned nothing.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Hides the spinner again; it was already hidden at the top of the try.
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Any parse or decoding error ends up here. The spinner is hidden, and
                    // page_number and the list are left as the loop left them.
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isLoading = false;
                avi.setVisibility(View.GONE);
                // The page never drops below 1. A failed first page stays at 1.
                if (page_number > 1) {
                    page_number--;
                }
                // The fragment may have left its activity by the time the failure arrives, and the
                // toast needs a Context.
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(Profile.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //Get Lat long
    public void getLocation() {
        // A new tracker is made on each call. When a fix is available, it is written to the
        // app-wide appClass.DEVICE_LAT and DEVICE_LNG and copied into this fragment's fields.
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
            latitude = appClass.DEVICE_LAT;
            longitude = appClass.DEVICE_LNG;

            if (appClass.DEVICE_LAT.equalsIgnoreCase("")) {
                appClass.DEVICE_LAT.equalsIgnoreCase("0.0");
            } else {
                // Logs the latitude read from the tracker.
                Log.e("C_Lat_From_GPS: ", appClass.DEVICE_LAT);
            }
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
    }


    //..........................For run get data on back...........................//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This compares against Activity.RESULT_OK through the activity instance, so the fragment
        // must still be attached. A cancelled picker changes nothing.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == RE_CODE_STATE) {
                if (data != null) {
                    textState.setText(data.getStringExtra("Name"));
                    // A different state clears the city, since the old city id belongs to the
                    // previous state. Picking the same state again keeps the city and only
                    // reloads.
                    if (!TextUtils.equals(STATE_ID, data.getStringExtra("ID"))) {
                        CITY_ID = "";
                        textCity.setText("");
                    }
                    STATE_ID = data.getStringExtra("ID");
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    page_number = 1;
                    GetData();
                }
            }
            if (requestCode == RE_CODE_CITY) {
                if (data != null) {
                    textCity.setText(data.getStringExtra("Name"));
                    CITY_ID = data.getStringExtra("ID");
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    page_number = 1;
                    GetData();
                }
            }
            // Changing the country updates only COUNTRY_ID and the label. STATE_ID and CITY_ID
            // keep their values for the next request.
            if (requestCode == RE_CODE_COUNTRY) {
                if (data != null) {
                    TextCountyName.setText(data.getStringExtra("Name"));
                    COUNTRY_ID = data.getStringExtra("ID");
                    list_item.clear();
                    _adapter.notifyDataSetChanged();
                    page_number = 1;
                    GetData();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each picker click first empties the shared appClass.rows_item. The task then refills it
        // from the response before opening Select_Record.
        if (v == textState) {
            appClass.rows_item.clear();
            new BackgroundState().execute();
        }
        if (v == textCity) {
            appClass.rows_item.clear();
            new BackgroundCity().execute();
        }
        if (v == TextCountyName) {
            appClass.rows_item.clear();
            new BackgroundCountry().execute();
        }

        // This only reveals the filter panel. Requests are sent by btnSearch and by the individual
        // filter controls.
        if (v == imgSearch) {
            LineSearchMain.setVisibility(View.VISIBLE);
        }
        // Reloads from page 1 using whatever filters and keyword are set right now.
        if (v == btnSearch) {
            list_item.clear();
            _adapter.notifyDataSetChanged();
            page_number = 1;
            GetData();
        }
        // Reset clears state, city, coordinates, distance and keyword, and hides the panel. It
        // keeps COUNTRY_ID and sends no request, so the list still shows the old results until the
        // next load.
        if (v == btnReset) {
            LineSearchMain.setVisibility(View.GONE);
            STATE_ID = "";
            CITY_ID = "";
            latitude = "0.0";
            longitude = "0.0";
            textState.setText("");
            textCity.setText("");
            // If the switch was on, this runs its listener with false, which zeroes the
            // coordinates again and sets the text to "Off" without reloading.
            SwitchLocation.setChecked(false);
            // Setting progress from code fires onProgressChanged but not onStopTrackingTouch, so
            // no request is made. distance is reset here instead.
            seek_bar.setProgress(0);
            distance = 0;
            textDistance.setText("0 Km");
            // Setting the text from code does not fire an editor action, so no search request
            // results.
            editSearch.setText("");

        }
    }

    /**
     * Fetches the state list for the current COUNTRY_ID. onPreExecute shows the progress dialog,
     * doInBackground posts the form and returns the body or null, and onPostExecute fills
     * appClass.rows_item and opens the picker.
     */
    public class BackgroundState extends AsyncTask<Void, String, String> {
        String response = "";
        private JSONObject jobj;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // This local conn shadows the fragment's ConnectionDetector field of the same name
            // within this method.
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Keys and values are URL-encoded and joined with "&" as a form body, with act set
                // to loc-state-list and CountryId taken from COUNTRY_ID.
                String post_data = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("CountryId", "UTF-8") + "=" + URLEncoder.encode(COUNTRY_ID, "UTF-8")
                        + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-state-list", "UTF-8");
                bufferedWriter.write(post_data);

                // Flushing and closing the writer sends the body before getInputStream below reads
                // the response.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = "";
                // readLine strips line endings, so each line gets "\n" back. The final trim drops
                // the trailing one.
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                inputStream.close();
                return (sb.toString().trim());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether the read succeeded or threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // null tells onPostExecute that the request failed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;
            // Log.e throws NullPointerException for a null message, which happens when
            // doInBackground returned null. The try keeps that from ending the method.
            try {
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // On a null result nothing is parsed. rows_item stays empty from onClick, but the
                // picker below still opens.
                if (response != null) {
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject json = jarray.getJSONObject(i);
                        // Each row stores the id first and the display name second. The two
                        // remaining fields are left empty.
                        Model_List_Values item = new Model_List_Values(
                                json.getString("StateId"),
                                json.getString("State"),
                                "",
                                ""
                        );
                        appClass.rows_item.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select State");
            // The pick returns to onActivityResult under RE_CODE_STATE, which sets STATE_ID and
            // reloads the list.
            startActivityForResult(intent, RE_CODE_STATE);
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as BackgroundState, but it asks for cities with act loc-city-list and sends both
     * COUNTRY_ID and the current STATE_ID.
     */
    public class BackgroundCity extends AsyncTask<Void, String, String> {
        String response = "";
        private JSONObject jobj;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("CountryId", "UTF-8") + "=" + URLEncoder.encode(COUNTRY_ID, "UTF-8")
                        + "&" + URLEncoder.encode("StateId", "UTF-8") + "=" + URLEncoder.encode(STATE_ID, "UTF-8")
                        + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-city-list", "UTF-8");
                bufferedWriter.write(post_data);

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                inputStream.close();
                return (sb.toString().trim());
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
        protected void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;
            try {
                // The same null-message guard as in BackgroundState; a failed request reaches this
                // point with a null response.
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject json = jarray.getJSONObject(i);
                        // Rows are built from CityId and City in the same id-then-name order the
                        // picker reads back as "ID" and "Name".
                        Model_List_Values item = new Model_List_Values(
                                json.getString("CityId"),
                                json.getString("City"),
                                "",
                                ""
                        );
                        appClass.rows_item.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select City");
            // The pick returns under RE_CODE_CITY, which sets CITY_ID and reloads from page 1.
            startActivityForResult(intent, RE_CODE_CITY);
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow again for countries, with act loc-country-list and no location id in the body.
     */
    public class BackgroundCountry extends AsyncTask<Void, String, String> {
        String response = "";
        private JSONObject jobj;
        private JSONArray jarray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-country-list", "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                inputStream.close();
                return (sb.toString().trim());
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
        protected void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;
            try {
                // The same null-message guard; a null result only skips parsing, and the picker
                // still opens.
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject json = jarray.getJSONObject(i);
                        // Rows are built from CountryId and Country, with the id first.
                        Model_List_Values item = new Model_List_Values(
                                json.getString("CountryId"),
                                json.getString("Country"),
                                "",
                                ""
                        );
                        appClass.rows_item.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select Country");
            // The pick returns under RE_CODE_COUNTRY, which replaces COUNTRY_ID and the label and
            // reloads from page 1.
            startActivityForResult(intent, RE_CODE_COUNTRY);
            super.onPostExecute(result);
        }
    }
}
