/*
 * Lists help-desk conversations in status "1", page by page, from the "conversation-list" endpoint
 * with 10 items per request. inView loads the session token, attaches HelpDeskAdapter over the
 * shared listItem, requests page 1, and then installs an endless-scroll listener that requests
 * later pages. Each successful page is parsed into Model_HelpDesk items and appended to listItem.
 * On a network failure, pageNumber is stepped back and the listener's loading flag is reset so
 * scrolling can try again.
 */
package com.dorriria.fragment.helpDesk;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorriria.Other_class.EndlessRecyclerViewScroll;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helpdesk_Awating extends Fragment implements View.OnClickListener {
    public View view;
    public String USER_ID, USER_TOKEN, USER_ACCID;
    public AVLoadingIndicatorView avi;
    public SessionManager sess;
    public ConnectionDetector conn;
    public RecyclerView RecycleComment;
    /**
     * The adapter holds this same list, so appending here and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    public List<Model_HelpDesk> listItem = new ArrayList<>();
    public HelpDeskAdapter _adapter;
    /**
     * One-based page index, sent as the "page" parameter; onLoadMore raises it and onFailure
     * lowers it.
     */
    public int pageNumber = 1;
    /**
     * Kept in a field so onFailure can reset its loading flag.
     */
    public EndlessRecyclerViewScroll scrollListener;

    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        // The page size and the status filter are fixed, so every request asks for 10
        // conversations of status "1".
        params.put("limit", "10");
        params.put("ConversationStatus", "1");
        params.put("page", pageNumber);
        params.put("act", "conversation-list");
        GetDataSend(params);
    }

    private void GetDataSend(RequestParams params) {

        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    //Hide Loader
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    // JSON Object
                    JSONObject obj = new JSONObject(response);
                    // optBoolean gives false when Status is missing or not a boolean; in that case
                    // nothing is appended and no toast is shown.
                    if (obj.optBoolean("Status")) {
                        // Records is read as a string and parsed again, which accepts both an
                        // array value and a string that holds a JSON array.
                        JSONArray jsonArray = new JSONArray(obj.getString("Records"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                // All twenty keys are required; one missing key throws into the
                                // catch below, and the conversations already appended from this
                                // page stay in the list.
                                Model_HelpDesk listTemp = new Model_HelpDesk(
                                        jsonObject.getString("ConversationId"),
                                        jsonObject.getString("CSubjectId"),
                                        jsonObject.getString("Subject"),
                                        jsonObject.getString("ConversationCode"),
                                        jsonObject.getString("ProfileId"),
                                        jsonObject.getString("ProfileTitle"),
                                        jsonObject.getString("ProfileHeader"),
                                        jsonObject.getString("ProfileFileName"),
                                        jsonObject.getString("ProfileThumbFileName"),
                                        jsonObject.getString("CustomerId"),
                                        jsonObject.getString("CustomerFirstName"),
                                        jsonObject.getString("CustomerLastName"),
                                        jsonObject.getString("CustomerPhoto"),
                                        jsonObject.getString("CustomerPhotoThumbFileName"),
                                        jsonObject.getString("AppSupportTitle"),
                                        jsonObject.getString("AppSupportPhoto"),
                                        jsonObject.getString("ConversationStatus"),
                                        jsonObject.getString("ConversationStatusTitle"),
                                        jsonObject.getString("EntryDateTime"),
                                        jsonObject.getString("MessageRecords")
                                );
                                listItem.add(listTemp);
                            } else {
                                Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();

                            }
                        }
                        // After every page, the adapter over the whole accumulated list is notified.
                        // A page with no records leaves the current adapter unchanged.
                        if (listItem.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    // Notifying here makes the rows appended before the exception visible,
                    // alongside the error toast.
                    _adapter.notifyDataSetChanged();
                    AppHelpers.showToastFromResource(Helpdesk_Awating.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                avi.setVisibility(View.GONE);
                // Only pages above 1 are rolled back; for example, a failed page 3 sets pageNumber
                // back to 2. Because of this check, a first-page failure never touches
                // scrollListener, which is assigned only after the first GetData call.
                if (pageNumber > 1) {
                    pageNumber--;
                    scrollListener.loading = false;
                }
                AppHelpers.showToastFromResource(Helpdesk_Awating.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so the first request and the listener setup run once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.refer_pending_list, container, false);
            inView(view);
        }
        return view;
    }

    public void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = v.findViewById(R.id.avi);
        RecycleComment=v.findViewById(R.id.RecycleComment);
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before the first request so that the success callback always has
        // an adapter to notify.
        _adapter = new HelpDeskAdapter(getActivity(), listItem);
        RecycleComment.setAdapter(_adapter);
        // The token must be loaded before GetData, because the request sends USER_TOKEN.
        UserDetails();
        if (conn.isConnectedToInternet()) {
            GetData();
        }
        // Assigning scrollListener inside the call keeps the reference that onFailure needs to
        // reset loading.
        RecycleComment.addOnScrollListener(scrollListener = new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                // pageNumber is raised before the request and is lowered again on failure. The next
                // scroll-triggered load therefore asks for the failed page again. The
                // current_page argument is not used.
                pageNumber++;
                GetData();
            }


        });
    }


    private void UserDetails() {

        // Copies the logged-in user's id, token and account id from the session into fields.
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        USER_ACCID = user.get("USER_ACCID");

    }
}
