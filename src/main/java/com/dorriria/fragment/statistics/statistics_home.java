/*
 * Walks the user from a state picker to a city picker and then charts yearly statistics for the
 * chosen city. When the view is first built and the device is online, BackgroundState posts a
 * state-list request, fills the shared appClass.rows_item list and opens Select_Record for a
 * result. A RE_CODE_STATE result stores STATE_ID and starts BackgroundProfile, which does the same
 * for cities under RE_CODE_PROFILE. That result stores CITY_ID and calls GetData, whose response
 * fills list_item, the adapter and the bar chart. Each step needs the ID set by the result before
 * it, so the calls only work in this order.
 */
package com.dorriria.fragment.statistics;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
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

public class statistics_home extends Fragment

{
    /**
     * Kept across onCreateView calls, so inView and the first state request run once per fragment
     * instance and not on every view recreation.
     */
    public View rootView;

    public ConnectionDetector conn;
    public AVLoadingIndicatorView avi;

    /**
     * These four values are read from the fragment arguments in inView.
     */
    public String MENU_ID = "";
    public  String CATE_ID="";
    public String PSubCategoryId = "";
    public String PCategoryId = "";

    public TextView TextNoRecord;
    public int page_number = 1;

    public RecyclerView R_View;


    /**
     * Request codes passed to startActivityForResult for the two picker launches; onActivityResult
     * branches on them to tell a state pick from a city pick.
     */
    public static final int RE_CODE_STATE =  1001;
    public static final int RE_CODE_PROFILE =  1002;

    public BarChart chart ;
    /**
     * The same list object is handed to _adapter, so rows added here show up after
     * notifyDataSetChanged without passing the list again.
     */
    public List<Model_Statistics> list_item= new ArrayList<>();
    public Adapter_Statistics _adapter;

    /**
     * STATE_ID is sent as StateId by BackgroundProfile; CITY_ID is sent as ProfileId by GetData;
     * both come from picker results.
     */
    public String STATE_ID,CITY_ID,CITY_Name;

    public SessionManager sess;
    /**
     * Requires the fragment to have an arguments Bundle, since getArguments() is dereferenced
     * directly; a missing key only yields null for that field.
     */
    private void inView(View view) {

        conn = new ConnectionDetector(getActivity());

        sess=new SessionManager(getActivity());

        avi= (AVLoadingIndicatorView) view.findViewById(R.id.avi);


        MENU_ID=getArguments().getString("menu_id");
        CATE_ID=getArguments().getString("cate_id");

        PSubCategoryId =getArguments().getString("PSubCategoryId");
        PCategoryId =getArguments().getString("PCategoryId");

        TextNoRecord= (TextView) view.findViewById(R.id.TextNoRecord);
        chart= (BarChart) view.findViewById(R.id.barchart);

        R_View=(RecyclerView)view.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter=new Adapter_Statistics(getActivity(),list_item);
        R_View.setAdapter(_adapter);


        // Offline, nothing is requested and no message is shown, so the screen stays on its empty
        // layout. Clearing rows_item first keeps entries from an earlier list out of the next
        // picker.
        if (conn.isConnectedToInternet())
        {
            appClass.rows_item.clear();
            new BackgroundState().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled picker or a result without data stops the flow here; the user has no way
        // forward on this screen until a picker returns RESULT_OK.
        if (resultCode == getActivity().RESULT_OK)
        {
            /// State
            if (requestCode == RE_CODE_STATE && data != null)
            {

                // The picker returns the chosen row's id in the "ID" extra, which becomes the
                // StateId of the city request.
                STATE_ID = data.getStringExtra("ID");

                // Cleared here so the state rows are gone before BackgroundProfile fills the list
                // with cities.
                appClass.rows_item.clear();
                new BackgroundProfile().execute();

            }

            /// City
            if (requestCode == RE_CODE_PROFILE && data != null)
            {
                CITY_ID = data.getStringExtra("ID");
                CITY_Name= data.getStringExtra("Name");

                // The city choice ends the picking flow; from here the statistics request runs on
                // the callback-based client, not an AsyncTask.
                GetData();
            }

        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is inflated only once and reused afterwards
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.f_statities_home, container, false);

            inView(rootView);
        }
        return rootView;

    }


