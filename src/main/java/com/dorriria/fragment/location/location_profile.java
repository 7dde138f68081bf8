/*
 * Shows a filterable list of profiles for one state, fetched from the server with the device
 * position attached. onCreateView inflates the layout once and caches it in X, so inView runs only
 * when the view is first built. inView reads the state id from the arguments, binds adapter Y to
 * list_item, reads GPS coordinates into latitude and longitude and, when online, starts
 * BackgroundState. That task POSTs a form to appClass.BASE_URLC on a worker thread, then on the
 * main thread parses the Records array into list_item, sorts it by name and refreshes Y. Text
 * typed in EditFilter is passed to Y's filter.
 */
package com.dorriria.fragment.location;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.model.Model_List_Values;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class location_profile extends Fragment {


    public String MENU_ID = "", CATE_ID = "", PSubCategoryId = "", PCategoryId = "";
    public int page_number = 1;

    public static final int RE_CODE_STATE = 1001;
    public static final int RE_CODE_PROFILE = 1002;
    public View X;
    public Adapter_home_profile Y;
    public SessionManager sess;
    public RecyclerView R_View;
    /**
     * Backing list handed to adapter Y; the task appends to this same instance, so it must be
     * changed in place rather than reassigned for notifyDataSetChanged to show the new rows.
     */
    public List<Model_List_Values> list_item = new ArrayList<Model_List_Values>();
    public ConnectionDetector conn;
    public TextView TextNoRecord, tvTitle;
    public AVLoadingIndicatorView avi;
    public EditText EditFilter;
    public String stateID, CITY_ID, STATE_ID;
    public String CITY_Name;
    /**
     * These "0.0" defaults are what gets sent when GPS gives no fix, so MyLatLong then reads
     * "0.0,0.0".
     */
    public String latitude = "0.0", longitude = "0.0";
    public GPSTracker gpsTracker;

    public location_profile() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // X lives as long as the fragment instance, so a later onCreateView returns the same view
        // and skips inView, which means no second request is made.
        if (X == null) {
            X = inflater.inflate(R.layout.f_location_state, container, false);
            inView(X);
        }
        return X;
    }

    private void inView(View x) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        tvTitle = x.findViewById(R.id.tvTitle);
        EditFilter = x.findViewById(R.id.EditFilter);
        tvTitle.setText("Polling unit:");
        avi = x.findViewById(R.id.avi);
        // getArguments() must be non-null and hold "id"; a missing Bundle throws
        // NullPointerException here. The value is sent as StateId.
        stateID = getArguments().getString("id");
        TextNoRecord = x.findViewById(R.id.TextNoRecord);
        R_View = x.findViewById(R.id.R_View);
        Y = new Adapter_home_profile(getActivity(), list_item);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        R_View.setAdapter(Y);

        // Location is read before the task starts so that doInBackground sends the GPS values
        // instead of the "0.0" defaults.
        getLocation();

        // Offline, no request is made, list_item stays empty and TextNoRecord keeps the visibility
        // set by the layout.
        if (conn.isConnectedToInternet()) {
            appClass.rows_item.clear();
            new BackgroundState().execute();
        }

        EditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change re-runs the adapter's Filter with the full current text.
                Y.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Sorts in place with case-sensitive String.compareTo on getName, so "Zeta" comes before
     * "alpha"; null or one-element lists come back untouched. Returns the same list object it was
     * given.
     */
    private List<Model_List_Values> sortList(List<Model_List_Values> mDataList) {
        if (mDataList != null && mDataList.size() > 1) {
            Collections.sort(mDataList, new Comparator<Model_List_Values>() {
                @Override
                public int compare(Model_List_Values p1, Model_List_Values p2) {
                    return p1.getName().compareTo(p2.getName());
                }
            });
        }
        return mDataList;
    }

    /**
     * Case-insensitive ordering by name: here "alpha" comes before "Zeta", unlike the compareTo
     * order used elsewhere in this class.
     */
    public class NameSorter implements Comparator<Model_List_Values> {

        @Override
        public int compare(Model_List_Values p1, Model_List_Values p2) {
            return p1.getName().compareToIgnoreCase(p2.getName());
        }
    }

    /**
     * Fetches the profile list; inView starts one instance of it per built view. The fields keep
     * the raw response and parsed JSON of this run.
     */
    public class BackgroundState extends AsyncTask<Void, String, String> {
        public String response = "";
        public JSONObject jobj;
        public JSONArray jarray;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute; both calls use
            // getActivity(), so they rely on the fragment still being attached.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... voids) {
            // Declared outside try so finally can disconnect it after both success and failure.
            HttpURLConnection urlConn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("POST");
                urlConn.setDoOutput(true);
                OutputStream os = urlConn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Form-encoded body with each name and value encoded separately, so '&' or '='
                // inside a value cannot split a field. Example: stateID "12" and position 6.5,3.3
                // end with StateId=12&PCategoryId=1&MyLatLong=6.5%2C3.3&act=profile-list.
                String body = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&"
                        + URLEncoder.encode("StateId", "UTF-8") + "=" + URLEncoder.encode(getStateID(location_profile.this), "UTF-8") + "&"
                        + URLEncoder.encode("PCategoryId", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8") + "&"
                        + URLEncoder.encode("MyLatLong", "UTF-8") + "=" + URLEncoder.encode(getLatitude(location_profile.this) + "," + getLongitude(location_profile.this), "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("profile-list", "UTF-8");

                // The body goes out as the writer is flushed and closed; the response is read only
                // after that.
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();

                // HttpURLConnection throws IOException here for an HTTP error status, which ends
                // in the null result below.
                InputStream inputStream = urlConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so one is added back per line; the final trim
                    // removes the last one and any outer whitespace.
                    stringBuilder.append(line + "\n");
                }

                reader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
            // Null tells onPostExecute that the URL or the network call failed.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            this.response = result;
            try {
                // Logging has its own try so that any exception from it cannot skip the parsing
                // below.
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    // Only the app-wide rows_item is cleared; list_item is not, so parsed rows are
                    // appended to whatever it already holds.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    // A missing "Records" key throws JSONException. The rows added so far are
                    // then shown, or the no-record text when there are none.
                    jarray = jobj.getJSONArray("Records");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsObj = jarray.getJSONObject(i);
                        // Only ProfileId and Title are kept; the other two slots are empty
                        // strings. A record without either key throws JSONException, leaving the
                        // rows added before it.
                        Model_List_Values W = new Model_List_Values(jsObj.getString("ProfileId"),
                                jsObj.getString("Title"), "", "");
                        getListItem(location_profile.this).add(W);

                    }
                    if (getListItem(location_profile.this).size() > 0) {

                        // Case-sensitive name order, the same as sortList, applied before the
                        // adapter is notified so the rows first appear sorted.
                        Collections.sort(getListItem(location_profile.this), new Comparator<Model_List_Values>() {
                            @Override
                            public int compare(Model_List_Values p1, Model_List_Values p2) {
                                return p1.getName().compareTo(p2.getName());
                            }
                        });
                        getTextNoRecord(location_profile.this).setVisibility(View.GONE);
                        Y.notifyDataSetChanged();
                    } else {
                        // An empty Records array shows the no-record text and leaves the adapter
                        // untouched.
                        getTextNoRecord(location_profile.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result means the request failed, so the no-record text is shown.
                    getTextNoRecord(location_profile.this).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {

                e.printStackTrace();
                // Shows any rows parsed before the error, and the no-record text only if there are
                // none.
                Y.notifyDataSetChanged();
                getTextNoRecord(location_profile.this).setVisibility(
                        getListItem(location_profile.this).size() > 0 ? View.GONE : View.VISIBLE);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Static accessors that let the inner task read this fragment's current field values.
     */
    public static String getStateID(location_profile f_l_p) {
        return f_l_p.stateID;
    }

    public static String getLatitude(location_profile f_l_p) {
        return f_l_p.latitude;
    }

    public static String getLongitude(location_profile f_l_p) {
        return f_l_p.longitude;
    }

    /**
     * Returns the raw List type, so the task's add() calls compile unchecked; the elements are
     * Model_List_Values.
     */
    public static List getListItem(location_profile f_l_p) {
        return f_l_p.list_item;
    }

    public static TextView getTextNoRecord(location_profile f_l_p) {
        return f_l_p.TextNoRecord;
    }


    /**
     * When GPSTracker reports a location, the coordinates are stored app-wide in
     * appClass.DEVICE_LAT and DEVICE_LNG and in this fragment for the request. Otherwise the
     * tracker's settings prompt is shown and the "0.0" defaults remain.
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

}
