/*
 * A Fragment that loads the article categories for one menu and shows them in a GridView through
 * Adapter_ArticleCategory. onCreateView inflates the layout once, then inView binds the views and
 * reads menu_id, and GetRecord starts the load. GetRecord either shows LayoutNoInternet or runs
 * GetCategory with the saved country and MENU_ID. GetCategory posts a URL-encoded form on a
 * background thread, and onPostExecute hands the body to ReadJson. ReadJson rebuilds _listItem and
 * attaches a new adapter, and onPostExecute then shows NoRecord when the list is empty.
 */
package com.dorriria.fragment.artical;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class ArticleCategory extends Fragment implements View.OnClickListener {

    /**
     * The cached root view. Non-null after the first onCreateView, which stops a second inflation
     * and reload.
     */
    public View view = null;


    public GridView _list_view;

    public Adapter_ArticleCategory adapter_articleCategory;
    public List<Model_Article_Category> _listItem = new ArrayList<>();
    public ProgressBar progressSplash;
    public AVLoadingIndicatorView avi;

    public ConnectionDetector connectionDetector;
    public RelativeLayout LayoutNoInternet, NoRecord;

    /**
     * Overwritten by each ReadJson call. jsonObject first holds the whole response, then each
     * record in turn.
     */
    public JSONArray jsonArray;
    public JSONObject jsonObject;

    public String MENU_ID = "";
    public SessionManager sess;

    public ArticleCategory() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        if (view == null) {

            view = inflater.inflate(R.layout.f_artical_home, container, false);

            inView();

            // Must follow inView, because GetRecord uses connectionDetector, sess and MENU_ID set
            // there.
            GetRecord();

        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }


    private void inView() {

        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi);
        // getArguments() must be non-null and should carry "menu_id". A missing key leaves MENU_ID
        // null.
        MENU_ID = getArguments().getString("menu_id");

        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);

        sess = new SessionManager(getActivity());

        _list_view = (GridView) view.findViewById(R.id._list_view);

        // Lets the grid scroll cooperatively inside a nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(_list_view, true);

        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);

        connectionDetector = new ConnectionDetector(getActivity());

    }

    public void GetRecord() {

        if (connectionDetector.isConnectedToInternet()) {

            // The argument order matters, because doInBackground reads arg0[0] as the country id
            // and arg0[1] as the menu id.
            new GetCategory(getActivity()).execute(sess.getPreferences(getActivity(), "SELECTED_COUNTRY"), MENU_ID);

        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    public class GetCategory extends AsyncTask<String, Void, String> {

        /**
         * The context argument is accepted but not stored, so the task reaches the fragment
         * through the enclosing instance.
         */
        public GetCategory(Context applicationContext) {

        }


        /**
         * Runs off the main thread. It returns the trimmed response body, or null after a
         * malformed URL or I/O error.
         */
        @Override
        public String doInBackground(String... arg0) {

            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);

                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Builds a form body of the shape
                // act=m-categories-list&APIKey=…&CountryId=…&MenuId=…, with each name and value
                // URL-encoded. Both arg0 entries must be non-null, because URLEncoder.encode does
                // not accept null.
                String data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-categories-list", "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("CountryId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8")
                        + "&" + URLEncoder.encode("MenuId", "UTF-8") + "=" + URLEncoder.encode(arg0[1], "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                // The writer is closed before getInputStream, so the full request body is sent
                // before the response is read.
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();

                String line = "";
                while ((line = bufferedReader.readLine()) != null) {

                    // readLine drops line breaks, so one is added back per line. The trim on
                    // return removes the last one.
                    stringBuilder.append(line + "\n");
                }

                bufferedReader.close();
                inputStream.close();


                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the normal return, so the connection is always
                // released.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            return null;

        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public void onPostExecute(String result) {

            // Runs on the main thread after the background work. A null result leaves _listItem
            // unchanged.
            avi.setVisibility(View.GONE);
            ReadJson(result);
            // The empty check runs after ReadJson, so it sees the list that was just rebuilt.
            if (getListItem(ArticleCategory.this).size() <= 0) {
                getNoRecord(ArticleCategory.this).setVisibility(View.VISIBLE);
            } else {
                // With records present, both overlays are hidden, including a LayoutNoInternet
                // shown by an earlier offline attempt.
                getLayoutNoInternet(ArticleCategory.this).setVisibility(View.GONE);
                getNoRecord(ArticleCategory.this).setVisibility(View.GONE);
            }


        }

        @Override
        public void onPreExecute() {
            // Shows the indicator on the main thread before the request starts.
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }


    }

    public String ReadJson(String result) {

        if (result != null) {
            try {

                // The list is cleared before parsing, so each load replaces the categories instead
                // of adding to them.
                _listItem.clear();
                jsonObject = new JSONObject(result);
                // getJSONArray throws JSONException when Records is missing or not an array. This
                // leaves _listItem empty, and the NoRecord panel then appears.
                jsonArray = jsonObject.getJSONArray("Records");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {

                        // Each record needs CategoryId and Title. A missing field throws and stops
                        // parsing of the remaining records.
                        Model_Article_Category obj = new Model_Article_Category(jsonObject.getString("CategoryId"), jsonObject.getString("Title"));
                        _listItem.add(obj);

                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }

                // A new adapter is attached on every successful parse, sharing _listItem and
                // passing the current MENU_ID.
                adapter_articleCategory = new Adapter_ArticleCategory(getActivity(), _listItem,MENU_ID);

                _list_view.setAdapter(adapter_articleCategory);

                // notify data changes to list adapater

                adapter_articleCategory.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }


    /**
     * Only installs the retry handler. After that, tapping LayoutNoInternet calls GetRecord, which
     * checks connectivity again.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }

    /**
     * These static accessors return the given fragment's fields, and onPostExecute uses them to
     * reach the list and the panels.
     */
    public static AVLoadingIndicatorView getAvi(ArticleCategory fragment){
        return fragment.avi;
    }

    public static List<Model_Article_Category> getListItem(ArticleCategory fragment) {
        return fragment._listItem;
    }

    public static RelativeLayout getNoRecord(ArticleCategory fragment) {
        return fragment.NoRecord;
    }

    public static RelativeLayout getLayoutNoInternet(ArticleCategory fragment) {
        return fragment.LayoutNoInternet;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }



}
