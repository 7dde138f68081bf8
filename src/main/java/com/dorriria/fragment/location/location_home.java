/*
 * Lists polling-unit locations fetched page by page from appClass.BASE_URLC and appends each page
 * to list_item, the list the RecyclerView adapter shows. GetData builds a request from fragment
 * arguments and page_number, SendRGetData posts it asynchronously, and the scroll listener asks
 * for the next page once the last row is fully visible; isLoading and page_number are the state
 * these share. A separate path starts in onActivityResult: a chosen state ID runs
 * BackgroundProfile, which fetches that state's cities on a background thread, fills the shared
 * appClass.rows_item and opens Select_Record to pick one.
 */
package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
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

public class location_home extends Fragment {
    public View X;
    public TextView tvTitle;
    // intent
    public static final int RE_CODE_PROFILE = 1002, RE_CODE_STATE = 1001, RE_CODE_AREA = 1003;
    /**
     * STATE_ID is set only in onActivityResult and sent as StateId by BackgroundProfile.
     */
    public String MENU_ID = "", CITY_ID, STATE_ID, CITY_Name, CATE_ID = "",PSubCategoryId="",PCategoryId="",AREA_ID = "", AREA_Name = "";
    public ConnectionDetector conn;
    public com.dorriria.Other_class.SessionManager sess;
    // scrolling pagination
    public int page_number = 1;
    private boolean isLoading = false;
    public RecyclerView R_View;
    public Adapter_Location _adapter;
    public AVLoadingIndicatorView avi;
    public TextView TextNoRecord;
    /**
     * The same list object is handed to Adapter_Location, so appended rows appear once the adapter
     * is notified; pages accumulate and this class never clears it.
     */
    public List<Model_Location> list_item = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful state-picker result carrying data is acted on; other codes and
        // cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RE_CODE_STATE) {
                if (data != null) {
                    STATE_ID = data.getStringExtra("ID");
                    // Cleared before the request, so if it returns nothing the picker opens with
                    // an empty list rather than an earlier state's cities.
                    appClass.rows_item.clear();
                    new BackgroundProfile().execute();
                }
            }
        }
    }

    /**
     * doInBackground runs off the main thread and passes the body, or null, to onPostExecute,
     * which runs on the main thread.
     */
    public class BackgroundProfile extends AsyncTask<Void, String, String> {
        public String response = "";
        public JSONArray jarray;
        public JSONObject jobj;

        @Override
        public String doInBackground(Void... params) {

            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Form-encoded body with every key and value URL-encoded as UTF-8; for STATE_ID
                // "12" it ends in StateId=12&act=loc-city-list.
                String data = URLEncoder.encode("APIKey", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&"
                        + URLEncoder.encode("StateId", "UTF-8")
                        + "="
                        + URLEncoder.encode(STATE_ID,
                        "UTF-8")
                        + "&"
                        + URLEncoder.encode("act", "UTF-8")
                        + "="
                        + URLEncoder.encode("loc-city-list", "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                InputStream IS = conn.getInputStream();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(IS, "UTF-8"));

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" back, and trim removes
                    // the final one.
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();

                return sb.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Reached only after a URL or I/O exception; onPostExecute then skips parsing.
            return null;

        }

        @Override
        public void onPostExecute(String result) {
            // Dismissing first closes the dialog opened in onPreExecute whether or not the
            // response parses.
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            response = result;
            try {
                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    // Expects {"Records":[{"CityId":..,"City":..}]}; each record becomes a
                    // Model_List_Values with two empty trailing fields, and a JSONException stops
                    // adding but keeps the cities parsed so far.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject objJson = jarray.getJSONObject(i);
                        Model_List_Values msg = new Model_List_Values(
                                objJson.getString("CityId"),
                                objJson.getString("City"),
                                "", "");
                        appClass.rows_item.add(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            // The picker opens even when the request or parsing failed, showing whatever rows_item
            // then holds.
            Intent ins = new Intent(getActivity(), Select_Record.class);
            ins.putExtra("title", "Select City");
            startActivityForResult(ins, RE_CODE_PROFILE);
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }
    }

    /**
     * Requests one page of ten locations; CategoryId and MenuId come from the "cid" and "id"
     * arguments, not from the fields set in inView.
     */
    public void GetData() {
        RequestParams RequestP = new RequestParams();
        RequestP.put("act", "m-location-list");
        RequestP.put("APIKey", appClass.KEY_New);
        RequestP.put("APIPassword", appClass.PASS_New);
        RequestP.put("CategoryId", getArguments().getString("cid"));
        RequestP.put("MenuId", getArguments().getString("id"));
        RequestP.put("limit", "10");
        RequestP.put("page", page_number);
        RequestP.put("no_paging", "0");
        SendRGetData(RequestP);

    }

    private void SendRGetData(RequestParams rp) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        client.setTimeout(30000);
        // Set before posting so the scroll listener ignores further bottom-of-list events until
        // one of the callbacks clears it.
        isLoading = true;
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                isLoading = false;
                try {
                    avi.setVisibility(View.GONE);
                    String result = new String(responseBody, "UTF-8");
                    Log.e("Response", result);
                    JSONObject jObj = new JSONObject(result);
                    // A missing or false Status is handled as an error: the server's Message is
                    // toasted and the list is left unchanged.
                    if (jObj.optBoolean("Status")) {
                        // Records is read as a string and reparsed, which accepts either a JSON
                        // array or a string holding one.
                        JSONArray data = new JSONArray(jObj.getString("Records"));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            Model_Location _item = new Model_Location(object.getString("LocationId"), object.getString("Title"), object.getString("Code"),object.getString("ReferenceNumber"),object.getString("Latitude"),object.getString("Longitude"),object.getString("DoShowSubmitLocOption"),object.getString("DoShowViewGeoRequestsOption"));
                            list_item.add(_item);
                        }
                        // Once any page has added rows, an empty later page keeps the no-record
                        // text hidden; it shows only while list_item is empty.
                        if (list_item.size() > 0) {

                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {

                            TextNoRecord.setVisibility(View.VISIBLE);
                        }

                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),jObj.getString("Message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isLoading = false;
                avi.setVisibility(View.GONE);
                // Undoes the scroll listener's increment so the next bottom-of-list scroll asks
                // for the same page again; a failed page 3 resets page_number to 2, and the retry
                // asks for 3 again. Page 1 is never lowered.
                if (page_number > 1) {
                    page_number = page_number - 1;
                }
                AppHelpers.showToastFromResource(location_home.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // X is inflated once per instance; later calls return the same view, and inView, including
        // the first fetch, does not run again.
        if (X == null) {
            X = inflater.inflate(R.layout.f_statities_home, container, false);
            inView(X);
        }
        return X;
    }

    private void inView(View X) {
        conn = new ConnectionDetector(getActivity());
        sess = new com.dorriria.Other_class.SessionManager(getActivity());
        tvTitle = (TextView) X.findViewById(R.id.tvTitle);
        tvTitle.setText("Polling Units:");
        avi = (AVLoadingIndicatorView) X.findViewById(R.id.avi);
        MENU_ID = getArguments().getString("menu_id");
        CATE_ID = getArguments().getString("cate_id");
        PSubCategoryId = getArguments().getString("PSubCategoryId");
        PCategoryId=getArguments().getString("PCategoryId");
        TextNoRecord = (TextView) X.findViewById(R.id.TextNoRecord);
        R_View = (RecyclerView) X.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new Adapter_Location(getActivity(), list_item);
        R_View.setAdapter(_adapter);
        // The first page is requested only when a connection is detected; otherwise no request is
        // made here.
        if (conn.isConnectedToInternet()) {

            GetData();

        }

        //Add scroll listener
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Runs when the last row is fully visible. Here it advances page_number, keeps the
                // scroll position and requests the next page.
                if (!isLoading && dy > 0 && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        list_item.size() - 1) {
                    //bottom of list!
                    int visibleItems = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // With ten rows, the last fully visible position 9 equals size - 1, so
                    // page_number goes from 1 to 2 and the next response's rows are appended after
                    // them.
                    page_number = page_number + 1;
                    R_View.scrollToPosition(visibleItems);
                    GetData();

                }

            }


        });

    }


    /**
     * Appends a null row and removes it at once, notifying the adapter of both changes, then
     * advances page_number and requests the next page as the scroll listener does.
     */
    private void loadMore() {
        //add null , so the adapter will check view_type and show progress bar at bottom
       list_item.add(null);
       _adapter.notifyItemInserted(list_item.size() - 1);

        // remove progress item
       list_item.remove(list_item.size() - 1);
        // After the removal the size equals the index the null row occupied, which is the position
        // reported as removed.
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        page_number++;

        GetData();
    }

 /**
  * Its doInBackground calls GetData and returns a fixed string that onPostExecute passes to the
  * superclass.
  */
 private class LoadMoreTask extends AsyncTask<String, Void, String> {
        public LoadMoreTask(int page_number) {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            GetData();
            return "All Done!";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }




}
