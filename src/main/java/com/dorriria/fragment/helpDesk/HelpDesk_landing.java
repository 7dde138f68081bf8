/*
 * Shows the help-desk landing screen: three counters (pending, rejected, completed) and entry
 * points to the conversation list and to a new conversation. On first view creation, intiView
 * reads the session user, then posts a "conversation-summary" request whose success callback
 * writes the first three records' ItemCount values into the counters. onResume repeats that
 * request only while appClass.IS_COMMENT_REFRESH is true, and clears the flag afterwards.
 * Navigation goes through the hosting Home activity's FragmentTransaction, with a Bundle built by
 * AppHelpers.
 */
package com.dorriria.fragment.helpDesk;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpDesk_landing extends Fragment implements View.OnClickListener {
    public TextView TextNew;
    public LinearLayout LineMyData;
    /**
     * Only CONTENT starts as an empty string; the three ids stay null until SendUserDetails copies
     * them from the session.
     */
    public String USER_ID, USER_TOKEN, ACCOUNT_ID, CONTENT = "";
    public View view;
    public RelativeLayout RelNewApp;
    public AVLoadingIndicatorView avi;
    public SessionManager sessionManager;
    public ConnectionDetector conn;
    public TextView textPending, textRejected, textCompeted;


    /**
     * Sends the same summary request as ReferRequestSummary, but through SendRContent, which
     * stores the raw response body in CONTENT instead of parsing it.
     */
    public void ContentRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "conversation-summary");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);

        SendRContent(params);

    }

    /**
     * USER_TOKEN must already be loaded by SendUserDetails, otherwise the Token parameter is sent
     * as null.
     */
    public void ReferRequestSummary() {
        RequestParams params = new RequestParams();
        params.put("act", "conversation-summary");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        SendRReferRequestSummry(params);


    }

    @Override
    public void onResume() {

        // The flag lives in appClass and is set outside this class; clearing it right after the
        // request starts gives one refresh per time the flag is raised. No connectivity check is
        // made on this path.
        if(appClass.IS_COMMENT_REFRESH==true){
            ReferRequestSummary();
            appClass.IS_COMMENT_REFRESH=false;
        }
        super.onResume();
    }

    private void SendRContent(RequestParams params) {

        // The loader is passed in with VISIBLE here, and both callbacks set it back to GONE when
        // the call ends.
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // Each request waits up to 30000 ms (30 seconds) before failing into onFailure.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The loader is hidden before decoding, so it stays hidden even if decoding
                // throws.
                avi.setVisibility(View.GONE);
                try {

                    String response = new String(responseBody, "UTF-8");
                    // CONTENT keeps the latest raw summary text; a failed call leaves the previous
                    // value in place.
                    CONTENT = response;
                    Log.e("Rm-Conver", response);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                avi.setVisibility(View.GONE);
                // Failures of any kind, such as a timeout or a non-2xx status, only show a generic
                // toast from a string resource.
                AppHelpers.showToastFromResource(HelpDesk_landing.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


            }
        });
    }
    private void SendRReferRequestSummry(RequestParams params) {

        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {

                    String response = new String(responseBody, "UTF-8");
                    Log.e("Rm-module-viewR", response);
                    // JSON Object
                    JSONObject obj = new JSONObject(response);
                    // The three records are read by position: index 0 fills pending, 1 fills
                    // rejected and 2 fills completed. If only two records arrive, pending and
                    // rejected are updated, then getJSONObject(2) throws and completed keeps its
                    // old text.
                    JSONArray jsonArray = obj.getJSONArray("Records");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    textPending.setText(jsonObject.getString("ItemCount"));
                    JSONObject JObject1 = jsonArray.getJSONObject(1);

                    textRejected.setText(JObject1.getString("ItemCount"));
                    JSONObject JObject2 = jsonArray.getJSONObject(2);

                    textCompeted.setText(JObject2.getString("ItemCount"));


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                avi.setVisibility(View.GONE);
                AppHelpers.showToastFromResource(HelpDesk_landing.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


            }
        });
    }




    private void SendUserDetails() {
        // A key that is absent from the session map gives a null field.
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        ACCOUNT_ID = user.get("USER_ACCID");

    }



    // Binding view---------------------
    private void intiView() {
        // The order matters: the session manager must exist before SendUserDetails, and the token
        // must be loaded before ReferRequestSummary sends it.
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        SendUserDetails();
        TextNew = view.findViewById(R.id.TextNew);
        LineMyData = view.findViewById(R.id.LineMyData);
        textPending = view.findViewById(R.id.textPending);
        textCompeted = view.findViewById(R.id.textCompeted);
        textRejected = view.findViewById(R.id.textRejected);
        RelNewApp = view.findViewById(R.id.RelNewApp);
        avi = view.findViewById(R.id.avi);
        RelNewApp.setOnClickListener(this);
        // When offline, only a toast is shown and the counters stay empty until onResume sees the
        // refresh flag.
        if (conn.isConnectedToInternet()) {
            ReferRequestSummary();

        } else {
            AppHelpers.showToastFromActivityResource(HelpDesk_landing.this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
        }

        LineMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty ConversationId and CSubjectId values open the conversation list with no
                // conversation selected.
                Bundle bundle = AppHelpers.createPairBundle("ConversationId", "","CSubjectId", "");
                ((Home) getActivity()).FragmentTransaction(new Helpdesk_Home(), bundle);
            }
        });

        TextNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty pair bundle opens the new-conversation form without a parent
                // conversation.
                Bundle bundle =AppHelpers.createPairBundle("ConversationId", "","CSubjectId", "");
                ((Home) getActivity()).FragmentTransaction(new Helpdesk_New(), bundle);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // RelNewApp also opens Helpdesk_New, but with a single empty "content" entry instead of
        // the id pair.
        if (v == RelNewApp) {
            Bundle bundle=AppHelpers.createBundle("content", "");
            ((Home) getActivity()).FragmentTransaction(new Helpdesk_New(), bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field, so intiView and its summary request run once per
        // fragment instance, even when the fragment returns from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.helpdesk_landing, container, false);
            intiView();
        }
        return view;
    }
}
