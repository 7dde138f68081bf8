/*
 * Shows a grid of video albums for one category and menu, fetched from the app's web API. On first
 * view creation it binds the views, reads the category and menu ids from the arguments and, when
 * the device is online, starts a background POST. The country id for that POST comes from the
 * stored session preference. The response text returns on the UI thread, ReadJson turns it into
 * row_item and hands that to a fresh grid adapter, and onPostExecute then decides whether the
 * no-internet layout shows. Tapping that layout repeats the request.
 */
package com.dorriria.fragment.video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class VideoAlbum extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept; a non-null value tells onCreateView that setup and the first request
     * have already run.
     */
    public View view = null;
    public AVLoadingIndicatorView avi;
    public GridView _list_view;
    public JSONArray jsonArray;
    /**
     * Scratch state for ReadJson: it first holds the whole response object, then is overwritten by
     * each record in turn.
     */
    public JSONObject jsonObject;
    public Adapter_VideoAlbum adapter_photoAlbum;
    /**
     * Backing list handed to the grid adapter; ReadJson replaces its contents, and onPostExecute
     * reads its size to choose the no-internet layout's visibility.
     */
    public List<Model_Video_Album> row_item = new ArrayList<Model_Video_Album>();
    public ConnectionDetector connectionDetector;
    public RelativeLayout LayoutNoInternet;
    /**
     * Filled from the arguments in inView and sent as CategoryId with every album request.
     */
    public String CATEGORY_ID = "";
    public String MENU_ID = "";
    public SessionManager sess;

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
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        sess = new SessionManager(getActivity());

        _list_view = (GridView) view.findViewById(R.id._list_view);
        // Nested scrolling is enabled so the grid can scroll together with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(_list_view, true);
        connectionDetector = new ConnectionDetector(getActivity());


        //getting CATEGORY_ID & MENU_ID
        CATEGORY_ID = getArguments().getString("cate_id");
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle; a
        // missing key leaves the field null.
        MENU_ID = getArguments().getString("menu_id");
    }

    //Calling web api
    public class GetPhotoAlbum extends AsyncTask<String, Void, String> {
        /**
         * Keeps the last response text, or null when the request failed.
         */
        public String result = "";

        public GetPhotoAlbum(Context context) {
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }


        /**
         * Runs off the UI thread; params[0] is the country id passed by GetRecord. Returns the
         * response body with its lines joined by newlines and trimmed, or null after a URL or I/O
         * error.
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
                // Form body: every key and value is URL-encoded and the pairs are joined with '&';
                // Keyword is always sent empty.
                String post_data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-albumv-list", "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8")
                        + "&" + URLEncoder.encode("CategoryId", "UTF-8") + "=" + URLEncoder.encode(CATEGORY_ID, "UTF-8")
                        + "&" + URLEncoder.encode("CountryId","UTF-8") + "=" + URLEncoder.encode(params[0],"UTF-8")
                        + "&" + URLEncoder.encode("Keyword", "UTF-8") + "=" + URLEncoder.encode("", "UTF-8")
                        + "&" + URLEncoder.encode("MenuId", "UTF-8") + "=" + URLEncoder.encode(MENU_ID, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // The body is written and its stream closed first; getInputStream then completes
                // the request and blocks until the response arrives.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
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
                // Runs on success and on failure, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread with doInBackground's return value; the spinner is hidden
            // whatever the outcome.
            avi.setVisibility(View.GONE);
            this.result = result;
            if (this.result != null) {
                Log.e("Videos", this.result);
            }
            // ReadJson skips a null result. Example: a failed first request leaves row_item empty,
            // so the layout is shown below; a body with an empty Records array also empties the
            // list, but since result is non-null the layout keeps its current visibility.
            ReadJson(this.result);
            // The no-internet layout is hidden when at least one album arrived, and shown when the
            // request failed with nothing listed, so the user can retry.
            if (row_item.size() > 0) {
                LayoutNoInternet.setVisibility(View.GONE);
            } else if (result == null) {
                LayoutNoInternet.setVisibility(View.VISIBLE);
            }

        }
    }

    //Reading from json data
    public String ReadJson(String json) {
        if (json != null) {
            try {
                // Records are parsed into a separate list first. A malformed body, or a record
                // missing any key, throws before the shared list is touched, so it stays as it was.
                List<Model_Video_Album> parsed = new ArrayList<Model_Video_Album>();
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("Records");
                Model_Video_Album model_photo_category;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        model_photo_category = new Model_Video_Album(jsonObject.getString("VAlbumId"), jsonObject.getString("Title"),
                                jsonObject.getString("VideoType"), jsonObject.getString("EntryDateTime"),
                                jsonObject.getString("CreditId"), jsonObject.getString("CreditTitle"),
                                jsonObject.getString("CreditCompany"), jsonObject.getString("CreditURL"),
                                jsonObject.getString("URLs"),jsonObject.getString("Files"));
                        parsed.add(model_photo_category);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                row_item.clear();
                row_item.addAll(parsed);
                // A new adapter over the same list is built after every successful parse and
                // replaces the grid's previous adapter.
                adapter_photoAlbum = new Adapter_VideoAlbum(getActivity(), row_item);
                _list_view.setAdapter(adapter_photoAlbum);
                adapter_photoAlbum.notifyDataSetChanged();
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
     * When online, starts one request with the stored country preference as the task's only
     * parameter; when offline, it only shows the no-internet layout and leaves row_item as it is.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet()) {
            new GetPhotoAlbum(getActivity()).execute(sess.getPreferences(getActivity(),"SELECTED_COUNTRY"));
        } else {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inView must run before GetRecord and Reload, because both use the views, session and
        // connection helper it creates; later calls return the cached view without refetching.
        if (view == null) {
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            inView();
            GetRecord();
            Reload();
        }
        return view;
    }
}
