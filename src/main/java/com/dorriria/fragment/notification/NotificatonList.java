/*
 * Shows the signed-in user's notifications in a grid, loaded from a POST endpoint. When the view
 * is first built, the fragment reads the user token from the session. If online, it then starts
 * two background requests: one fetches the first page of notifications and parses its "Records"
 * array into the grid's adapter, and the other asks the server to clear the notification count.
 * Both requests share one base URL, the API credentials, the push token and the user token, and
 * both show and hide the same loading indicator. Offline, a no-internet panel is shown instead,
 * and tapping it retries the load.
 */
package com.dorriria.fragment.notification;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificatonList extends Fragment implements View.OnClickListener {
    private View view = null;
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    /**
     * Backing list handed to each new adapter. ReadJson replaces its contents only after a full
     * parse succeeds, and GetNotification's onPostExecute checks its size to pick the empty-state
     * panel.
     */
    private List<Model_Notification> row_item = new ArrayList<>();
    private RelativeLayout LayoutNoInternet,NoRecord;
    private AdapterNotification _adapter;
    public GridView _list_view;
    private ProgressBar progressSplash;
    private ConnectionDetector connectionDetector;
    /**
     * Empty until GetUserDetails runs during inView, and sent as the Token field in both requests.
     */
    private String USER_TOKEN = "";
    private SessionManager sessionManager;
    String MENU_ID;
    AVLoadingIndicatorView avi;
    SessionManager sess;

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Reads from sess, so the SessionManager must be created first, which is why inView builds it
     * on the line before this call.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The inflated view is kept in a field, so inflation, view lookups and the network
            // load happen only on the first call. Later calls return the same hierarchy without
            // fetching again.
            view = inflater.inflate(R.layout.f_artical_home, container, false);
            // inView must run before GetRecord, which uses the connection detector, session and
            // panels that inView sets up.
            inView();
            GetRecord();
            Reload();

        }
        return view;
    }

    private void inView() {
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi);
        sess=new SessionManager(getActivity());
        GetUserDetails();
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        NoRecord = (RelativeLayout) view.findViewById(R.id.NoRecord);
        _list_view = (GridView) view.findViewById(R.id._list_view);

        // Enables nested scrolling on the grid so it can scroll together with a scrolling parent
        // layout.
        ViewCompat.setNestedScrollingEnabled(_list_view, true);

        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
    }

    /**
     * Starts both requests only when the detector reports a connection, sending the session
     * preference SELECTED_LANG as the language. Offline it only reveals the no-internet panel,
     * which Reload makes tappable for another try.
     */
    public void GetRecord() {
        if (connectionDetector.isConnectedToInternet())
        {
            new GetNotification(getActivity()).execute(sess.getPreferences(getActivity(), "SELECTED_LANG"));
            new NotificationCountClear(getActivity()).execute();
        }
        else
            LayoutNoInternet.setVisibility(View.VISIBLE);
    }
    /**
     * Fetches the notification list off the main thread and hands the raw reply text to ReadJson
     * on the main thread.
     */
    private class GetNotification extends AsyncTask<String, Void, String> {
        public GetNotification(Context mContext) {
        }

        @Override
        protected String doInBackground(String... param) {
            HttpURLConnection con = null;
            try {
                // The push registration id is read from the "lgMap" preferences under "regId", and
                // "0" is sent when none is stored.
                SharedPreferences appSharedPrefs = getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
                URL url = new URL(appClass.BASE_URLC);

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                // The form body is built by hand: each name and value is URL-encoded and joined
                // with = and &. The request always asks for page 1 with a limit of 20, so only
                // that first page is requested.
                writer.write((URLEncoder.encode("act", "UTF-8"))
                        + "=" + (URLEncoder.encode("notification-list", "UTF-8")) + "&" +

                        (URLEncoder.encode("APIKey", "UTF-8")) + "=" + (URLEncoder.encode(appClass.KEY_New, "UTF-8")) + "&" +
                        (URLEncoder.encode("APIPassword", "UTF-8")) + "=" + (URLEncoder.encode(appClass.PASS_New, "UTF-8")) +

                        "&" + (URLEncoder.encode("LanguageId", "UTF-8")) + "=" + (URLEncoder.encode(param[0], "UTF-8")) +
                        "&" + (URLEncoder.encode("limit", "UTF-8")) + "=" + (URLEncoder.encode("20", "UTF-8")) +
                        "&" + (URLEncoder.encode("page", "UTF-8")) + "=" + (URLEncoder.encode("1", "UTF-8")) +
                        "&" + (URLEncoder.encode("OS", "UTF-8")) + "=" + (URLEncoder.encode("Android", "UTF-8")) +
                        "&" + (URLEncoder.encode("PushToken", "UTF-8")) + "=" + (URLEncoder.encode(appSharedPrefs.getString("regId", "0"), "UTF-8")) +
                        "&" + (URLEncoder.encode("Token", "UTF-8")) + "=" + (URLEncoder.encode(USER_TOKEN, "UTF-8")) +
                        "&" + (URLEncoder.encode("DeviceToken", "UTF-8")) + "=" + (URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")));


                // The body has to be fully written before getInputStream, which completes the
                // request and waits for the server's reply.
                writer.flush();
                writer.close();
                os.close();
                InputStream iss = con.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(iss, "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line endings, so each line is rejoined with a newline and the
                // final trim removes the trailing one.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                bufferedReader.close();
                iss.close();

                return response.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String result) {

            avi.setVisibility(View.GONE);
            // A null reply leaves row_item unchanged, so the empty panel appears only if nothing
            // had been loaded before.
            ReadJson(result);
            Log.e("Notification ",String.valueOf(result));
            if(row_item.size()<=0){

                NoRecord.setVisibility(View.VISIBLE);
            }
            else{

                // The no-internet panel is hidden only when records exist. With an empty result it
                // keeps its current visibility.
                LayoutNoInternet.setVisibility(View.GONE);
                NoRecord.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }
    }

    /**
     * Expects a JSON object with a "Records" array, each entry carrying every key read below. A
     * missing key or malformed text throws JSONException, which is caught and printed. The method
     * always returns null; its only effect is on row_item and the grid.
     */
    public String ReadJson(String response) {
        if (response != null) {
            try {
                // Records are parsed into a separate list first, so a bad reply leaves the shown
                // list as it was.
                List<Model_Notification> parsed = new ArrayList<>();

                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("Records");
                for (int i = 0; i < jsonArray.length(); ) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {

                        // Fields are passed in the constructor's positional order. The twentieth
                        // argument is always the empty string rather than a value from the reply.
                        final Model_Notification item = new Model_Notification(
                                jsonObject.getString("NotificationId"),
                                jsonObject.getString("NotificationType"),
                                jsonObject.getString("NotificationTitle"),
                                jsonObject.getString("NotificationThumb"),
                                jsonObject.getString("ConversationId"),
                                jsonObject.getString("CMessageId"),
                                jsonObject.getString("LanguageId"),
                                jsonObject.getString("ParentProfileId"),
                                jsonObject.getString("ProfileId"),
                                jsonObject.getString("MenuId"),
                                jsonObject.getString("CategoryId"),
                                jsonObject.getString("ArticleId"),
                                jsonObject.getString("PAlbumId"),
                                jsonObject.getString("VAlbumId"),
                                jsonObject.getString("AAlbumId"),
                                jsonObject.getString("FAlbumId"),
                                jsonObject.getString("EventId"),
                                jsonObject.getString("LikeId"),
                                jsonObject.getString("CommentId"),
                                "",
                                jsonObject.getString("IsRead"),
                                jsonObject.getString("AnnouncementId"));
                        parsed.add(item);
                        i++;

                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // For example, a reply with 3 valid records swaps whatever was shown for exactly
                // those 3, while an exception in the loop skips these lines entirely.
                row_item.clear();
                row_item.addAll(parsed);
                // A fresh adapter over the same list is built and set on the grid after each
                // successful parse.
                _adapter = new AdapterNotification(getActivity(), row_item, MENU_ID);
                _list_view.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only registers the retry listener on the no-internet panel and does not fetch anything
     * itself. It is called once, from onCreateView, after the first GetRecord.
     */
    public void Reload() {
        LayoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRecord();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Required by View.OnClickListener. Taps on the retry panel go to the listener set in Reload
     * instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the same credentials and tokens as GetNotification, but with act
     * notification-count-clear and no language or paging fields. The reply is only logged, never
     * parsed.
     */
    private class NotificationCountClear extends AsyncTask<String, Void, String> {
        public NotificationCountClear(Context mContext) {
        }

        @Override
        protected String doInBackground(String... param) {
            HttpURLConnection con = null;
            try {
                SharedPreferences appSharedPrefs = getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
                URL url = new URL(appClass.BASE_URLC);

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write((URLEncoder.encode("act", "UTF-8"))
                        + "=" + (URLEncoder.encode("notification-count-clear", "UTF-8")) + "&" +

                        (URLEncoder.encode("APIKey", "UTF-8")) + "=" + (URLEncoder.encode(appClass.KEY_New, "UTF-8")) + "&" +
                        (URLEncoder.encode("APIPassword", "UTF-8")) + "=" + (URLEncoder.encode(appClass.PASS_New, "UTF-8")) +

                        "&" + (URLEncoder.encode("OS", "UTF-8")) + "=" + (URLEncoder.encode("Android", "UTF-8")) +
                        "&" + (URLEncoder.encode("PushToken", "UTF-8")) + "=" + (URLEncoder.encode(appSharedPrefs.getString("regId", "0"), "UTF-8")) +
                        "&" + (URLEncoder.encode("Token", "UTF-8")) + "=" + (URLEncoder.encode(USER_TOKEN, "UTF-8")) +
                        "&" + (URLEncoder.encode("DeviceToken", "UTF-8")) + "=" + (URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")));


                writer.flush();
                writer.close();
                os.close();
                InputStream iss = con.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(iss, "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                bufferedReader.close();
                iss.close();

                return response.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String result) {

            // Both tasks toggle the same indicator, so it is hidden as soon as either task
            // finishes.
            avi.setVisibility(View.GONE);
            Log.e("Notification ",String.valueOf(result));

        }

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }
    }

}
