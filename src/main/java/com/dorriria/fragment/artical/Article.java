/*
 * A Fragment that fetches articles for one menu and category and shows them in a RecyclerView
 * through AdapterArticle. onCreateView inflates the layout once and caches it in X, so inView runs
 * only on the first call. inView reads menu_id and cate_id from the arguments, wires the views and
 * calls GetData when connected. GetData builds the POST parameters, and SendRGetData sends them.
 * On success, each parsed record is appended to list_item and a new adapter is attached, and
 * TextNoRecord is shown if no records were added. Failures hide the loading indicator and show a
 * toast.
 */
package com.dorriria.fragment.artical;

import app.helpers.AppHelpers;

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
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article extends Fragment {

    /**
     * The cached root view. Returning it on later onCreateView calls keeps the loaded list and
     * avoids a second request.
     */
    public View X;
    public SessionManager sess;
    public ConnectionDetector conn;
    public AVLoadingIndicatorView avi;
    public TextView TextNoRecord;

    public String MENU_ID = "";
    public String CATE_ID = "";
    /**
     * Sent as the "page" parameter alongside a fixed limit of 10 records per page.
     */
    public int page_number=1;
    public RecyclerView R_View;
    /**
     * Shared with the adapter. Each successful response appends its records to the same list.
     */
    public List<Model_AllData> list_item = new ArrayList<>();
    public AdapterArticle _adapter;

    private void inView(View v){

        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi=(AVLoadingIndicatorView)v.findViewById(R.id.avi);
        // getArguments() must be non-null here, or this throws NullPointerException. A missing key
        // leaves the field null.
        MENU_ID = getArguments().getString("menu_id");
        CATE_ID = getArguments().getString("cate_id");

        TextNoRecord = (TextView)v.findViewById(R.id.TextNoRecord);
        R_View = v.findViewById(R.id.R_View);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        R_View.setLayoutManager(linearLayoutManager);

        // The adapter is created here but only attached to R_View once a response yields records.
        _adapter = new AdapterArticle(getActivity(), list_item);

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // When offline, no request is made and the list stays empty.
        if (conn.isConnectedToInternet()) {
            GetData();
        }

    }


    /**
     * CountryId and LanguageId come from the saved session preferences, while MenuId and
     * CategoryId come from the fragment arguments.
     */
    public void GetData(){


        RequestParams params = new RequestParams();
        params.put("act","m-articles-list");
        params.put("APIKey",appClass.KEY_New);
        params.put("APIPassword",appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(getActivity(),"SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(getActivity(),"SELECTED_LANG"));
        params.put("MenuId", MENU_ID);
        params.put("CategoryId", CATE_ID);
        params.put("limit", "10");
        params.put("page", page_number);

        SendRGetData(params);

    }
    private void SendRGetData(RequestParams params) {

        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // Requests give up after 30000 ms and then go to onFailure.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    avi.setVisibility(View.GONE);

                    // The body is decoded as UTF-8 before parsing as a JSON object.
                    String str = new String(response, "UTF-8");
                    Log.e("ContactResponse",str);
                    JSONObject object = new JSONObject(str);
                    // optBoolean yields false when Status is missing or not a boolean. That takes
                    // the else branch, where a missing Message makes getString throw into the
                    // outer catch.
                    boolean Status = object.optBoolean("Status");
                    if (Status) {

                        // Records is read as a string and parsed again. Every field listed below
                        // must be present, or getString throws and that record is skipped.
                        JSONArray arr = new JSONArray(object.getString("Records"));
                        for (int i= 0; i < arr.length(); i++) {

                            // A per-record try, so one malformed record is logged and skipped
                            // while the remaining records still load.
                            try {
                            JSONObject obj = arr.getJSONObject(i);
                            Model_AllData DataPref = new Model_AllData(obj.getString("ArticleId"),obj.getString("ShowPostOption"),obj.getString("ShowPostOptionTitle"),obj.getString("Title"),obj.getString("Content"),obj.getString("EntryDateTime"),obj.getString("CreditId"),obj.getString("CreditCompany"),obj.getString("CreditURL"),obj.getString("Photos"),obj.getString("PDFs"),obj.getString("Audio"));
                            list_item.add(DataPref);
                            } catch (Exception ex) {
                                Log.e("Error", "Skipped record " + i, ex);
                            }

                        }

                        // The size includes records kept from earlier responses, since list_item
                        // is appended to and not replaced.
                        if (list_item.size() > 0) {

                            TextNoRecord.setVisibility(View.GONE);
                            // A fresh adapter is attached on the same list, so the RecyclerView
                            // rebinds all rows from list_item.
                            _adapter = new AdapterArticle(getActivity(), list_item);
                            R_View.setAdapter(_adapter);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                        }


                    } else {
                        avi.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Any failure in decoding or parsing the response ends here, leaving the list
                    // as it was and hiding the indicator.
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                    avi.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Called for HTTP error statuses, timeouts and connection failures. The indicator
                // is hidden before the toast.
                avi.setVisibility(View.GONE);

                AppHelpers.showToastFromResource(Article.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
            }


        });

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // X is null only on the first call, so views are inflated and the request sent just once
        // per fragment instance.
        if (X == null) {
            X = inflater.inflate(R.layout.f_about_us, container, false);
            inView(X);
        }
        return X;
    }
}
