/*
 * Shows the announcement categories of one menu in a grid. The root view is built once and kept in
 * a field, so a later onCreateView returns it without fetching again. On first creation the
 * fragment looks up its views, starts the fetch and arms the retry tap. The fetch runs on an
 * AsyncTask that POSTs the saved country and the menu id as a form to appClass.BASE_URLC. Back on
 * the main thread, the Records array is parsed into row_item and a fresh Adapter_AnnCategory is
 * set on the grid. A no-internet layout appears when offline and retries on tap; a no-record
 * layout appears when nothing was parsed.
 */
package com.dorriria.fragment.announcement;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.fragment.event.Model_Event_Category;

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

public class AnnCategory extends Fragment implements View.OnClickListener {
    /**
     * Read from the menu_id argument in inView, so the fragment must be created with an argument
     * Bundle that holds it.
     */
    public String MENU_ID;
    /**
     * Cached root view; a non-null value means setup and the first fetch have already run.
     */
    public View view = null;
    public AVLoadingIndicatorView avi;
    public JSONArray jsonArray;
    /**
     * List shared with the adapter; ReadJson replaces its contents in place.
     */
    public List<Model_Event_Category> row_item = new ArrayList<>();
    public JSONObject jsonObject;
    public SessionManager sess;
    public RelativeLayout NoRecord, LayoutNoInternet;
    public GridView _list_view;
    public ProgressBar progressSplash;
    public ConnectionDetector connectionDetector;
    public Adapter_AnnCategory adapter;

    public AnnCategory() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: inView runs first because GetRecord and Reload use the views, session and
        // connection detector it sets.
        if (view == null) {
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            inView();
            GetRecord();
            Reload();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void inView() {
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        MENU_ID = (getArguments().getString("menu_id"));
        sess = new SessionManager(getActivity());

        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        // Enables nested scrolling so the grid can scroll inside a nested scrolling parent.
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
    }

    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            // Parameters are positional: params[0] is the country id saved in preferences under
            // SELECTED_COUNTRY and params[1] is the menu id.
            new GetPhotoCategory(getActivity()).execute(sess.getPreferences(getActivity(), "SELECTED_COUNTRY"), MENU_ID);
        } else {
            // When offline no request is made; the layout stays visible until a fetch returns
            // records, and Reload makes tapping it retry.
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    public class GetPhotoCategory extends AsyncTask<String, Void, String> {
        public GetPhotoCategory(Context context) {
        }

        @Override
        public String doInBackground(String... params) {
            // Declared outside the try so that finally can disconnect it on every path.
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Each name and value is URL-encoded as UTF-8 and joined with & into a form body;
                // act selects the m-categories-list call, and the API key and password come from
                // appClass.
                String post_data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-categories-list", "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&" +
                        URLEncoder.encode("CountryId", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("MenuId", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                // Closing the writer finishes the body; getInputStream then sends the request and
                // throws IOException for an error status, which lands in the catch below.
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line = "";
                // readLine strips line endings, so each line gets a \n appended and the final trim
                // removes the last one.
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                bufferedReader.close();
                inputStream.close();
                return result.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after an exception, so a null result tells onPostExecute that the
            // request failed.
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground and shows the loading indicator.
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String jsonStr) {
            avi.setVisibility(View.GONE);
            // the response is null when the request failed; Log rejects a null message
            Log.e("AnnCate: ", String.valueOf(jsonStr));
            // ReadJson fills row_item. If parsing fails after an earlier success, row_item keeps
            // the earlier records and the layouts are set from those.
            ReadJson(jsonStr);
            if (row_item.size() <= 0) {
                NoRecord.setVisibility(View.VISIBLE);
            } else {
                // Only a non-empty list hides the no-internet layout, so a retry that returns
                // records clears it.
                LayoutNoInternet.setVisibility(View.GONE);
                NoRecord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null on every path; its work is the side effect on row_item and on the grid's
     * adapter.
     */
    public String ReadJson(String JsonStr) {
        if (JsonStr != null) {
            try {
                // Records are parsed into a separate list first. A missing "Records" or field
                // throws JSONException before the shown list is touched.
                List<Model_Event_Category> parsed = new ArrayList<>();
                // jsonObject is reused: first it holds the whole response, then each record in
                // turn.
                jsonObject = new JSONObject(JsonStr);
                jsonArray = jsonObject.getJSONArray("Records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Model_Event_Category item = new Model_Event_Category(
                                jsonObject.getString("CategoryId"),
                                jsonObject.getString("Title"),
                                jsonObject.getString("MenuId"),
                                jsonObject.getString("LocationCounter"),
                                jsonObject.getString("AnnouncemensCounter")
                        );
                        parsed.add(item);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // Clearing and then adding keeps the same list object, so any adapter that already
                // holds row_item sees the new records.
                row_item.clear();
                row_item.addAll(parsed);
                // A new adapter is created and set on the grid after each successful parse,
                // rebuilding every cell from row_item.
                adapter = new Adapter_AnnCategory(getActivity(), row_item, MENU_ID);
                _list_view.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void Reload() {
        // Sets the retry listener once; each tap calls GetRecord again, which starts a new request
        // when the device is connected.
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }
}
