/*
 * Fetches yearly statistics for a menu id and shows them both as a list and as a bar chart.
 * onCreateView inflates the layout once and keeps it. inView then reads the fragment arguments,
 * connects the RecyclerView to an adapter that shares list_item, and requests data when online. In
 * the POST callback the reply becomes Model_Statistics rows appended to list_item and bar entries
 * keyed by index. After that the adapter is notified and the chart is filled. Arguments must be
 * set before the view is created, because inView reads them without a check.
 */
package com.dorriria.fragment.statistics;

import app.helpers.AppHelpers;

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
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class statistics extends Fragment {

    /**
     * Only MENU_ID is sent in the request; CATE_ID and the two P ids are read from the arguments
     * and stored.
     */
    public String MENU_ID = "", CATE_ID = "";
    public ConnectionDetector conn;
    public SessionManager sess;
    public TextView TextNoRecord;
    public AVLoadingIndicatorView avi;
    public Adapter_Statistics _adapter;
    public RecyclerView R_View;
    public List<Model_Statistics> list_item;
    public int page_number = 1;
    public View rootView;
    public String PSubCategoryId = "", PCategoryId = "";

    public statistics() {
        // The list is created once here and handed by reference to the adapter, so rows added in
        // the callback appear after notifyDataSetChanged.
        list_item = new ArrayList<>();
    }

    /**
     * MENU_ID must already have been read from the arguments, otherwise the empty default is sent
     * as MenuId.
     */
    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "m-statistics-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("MenuId", MENU_ID);
        SendRGetData(params);
    }

    private void SendRGetData(RequestParams params1) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params1, " URl Data");
        // 30 seconds, given in milliseconds.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");

                    Log.e("Response", response);

                    JSONObject jsonObject = new JSONObject(response);

                    // optBoolean gives false when Status is missing or not a boolean, so such
                    // replies take the Message toast branch; if Message is missing as well,
                    // getString throws and the catch hides the spinner.
                    boolean Status = jsonObject.optBoolean("Status");

                    if (Status) {

                        ArrayList<String> xVals = new ArrayList<String>();
                        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();


                        // Records is read as a string and parsed again, so it must hold a JSON
                        // array or that array's text.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("Records"));

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject c = jsonArray.getJSONObject(i);

                            Model_Statistics item = new Model_Statistics(c.getString("StatisticId"),
                                    c.getString("Year"),
                                    c.getString("TotalCount"),
                                    c.getString("TotalCountFormatted"));
                            // Rows are appended without clearing, so each successful call adds to
                            // the rows already listed.
                            list_item.add(item);
                            // A bar's height is TotalCount parsed as a float and its x index is i,
                            // matching xVals at the same index; for example, record 0 with
                            // TotalCount "1200" becomes a bar of height 1200 labelled with that
                            // record's Year. A non-numeric TotalCount throws, and rows added
                            // before it stay in list_item without a notify.
                            yVals.add(new BarEntry(Float.parseFloat(c.getString("TotalCount")), i));
                            xVals.add(c.getString("Year"));
                        }

                        // This checks the whole list, not only this reply, so an empty Records
                        // still hides the no-record text when earlier rows exist.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged(); // refresh data
                            BarChart chart = (BarChart) rootView.findViewById(R.id.barchart);
                            BarDataSet set1 = new BarDataSet(yVals, "");
                            // Bars rise over 1000 ms when the chart is drawn.
                            chart.animateY(1000);
                            BarData data = new BarData(xVals, set1);
                            set1.setColors(ColorTemplate.JOYFUL_COLORS);
                            chart.setData(data);
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                        }

                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The same handler covers decoding, JSON and view errors alike.
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // Runs on connection errors and on non-success HTTP status codes.
                AppHelpers.showToastFromResource(statistics.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inView and its request run only on the first
        // creation for this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_statities, container, false);
            inView(rootView);
        }
        return rootView;
    }

    private void inView(View rootView1) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) rootView1.findViewById(R.id.avi);
        Bundle bundle = this.getArguments();
        // getArguments must not be null here, or the getString calls throw.
        MENU_ID = bundle.getString("menu_id");
        CATE_ID = bundle.getString("cate_id");
        PSubCategoryId = bundle.getString("PSubCategoryId");
        PCategoryId = bundle.getString("PCategoryId");
        TextNoRecord = (TextView) rootView1.findViewById(R.id.TextNoRecord);
        R_View = (RecyclerView) rootView1.findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));

        _adapter = new Adapter_Statistics(getActivity(), list_item);
        R_View.setAdapter(_adapter);

        // When offline no request is made, and neither the spinner nor the no-record text is
        // changed here.
        if (conn.isConnectedToInternet()) {
            GetData();
        }
    }

    /**
     * doInBackground calls GetData and returns a fixed string; onPostExecute only passes that
     * string to super.
     */
    private class LoadMoreTask extends AsyncTask<String, Void, String> {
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
}
