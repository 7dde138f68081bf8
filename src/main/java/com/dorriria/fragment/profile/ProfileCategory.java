/*
 * Shows a grid of profile sub-categories fetched from the server for a parent category id passed
 * in the fragment arguments. onCreateView inflates the layout once, inView binds the views and
 * reads the arguments, and GetRecord then starts GetCategory, so inView must run first.
 * GetCategory posts a form request on a background thread and hands the raw body to onPostExecute.
 * onPostExecute calls ReadJson, which rebuilds _listItem and sets a new adapter on the grid. It
 * then uses the size of _listItem to choose between the grid and the empty-state layout.
 */
package com.dorriria.fragment.profile;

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

public class ProfileCategory extends Fragment implements View.OnClickListener {
    public Adapter_ProfileCategory adapter_;
    public View view = null;
    public GridView _list_view;
    /**
     * Shared between ReadJson, which fills it, onPostExecute, which checks its size, and the
     * adapter, which is given this same list object.
     */
    public List<Model_ProfileCategory> _listItem = new ArrayList();
    public ConnectionDetector connectionDetector;
    public JSONArray jsonArray;
    /**
     * Holds the whole response at first, then is overwritten with each record inside the ReadJson
     * loop.
     */
    public JSONObject jsonObject;
    public SessionManager sess;
    public ProgressBar progressSplash;
    public RelativeLayout LayoutNoInternet;
    public RelativeLayout NoRecord;
    public AVLoadingIndicatorView avi;
    /**
     * Only passed on to the adapter; the request sends PCategoryId alone.
     */
    public String MENU_ID = "";
    public String PCategoryId = "";

    public ProfileCategory() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field, so while this fragment instance lives, later calls return
        // the same view and do not fetch again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            inView();
            GetRecord();
        }
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void inView() {
        avi = view.findViewById(R.id.avi);
        // The fragment must be created with an arguments bundle; without one this line throws.
        MENU_ID = getArguments().getString("menu_id");
        PCategoryId = getArguments().getString("PCategoryId");
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        sess = new SessionManager(getActivity());
        _list_view = (GridView) view.findViewById(R.id._list_view);

        ViewCompat.setNestedScrollingEnabled(_list_view, true);

        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs inView to have set connectionDetector, PCategoryId and the layouts. When offline it
     * only shows the no-internet layout; nothing retries unless Reload has attached its click
     * listener.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            GetCategory article = new GetCategory(getActivity());
            article.execute(PCategoryId);
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null on every path; the result reaches the caller through _listItem and the grid
     * adapter. A null response leaves _listItem as it was. Example:
     * {"Records":[{"PSubCategoryId":"7","Title":"A","ProfileCount":"3"}]} yields one model.
     */
    public String ReadJson(String response) {
        String _response;
        if (response != null) {
            _response = response;
            try {
                Log.e("SubCategory: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Cleared before parsing so a reload replaces the items instead of appending to
                // them.
                _listItem.clear();
                jsonObject = new JSONObject(_response);
                jsonArray = jsonObject.getJSONArray("Records");
                for (int j = 0; j < jsonArray.length(); j++) {
                    jsonObject = jsonArray.getJSONObject(j);
                    if (jsonObject != null) {
                        // getString throws if any of the three keys is missing. That aborts the
                        // whole loop, and the catch empties the list so NoRecord shows.
                        Model_ProfileCategory _list = new Model_ProfileCategory(jsonObject.getString("PSubCategoryId"),
                                jsonObject.getString("Title"),
                                jsonObject.getString("ProfileCount"));
                        _listItem.add(_list);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }

                // A new adapter is built on each successful parse, always over the same list
                // object.
                adapter_ = new Adapter_ProfileCategory(getActivity(), _listItem, MENU_ID);
                _list_view.setAdapter(adapter_);
                adapter_.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                _listItem.clear();
            }
        }
        return null;
    }

    /**
     * The context argument is not stored; callbacks reach the views through the enclosing
     * fragment.
     */
    public class GetCategory extends AsyncTask<String, Void, String> {
        public GetCategory(Context context) {
        }

        @Override
        public String doInBackground(String... params) {
            // Receives PCategoryId from execute and shadows the field of the same name.
            String PCategoryId = params[0];
            HttpURLConnection conn = null;
            try {
                String urlString = appClass.BASE_URLC;
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Form-encoded body with four pairs, each name and value URL-encoded in UTF-8.
                String data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("profile-categories-sub-list", "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("PCategoryId", "UTF-8") + "=" + URLEncoder.encode(PCategoryId, "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                // Reading the input stream sends the request; an HTTP error status throws
                // IOException, and the method then returns null.
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with newlines and the result is trimmed, so surrounding
                    // whitespace does not reach the JSON parser.
                    sb.append(line + "\n");
                }
                reader.close();
                is.close();
                String response = sb.toString().trim();
                return response;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return of the response.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after a caught exception; onPostExecute then treats the result as
            // having no records.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread, so it may touch the views directly.
            avi.setVisibility(View.GONE);
            ReadJson(result);
            // NoRecord shows for an empty "Records" array, a failed request or a parse error.
            // LayoutNoInternet is hidden only when at least one item was parsed.
            if (_listItem.size() <= 0) {
                NoRecord.setVisibility(View.VISIBLE);
            } else {
                LayoutNoInternet.setVisibility(View.GONE);
                NoRecord.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public void onPreExecute() {
            // The spinner is shown before the background work starts and hidden first thing in
            // onPostExecute.
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }
    }

    /**
     * Only registers a listener; each later tap on the no-internet layout runs GetRecord again. It
     * must be called after inView, which binds LayoutNoInternet.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetRecord();
            }
        });
    }
}
