/*
 * Shows the list of states for the country saved in session preferences, fetched from the server
 * and filterable by text. onCreateView inflates the layout once and caches it in X, and inView
 * reads the routing arguments, binds adapter Y to list_item and, when online, starts
 * BackgroundState. The task POSTs a loc-state-list request with the stored CountryId, then turns
 * each Records entry into a row of StateId and State name, kept in server order, and refreshes Y.
 * Text typed in EditFilter is handed to Y's filter.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class location_state extends Fragment {


    /**
     * inView overwrites these defaults from the arguments; a key missing from the Bundle leaves
     * the field null rather than "".
     */
    public String MENU_ID = "", CATE_ID = "", PSubCategoryId = "", PCategoryId = "";
    public int page_number = 1;

    public static final int RE_CODE_STATE = 1001;
    public static final int RE_CODE_PROFILE = 1002;
    public View X;
    public Adapter_State Y;
    public SessionManager sess;
    public RecyclerView R_View;
    /**
     * Adapter Y reads this same list object, so rows must be added in place for
     * notifyDataSetChanged to show them.
     */
    public List<Model_List_Values> list_item = new ArrayList<Model_List_Values>();
    public ConnectionDetector conn;
    public TextView TextNoRecord, tvTitle;
    public AVLoadingIndicatorView avi;
    public EditText EditFilter;
    public String CITY_ID, STATE_ID;
    public String CITY_Name;

    public location_state() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in X, so returning to the fragment reuses it without running inView or
        // fetching again.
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
        tvTitle.setText("State:");
        avi = x.findViewById(R.id.avi);
        // Requires a non-null arguments Bundle; getArguments() returning null throws
        // NullPointerException here.
        MENU_ID = getArguments().getString("id");
        CATE_ID = getArguments().getString("cate_id");
        PSubCategoryId = getArguments().getString("PSubCategoryId");
        PCategoryId = getArguments().getString("PCategoryId");
        TextNoRecord = x.findViewById(R.id.TextNoRecord);
        R_View = x.findViewById(R.id.R_View);
        Y = new Adapter_State(getActivity(), list_item);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        R_View.setAdapter(Y);

        // When offline the request is skipped and the list stays empty.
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
                // Passes the full current text to the adapter's Filter on each change.
                Y.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads the state list once per built view; the fields keep the raw response and parsed JSON
     * of that run.
     */
    public class BackgroundState extends AsyncTask<Void, String, String> {
        public String response = "";
        public JSONObject jobj;
        public JSONArray jarray;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Dismissed in onPostExecute; both calls depend on getActivity() being non-null.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... voids) {
            // Held outside try so that finally can disconnect it whether the request succeeds or
            // fails.
            HttpURLConnection urlConn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("POST");
                urlConn.setDoOutput(true);
                OutputStream os = urlConn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // CountryId is read from the SessionManager preferences on the worker thread, not
                // from the arguments. Example: a stored CountryId "160" ends the body with
                // CountryId=160&act=loc-state-list.
                String body = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&"
                        + URLEncoder.encode("CountryId", "UTF-8") + "=" + URLEncoder.encode(getSess(location_state.this).getPreferences(getActivity(), "CountryId"), "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loc-state-list", "UTF-8");

                // Closing the writer completes the body before the response is read.
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();

                // An HTTP error status throws IOException here and ends in a null result.
                InputStream inputStream = urlConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // Adds back the line break that readLine strips; the trim below drops the
                    // trailing one.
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
            // Null tells onPostExecute that the request did not complete.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            this.response = result;
            try {
                // Kept in its own try so that any logging exception still lets the parsing run.
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    // Only the app-wide rows_item is reset; list_item keeps its rows and new ones
                    // are appended.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsObj = jarray.getJSONObject(i);
                        // Each row has StateId as its id and State as its name, with the last two
                        // slots empty. A missing key throws JSONException, keeping the rows added
                        // before it.
                        Model_List_Values W = new Model_List_Values(jsObj.getString("StateId"),
                                jsObj.getString("State"), "", "");
                        getListItem(location_state.this).add(W);

                    }
                    // States are shown in server order; nothing sorts them here.
                    if (getListItem(location_state.this).size() > 0) {
                        getTextNoRecord(location_state.this).setVisibility(View.GONE);
                        Y.notifyDataSetChanged();
                    } else {
                        getTextNoRecord(location_state.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    // The request failed and returned null, so the no-record text is shown.
                    getTextNoRecord(location_state.this).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Shows any rows parsed before the error and hides the no-record text only if some
                // exist.
                Y.notifyDataSetChanged();
                getTextNoRecord(location_state.this).setVisibility(
                        getListItem(location_state.this).size() > 0 ? View.GONE : View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Static accessors used by the inner task to reach this fragment's session and views.
     */
    public static SessionManager getSess(location_state f_l_s) {
        return f_l_s.sess;
    }

    public static List getListItem(location_state f_l_s) {
        return f_l_s.list_item;
    }

    public static TextView getTextNoRecord(location_state f_l_s) {
        return f_l_s.TextNoRecord;
    }
}
