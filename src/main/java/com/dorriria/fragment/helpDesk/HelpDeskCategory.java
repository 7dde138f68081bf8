/*
 * Shows the help-desk category grid for one menu. It reads the menu id from its arguments, checks
 * connectivity, and fetches the category list from the server on an AsyncTask. The background task
 * posts a form request and returns the raw body. onPostExecute hands that body to ReadJson, which
 * rebuilds _listItem and attaches a fresh AdapterHdCategory to the grid. The loading indicator and
 * the no-record and no-internet layouts are toggled around this flow.
 */
package com.dorriria.fragment.helpDesk;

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

public class HelpDeskCategory extends Fragment implements View.OnClickListener{
    View view = null;
    /**
     * Filled only by ReadJson and shared by reference with the adapter, so clearing it also
     * empties what the grid shows.
     */
    private List<helpDeskCateModel> _listItem = new ArrayList<>();
    JSONObject jsonObject;
    JSONArray jsonArray;
    ProgressBar progressSplash;
    ConnectionDetector connectionDetector;
    SessionManager sess;
    RelativeLayout LayoutNoInternet,NoRecord;
    String MENU_ID="";
    AVLoadingIndicatorView avi;
    AdapterHdCategory _adapter;

    GridView _list_view;

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so setup and the fetch run only the first time.
        // Later calls return the cached grid without reloading.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void inView() {
        avi=(AVLoadingIndicatorView) view.findViewById(R.id.avi);
        Bundle b = getArguments();
        // Requires arguments carrying "menu_id"; without a Bundle this call throws.
        MENU_ID=b.getString("menu_id");
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        sess=new SessionManager(getActivity());
        _list_view=(GridView)view.findViewById(R.id._list_view);
        ViewCompat.setNestedScrollingEnabled( _list_view , true);
        progressSplash=(ProgressBar)view.findViewById(R.id.progressSplash);
        connectionDetector=new ConnectionDetector(getActivity());
    }
    /**
     * Without connectivity, only the no-internet layout is shown. No request is queued, and
     * nothing retries until Reload has installed its click handler.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet())
        {
            GetCategory getCategory = new GetCategory(getActivity());
            // Passes the saved SELECTED_COUNTRY preference and the menu id as the task parameters.
            getCategory.execute(sess.getPreferences(getActivity(),"SELECTED_COUNTRY"),MENU_ID);
        }
        else
            {
            LayoutNoInternet.setVisibility(View.VISIBLE);
        }

    }

    public String ReadJson(String result)
    {
        if (result != null)
        {
            try
            {
                // The list is cleared first so a repeated load replaces items instead of appending
                // them. If a record lacks one of the five keys, getString throws; the catch then
                // leaves the items read so far in the list without attaching a new adapter.
                _listItem.clear();
                jsonObject      =   new JSONObject(result);
                // Expects a top-level object with a "Records" array, and each entry becomes one
                // helpDeskCateModel.
                jsonArray       =   jsonObject.getJSONArray("Records");

                for(int i = 0; i<jsonArray.length(); i++)
                {
                    jsonObject  =   jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                        helpDeskCateModel json = new helpDeskCateModel(
                                jsonObject.getString("ContactDeskId"),
                                jsonObject.getString("ContactDeskType"),
                                jsonObject.getString("Title"),
                                jsonObject.getString("PCategoryId"),
                                jsonObject.getString("PCategoryTitle")
                        );
                        _listItem.add(json);
                        }
                    else
                    {
                        Toast.makeText(getActivity(),"Internet Connections Fail",Toast.LENGTH_SHORT).show();
                    }
                }
                // A new adapter is built after every parse that completes, bound to the same
                // _listItem and the menu id.
                _adapter=new AdapterHdCategory(getActivity(), _listItem,MENU_ID);
                _list_view.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Always returns null; callers use it only for its effect on the list and grid.
        return null;
    }
    /**
     * Only wires the no-internet layout so that a tap re-runs GetRecord; a retry is possible only
     * after this has been called.
     */
    public void Reload(){
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetRecord();
            }
        });
    }
    private class GetCategory extends AsyncTask<String, Void, String> {
        public GetCategory(Context c) {

        }


        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter  writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                // A form-encoded body with the action name and the API key and password from
                // appClass, each part URL-encoded in UTF-8.
                String data = URLEncoder.encode("act", "UTF-8")
                        + "=" + URLEncoder.encode("m-contact-desk-list", "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "="
                        + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8")
                        + "="
                        + URLEncoder.encode(appClass.PASS_New, "UTF-8");

                // The body must be written and closed before getInputStream, which sends the
                // request and waits for the reply.
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with newlines and the trailing one is removed by trim, so
                    // JSON split across lines still parses.
                    sb.append(line + "\n");
                }
                reader.close();
                is.close();
                String result1 = sb.toString().trim();
                return result1;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after an exception; the null result makes ReadJson skip parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the indicator shown in onPreExecute, whatever the outcome.
            getLoadingIndicator(HelpDeskCategory.this).setVisibility(View.GONE);
            ReadJson(result);
            // An empty list shows the no-record view. A null result leaves _listItem untouched, so
            // a failed first load also lands here. The no-internet layout is hidden only on the
            // non-empty branch.
            if(getListItems(HelpDeskCategory.this).size()<=0){
                getNoRecordView(HelpDeskCategory.this).setVisibility(View.VISIBLE);;
            }else {
                getNoInternetLayout(HelpDeskCategory.this).setVisibility(View.GONE);
                getNoRecordView(HelpDeskCategory.this).setVisibility(View.GONE);;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            getLoadingIndicator(HelpDeskCategory.this).setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

    /**
     * These static accessors let GetCategory reach the fragment's fields through
     * HelpDeskCategory.this.
     */
    public static AVLoadingIndicatorView getLoadingIndicator(HelpDeskCategory fragment){
        return fragment.avi;
    }

    public static List getListItems(HelpDeskCategory fragment){
        return fragment._listItem;
    }
    public static RelativeLayout getNoRecordView(HelpDeskCategory fragment){
        return fragment.NoRecord;
    }
    public static RelativeLayout getNoInternetLayout(HelpDeskCategory fragment){
        return fragment.LayoutNoInternet;
    }
}
