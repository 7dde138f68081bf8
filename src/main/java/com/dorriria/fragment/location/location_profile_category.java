/*
 * Lists menu categories under a parent id, fetched from the server and filterable by text.
 * onCreateView inflates the layout once and caches it in X, and on that first pass inView reads
 * the id argument, binds adapter Y to list_item and, when online, runs BackgroundState. The task
 * POSTs an m-categories-list request whose parameter name comes from the "type" argument, then
 * parses Records into list_item in server order and refreshes Y. Text typed in EditFilter goes to
 * Y's filter.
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

public class location_profile_category extends Fragment {


    public String MENU_ID = "", CATE_ID = "", PSubCategoryId = "", PCategoryId = "";
    public int page_number = 1;

    public static final int RE_CODE_STATE = 1001;
    public static final int RE_CODE_PROFILE = 1002;
    public View X;

    public Adapter_profile_cagegory Y;
    public SessionManager sess;
    public RecyclerView R_View;
    /**
     * Shared with adapter Y by reference; the task adds rows to this instance, so it must be
     * changed in place and never replaced.
     */
    public List<Model_List_Values> list_item = new ArrayList<Model_List_Values>();
    public ConnectionDetector conn;
    public TextView TextNoRecord, tvTitle;
    public AVLoadingIndicatorView avi;
    public EditText EditFilter;
    public String MenuID, CITY_ID, STATE_ID;
    public String CITY_Name;


    public location_profile_category() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view means inView, and with it the request, runs only once per fragment
        // instance.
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
        tvTitle.setText("Polling unit:");
        avi = x.findViewById(R.id.avi);
        // Arguments must be present with "id"; this becomes the value of the request's
        // variable-named field.
        MenuID = getArguments().getString("id");
        EditFilter = x.findViewById(R.id.EditFilter);
        TextNoRecord = x.findViewById(R.id.TextNoRecord);
        R_View = x.findViewById(R.id.R_View);
        Y = new Adapter_profile_cagegory(getActivity(), list_item);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        R_View.setAdapter(Y);

        // Without a connection nothing is fetched and the list stays empty.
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
                // Every edit passes the whole current text to the adapter's Filter.
                Y.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Performs the category request once per built view and keeps the raw response and parsed JSON
     * of that run in its fields.
     */
    public class BackgroundState extends AsyncTask<Void, String, String> {
        public String response = "";
        public JSONObject jobj;
        public JSONArray jarray;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Closed again in onPostExecute; both calls use getActivity() and need the fragment to
            // be attached.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... voids) {
            // Kept outside try so that finally can disconnect on every path.
            HttpURLConnection urlConn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("POST");
                urlConn.setDoOutput(true);
                OutputStream os = urlConn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The third field's name is the "type" argument and its value is MenuID. Example:
                // type "MenuId" with id "7" ends the body with MenuId=7&act=m-categories-list.
                // "type" must be present, since URLEncoder.encode throws NullPointerException on
                // null.
                String body = URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&"
                        + URLEncoder.encode(getArguments().getString("type"), "UTF-8") + "=" + URLEncoder.encode(getMenuID(location_profile_category.this), "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-categories-list", "UTF-8");

                // Flushing and closing the writer sends the body before the response is requested.
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();

                // An HTTP error status makes getInputStream throw IOException, which leads to the
                // null result.
                InputStream inputStream = urlConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // Line breaks removed by readLine are put back; trim then strips the trailing
                    // one.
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
            // Null is returned when the URL is malformed or the I/O fails.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            this.response = result;
            try {
                // Guarded separately so that any exception from logging cannot prevent the list
                // update.
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    // rows_item is cleared but list_item is not, so new rows are appended after
                    // any existing ones.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsObj = jarray.getJSONObject(i);
                        // Keeps four strings per row: MenuId, Title, LocationCounter and
                        // CategoryId. A record missing any of them throws JSONException after the
                        // earlier rows have been added.
                        Model_List_Values W = new Model_List_Values(jsObj.getString("MenuId"),
                                jsObj.getString("Title"), jsObj.getString("LocationCounter"),
                                jsObj.getString("CategoryId"));
                        getListItem(location_profile_category.this).add(W);
                    }
                    // Rows stay in the order the server sent them; no sort is applied here.
                    if (getListItem(location_profile_category.this).size() > 0) {
                        getTextNoRecord(location_profile_category.this).setVisibility(View.GONE);
                        Y.notifyDataSetChanged();
                    } else {
                        getTextNoRecord(location_profile_category.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when the request failed and returned null.
                    getTextNoRecord(location_profile_category.this).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Displays the rows parsed before the failure, with the no-record text only when
                // there are none.
                Y.notifyDataSetChanged();
                getTextNoRecord(location_profile_category.this).setVisibility(
                        getListItem(location_profile_category.this).size() > 0 ? View.GONE : View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Static accessors through which the inner task reads this fragment's live fields.
     */
    public static String getMenuID(location_profile_category f_c_p) {
        return f_c_p.MenuID;
    }

    /**
     * The raw List return type makes the task's add() calls unchecked; the list holds
     * Model_List_Values.
     */
    public static List getListItem(location_profile_category f_c_p) {
        return f_c_p.list_item;
    }

    public static TextView getTextNoRecord(location_profile_category f_c_p) {
        return f_c_p.TextNoRecord;
    }
}