    /**
     * Builds the statistics request with act "m-statistics-list" and the API credentials; CITY_ID
     * must already be set by the city picker or ProfileId is sent without a value.
     */
    public void GetData()
    {
        RequestParams params = new RequestParams();

        params.put("act", "m-statistics-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("ProfileId", CITY_ID);
        SendRGetData(params);

    }


    private void SendRGetData(final RequestParams params)
    {
        // The client comes from AppHelpers together with the loading indicator; each path through
        // the handler below sets avi back to GONE.
        final AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE,false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        // Timeout is in milliseconds, so a request gives up after 30 seconds and lands in
        // onFailure.
        client.setTimeout(30000);

        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {

                try
                {

                    avi.setVisibility(View.GONE);

                    // The raw body is decoded as UTF-8 before JSON parsing; a body that is not a
                    // JSON object throws and is handled by the catch below.
                    String state_name= new String(bytes,"UTF-8");
                    Log.e("Response",state_name);

                    JSONObject ResponseObject = new JSONObject(state_name);

                    // optBoolean yields false when Status is missing or not a boolean, so such a
                    // response goes to the Message toast branch; a missing Message then throws and
                    // is caught.
                    if(ResponseObject.optBoolean("Status"))
                    {
                        ArrayList<String> xVals = new ArrayList<String>();
                        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();



                        // Records is read as a string and parsed again; for an array value
                        // getString returns its JSON text, so this gives the same array.
                        JSONArray jsonArray=new JSONArray(ResponseObject.getString("Records"));

                        for(int J=0;J<jsonArray.length();J++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(J);

                            // All four keys are required; a missing one throws, leaving rows
                            // already added in list_item but skipping the adapter and chart
                            // update.
                            Model_Statistics _map = new Model_Statistics(jsonObject.getString("StatisticId"),jsonObject.getString("Year"),jsonObject.getString("TotalCount"),
                                    jsonObject.getString("TotalCountFormatted"));

                            list_item.add(_map);
                            // TotalCount becomes the bar height and J the x index paired with
                            // xVals[J]. For Records
                            // [{Year:"2019",TotalCount:"12"},{Year:"2020",TotalCount:"30"}] this
                            // gives entries (12,0) and (30,1) labelled "2019" and "2020". A
                            // non-numeric count throws NumberFormatException, caught below.
                            yVals.add(new BarEntry(Float.parseFloat(jsonObject.getString("TotalCount")), J));
                            xVals.add(jsonObject.getString("Year"));
                        }


                        // Counts every row list_item holds, including rows kept from earlier
                        // calls, not only those from this response.
                        if(list_item.size()>0)
                        {
                            TextNoRecord.setVisibility(View.GONE);

                            _adapter.notifyDataSetChanged();

                            // The data set has an empty label, and its colours come from the
                            // library's JOYFUL_COLORS template.
                            BarDataSet set1 = new BarDataSet(yVals, "");
                            BarData data = new BarData(xVals, set1);
                            set1.setColors(ColorTemplate.JOYFUL_COLORS);

                            chart.setData(data);
                        }
                        else
                        {
                            TextNoRecord.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), ResponseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // Network or HTTP errors end here: hide the indicator and show the network_fail
                // string resource as a short toast.
                avi.setVisibility(View.GONE);

                AppHelpers.showToastFromResource(statistics_home.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
            }

        });
    }



    /**
     * A task whose background step only calls GetData and returns a fixed string; the page number
     * given to the constructor is not stored, and the pre- and post-steps add nothing to the base
     * class.
     */
    private class LoadMoreTask extends AsyncTask<String, Void, String>
    {

        public LoadMoreTask(int pageNumber) {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... params)
        {
            GetData();
            return "All Done!";
        }

        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);

        }
    }

    /**
     * Fetches the state list with a hand-built form-encoded POST on a background thread, then
     * fills appClass.rows_item and opens the state picker on the main thread.
     */
    public class BackgroundState extends AsyncTask<Void, String, String>
    {
        public String response = "";
        public JSONObject jobj = null;
        public JSONArray jarray=null;


        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            // The progress dialog stays up until onPostExecute dismisses it, whether or not the
            // request succeeded.
            Aleart_Dailog.Progressbar_Show(getActivity());

        }

