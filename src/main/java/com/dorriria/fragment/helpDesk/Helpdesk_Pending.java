/*
 * Shows help desk conversations requested with ConversationStatus 0, ten per page, in a
 * RecyclerView backed by HelpDeskAdapter. onCreateView inflates once and hands off to inView,
 * which reads the session through UserDetails, attaches the adapter and, when online, calls
 * GetData for page 1. Scrolling to the end triggers onLoadMore, which bumps pageNumber and calls
 * GetData again; GetDataSend posts the form without waiting for the reply. Parsed rows are
 * appended to listItem, which the adapter shares, and a failed later page undoes the page bump.
 */
package com.dorriria.fragment.helpDesk;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helpdesk_Pending extends Fragment implements View.OnClickListener {
    /**
     * Kept so a second onCreateView reuses this layout and skips inView, preserving the loaded
     * rows, the adapter and pageNumber.
     */
    public View view;

    /**
     * Page requested next; 1 at start, incremented by onLoadMore, decremented in onFailure.
     */
    public int pageNumber = 1;
    public EndlessRecyclerViewScroll scrollListener;
    public HelpDeskAdapter _adapter;
    /**
     * Shared by reference with the adapter, so appending and then notifying is how rows appear;
     * this class never clears it.
     */
    public List<Model_HelpDesk> listItem = new ArrayList<>();
    public AVLoadingIndicatorView avi;
    public ConnectionDetector conn;
    public SessionManager sess;
    public String USER_ID, USER_TOKEN, USER_ACCID;
    public RecyclerView RecycleComment;

    public Helpdesk_Pending() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.refer_pending_list, container, false);


            inView(view);

        }
        return view;
    }

    /**
     * Steps are ordered on purpose: UserDetails needs sess, GetData needs the USER_TOKEN that
     * UserDetails sets, and the adapter must be attached before a reply arrives to be notified.
     */
    public void inView(View view) {

        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());

        avi = view.findViewById(R.id.avi);
        RecycleComment = view.findViewById(R.id.RecycleComment);

        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        _adapter = new HelpDeskAdapter(getActivity(), listItem);
        RecycleComment.setAdapter(_adapter);

        UserDetails();

        // Without a connection page 1 is skipped, yet the scroll listener is still registered
        // below.
        if (conn.isConnectedToInternet()) {

            GetData();

        }

        // Storing the listener lets onFailure clear its loading flag; the page argument is not
        // used, pageNumber is.
        RecycleComment.addOnScrollListener(scrollListener = new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int page) {

                pageNumber = pageNumber + 1;
                GetData();
            }
        });
    }

    public void GetData() {
        Map<String, String> map = null;
        RequestParams _params = null;
        _params = new RequestParams(map);
        _params.put("APIKey", appClass.KEY_New);
        _params.put("APIPassword", appClass.PASS_New);
        _params.put("Token", USER_TOKEN);
        _params.put("DeviceToken", appClass.DEVICE_IMEI);
        _params.put("limit", "10");
        // Sends 0 here where Helpdesk_Completed sends 2; all other fields match.
        _params.put("ConversationStatus", "0");
        // Starting from 1 with limit 10, the second scroll sends page 3.
        _params.put("page", pageNumber);
        _params.put("act", "conversation-list");
        GetDataSend(_params);
    }

    private void GetDataSend(RequestParams _params) {
        AsyncHttpClient httpClient = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", _params, " URl Data");

        httpClient.setTimeout(30000);


        httpClient.post(appClass.BASE_URLC, _params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String data = new String(responseBody, "UTF-8");
                    Log.e("Response", data);
                    JSONObject jsonObject = new JSONObject(data);

                    // A false or absent Status leaves listItem and the adapter untouched.
                    if (jsonObject.optBoolean("Status")) {
                        // The Records value is taken as text and parsed again as an array.
                        JSONArray records = new JSONArray(jsonObject.getString("Records"));
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject json_data = records.getJSONObject(i);
                            Model_HelpDesk itemData;
                            if (json_data != null) {
                                // A missing key among these twenty makes getString throw, reaching
                                // the catch with earlier rows of this reply kept; argument order
                                // must match Model_HelpDesk's constructor, which the compiler
                                // cannot check because every parameter is String.
                                itemData = new Model_HelpDesk(json_data.getString("ConversationId"), json_data.getString("CSubjectId"), json_data.getString("Subject"), json_data.getString("ConversationCode"), json_data.getString("ProfileId"), json_data.getString("ProfileTitle"), json_data.getString("ProfileHeader"), json_data.getString("ProfileFileName"), json_data.getString("ProfileThumbFileName"), json_data.getString("CustomerId"), json_data.getString("CustomerFirstName"), json_data.getString("CustomerLastName"), json_data.getString("CustomerPhoto"), json_data.getString("CustomerPhotoThumbFileName"), json_data.getString("AppSupportTitle"), json_data.getString("AppSupportPhoto"), json_data.getString("ConversationStatus"), json_data.getString("ConversationStatusTitle"), json_data.getString("EntryDateTime"), json_data.getString("MessageRecords"));

                                listItem.add(itemData);
                            } else {
                                Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                            }

                        }


                        // Refreshes the adapter from inView over the shared listItem.
                        if (listItem.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }


                    }
                } catch (Exception e) {
                    // Any failure while decoding or parsing is logged, the rows added so far are
                    // shown and the user is told.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    _adapter.notifyDataSetChanged();
                    AppHelpers.showToastFromResource(Helpdesk_Pending.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                avi.setVisibility(View.GONE);
                // Undoes the bump from onLoadMore: a failed page 3 sets pageNumber back to 2 and
                // clears loading so the next scroll retries page 3; page 1 failures change
                // neither.
                if (pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                    scrollListener.loading = false;
                }
                AppHelpers.showToastFromResource(Helpdesk_Pending.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Copies three values out of the session map by SessionManager's keys; any key not present
     * gives null.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get(sess.USER_ID);
        USER_TOKEN = user.get(sess.USER_TOKEN);
        USER_ACCID = user.get(sess.USER_ACCID);
    }


    @Override
    public void onClick(View view) {

    }
}
