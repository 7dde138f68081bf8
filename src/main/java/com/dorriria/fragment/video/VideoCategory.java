/*
 * Shows a grid of video categories for one menu, fetched from the app's web API. On first view
 * creation it binds the views, reads the menu id from the arguments and, when online, starts a
 * background POST carrying that id and the stored country preference. The response text returns on
 * the UI thread, where ReadJson turns its Records into row_item and attaches a new adapter to the
 * grid. The no-internet layout shows when a request fails with nothing listed, and tapping it
 * repeats the request.
 */
package com.dorriria.fragment.video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

public class VideoCategory extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so setup and the first request happen only on the first
     * onCreateView.
     */
    public View view = null;
    public AVLoadingIndicatorView avi;
    public GridView _list_view;
    public JSONArray jsonArray;
    /**
     * Holds the whole response object first, then each record in turn, while ReadJson runs.
     */
    public JSONObject jsonObject;
    public Adapter_VideoCategory adapter_photoCategory;
    /**
     * Backing list for the grid adapter; ReadJson replaces its contents and onPostExecute checks
     * its size.
     */
    public List<Model_Video_Category> row_item = new ArrayList<Model_Video_Category>();
    public ConnectionDetector connectionDetector;
    /**
     * Read from the "menu_id" argument, sent as MenuId with each request and also passed to every
     * new adapter.
     */
    public String MENU_ID = "";
    public RelativeLayout LayoutNoInternet;
    public  SessionManager sess;

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    //Binding views and reading arguments
    private void inView() {
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // getArguments() must be non-null, so the fragment needs a Bundle; a missing "menu_id"
        // leaves MENU_ID null.
        MENU_ID = getArguments().getString("menu_id");
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        _list_view = (GridView) view.findViewById(R.id._list_view);
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        connectionDetector = new ConnectionDetector(getActivity());
    }

    //Calling web api
    public class GetPhotoCategory extends AsyncTask<String, Void, String> {
        public GetPhotoCategory(Context context) {
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work, so the spinner covers the whole
            // request.
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }


        /**
         * Runs off the UI thread with params[0] as the country id. Returns the trimmed body, its
         * lines joined by newlines, or null after a URL or I/O error.
         */
        public String doInBackground(String... params) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Each key and value is URL-encoded and the pairs are joined with '&'; unlike an
                // album request, no CategoryId or Keyword is sent.
                String post_data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-categories-list", "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("CountryId","UTF-8") + "=" + URLEncoder.encode(params[0],"UTF-8")
                        + "&" + URLEncoder.encode("MenuId", "UTF-8") + "=" + URLEncoder.encode(MENU_ID, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // The request body is already written and closed; getInputStream completes the
                // request and waits for the reply.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                return builder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the connection after both success and failure.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread and hides the spinner before the result is inspected.
            avi.setVisibility(View.GONE);
            // A null result is skipped by ReadJson. Example: if a retry fails after an earlier
            // success, row_item still holds the old categories and the layout is hidden.
            ReadJson(result);
            // The layout is hidden when at least one category arrived, and shown when the request
            // failed with nothing listed, so the user can retry.
            if (row_item.size() > 0) {
                LayoutNoInternet.setVisibility(View.GONE);
            } else if (result == null) {
                LayoutNoInternet.setVisibility(View.VISIBLE);
            }
        }

        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    //Reading from json data
    public String ReadJson(String json) {
        if (json != null) {
            try {
                // Records are parsed into a separate list first. A malformed body, or a record
                // without "CategoryId" or "Title", throws before the shared list is touched.
                List<Model_Video_Category> parsed = new ArrayList<Model_Video_Category>();
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("Records");
                Model_Video_Category modelPhotoCategory;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        modelPhotoCategory = new Model_Video_Category(jsonObject.getString("CategoryId"), jsonObject.getString("Title"));
                        parsed.add(modelPhotoCategory);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                row_item.clear();
                row_item.addAll(parsed);
                // The adapter receives MENU_ID along with the list.
                adapter_photoCategory = new Adapter_VideoCategory(getActivity(), row_item, MENU_ID);
                _list_view.setAdapter(adapter_photoCategory);
                adapter_photoCategory.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //Call web api if Internet not connected
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetRecord();
            }
        });
    }

    /**
     * When online, starts one request with the stored country preference; when offline, it only
     * shows the no-internet layout.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            new GetPhotoCategory(getActivity()).execute(sess.getPreferences(getActivity(),"SELECTED_COUNTRY"));
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // inView runs first because GetRecord and Reload use the views, session and connection
        // helper it sets up.
        if (view == null) {
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            inView();
            GetRecord();
            Reload();
        }
        return view;
    }
}