        @Override
        public String doInBackground(Void... params)
        {
            HttpURLConnection conn = null;
            try
            {

                String data = "";
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Each name and value is URL-encoded separately and joined with "=" and "&",
                // producing an application/x-www-form-urlencoded body.
                data = URLEncoder.encode("APIKey", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.KEY_New,
                        "UTF-8");
                data += "&" + URLEncoder.encode("APIPassword", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.PASS_New,
                        "UTF-8");

                // The country comes from the saved session preferences, so the state list depends
                // on the country stored earlier.
                data += "&" + URLEncoder.encode("CountryId", "UTF-8")
                        + "="
                        + URLEncoder.encode(sess.getPreferences(getActivity(), "CountryId"),
                        "UTF-8");


                data += "&" + URLEncoder.encode("act", "UTF-8")
                        + "="
                        + URLEncoder.encode("loc-state-list",
                        "UTF-8");

                // The whole body is written and the stream closed before getInputStream is called,
                // which is when the response is read.
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    // Each line gets a newline back; trim removes the final one and any
                    // surrounding whitespace.
                    sb.append(line + "\n");
                }
                reader.close();
                is.close();
                data = sb.toString().trim();
                return data;
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Reached only after a caught exception; null makes onPostExecute skip parsing but
            // still open the picker.
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            Aleart_Dailog.Progressbar_Dismiss(getActivity());

            response = result;
            try {
                // Logging is wrapped in its own try so a null result cannot stop the parsing and
                // picker launch below.
                Log.e("Country Array List: ", response);

            } catch (Exception e) {

                e.printStackTrace();
            }

            try
            {
                if(response != null)
                {
                    // Cleared again so only this response's states are listed, even if rows were
                    // added since inView cleared it.
                    appClass.rows_item.clear();

                    jobj= new JSONObject(response);

                    jarray=jobj.getJSONArray("Records");

                    for (int i = 0; i < jarray.length(); i++)
                    {
                        JSONObject jblock=jarray.getJSONObject(i);

                        // Each state becomes a Model_List_Values with id and name and two empty
                        // strings. A JSONException partway leaves the rows added so far, and the
                        // picker still opens with them.
                        Model_List_Values _map = new Model_List_Values(jblock.getString("StateId"),jblock.getString("State"), "", "");
                        appClass.rows_item.add(_map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent intent=new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title","Select State");
            // Called on the fragment, so the result comes back to this fragment's onActivityResult
            // with RE_CODE_STATE.
            startActivityForResult(intent, RE_CODE_STATE);
            super.onPostExecute(result);
        }
    }

    /**
     * Same request-parse-pick sequence as BackgroundState, but asks for cities of STATE_ID and
     * opens the picker under RE_CODE_PROFILE.
     */
    public class BackgroundProfile extends AsyncTask<Void, String, String>
    {
        public String response = "";
        public JSONObject jobj = null;
        public JSONArray jarray=null;


        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            Aleart_Dailog.Progressbar_Show(getActivity());

        }

        @Override
        public String doInBackground(Void... params)
        {
            HttpURLConnection conn = null;
            try
            {

                String data = "";
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                data = URLEncoder.encode("APIKey", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.KEY_New,
                        "UTF-8");
                data += "&" + URLEncoder.encode("APIPassword", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.PASS_New,
                        "UTF-8");

                // STATE_ID is the state picker result stored just before this task was started.
                data += "&" + URLEncoder.encode("StateId", "UTF-8")
                        + "="
                        + URLEncoder.encode(STATE_ID,
                        "UTF-8");



                data += "&" + URLEncoder.encode("act", "UTF-8")
                        + "="
                        + URLEncoder.encode("loc-city-list",
                        "UTF-8");

                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                reader.close();
                is.close();
                data = sb.toString().trim();
                return data;
            }
            catch (MalformedURLException e)
            {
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
        public void onPostExecute(String result) {

            Aleart_Dailog.Progressbar_Dismiss(getActivity());

            response = result;
            try {
                Log.e("Country Array List: ", response);

            } catch (Exception e) {

                e.printStackTrace();
            }

            try
            {
                if(response != null)
                {
                    // Replaces the state rows with cities so the second picker lists only this
                    // response.
                    appClass.rows_item.clear();

                    jobj= new JSONObject(response);

                    jarray=jobj.getJSONArray("Records");

                    for (int i = 0; i < jarray.length(); i++)
                    {
                        JSONObject jblock=jarray.getJSONObject(i);

                        // Cities use the CityId and City keys; the id becomes CITY_ID once picked.
                        Model_List_Values _map = new Model_List_Values(jblock.getString("CityId"),jblock.getString("City"), "", "");
                        appClass.rows_item.add(_map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A screen that left while the list loaded has no activity to open the picker from.
            if (getActivity() == null) {
                return;
            }
            Intent intent=new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title","Select City");
            // The RE_CODE_PROFILE result carries both ID and Name, which onActivityResult stores
            // before calling GetData.
            startActivityForResult(intent, RE_CODE_PROFILE);
            super.onPostExecute(result);
        }
    }

}
