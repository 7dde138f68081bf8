/*
 * Shows the comments of one audio album inside a fragment and lets the user post comments, post
 * replies and like either kind. inView wires the views, loads the session values and requests page
 * 1. Each request builder fills RequestParams and hands them to a matching *Send method, whose
 * response handler updates list_comm and the adapters. list_comm, pageNumber and commentAdapter
 * are shared by the fragment, its handlers and the nested adapters, which reach them through the
 * static accessors at the end. Like counts are fetched per row by the two AsyncTask classes
 * whenever a bound comment has an empty count, and a successful post clears the list and reloads
 * from page 1.
 */
package com.dorriria.fragment.audio;

import app.helpers.AppHelpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.EndlessRecyclerViewScroll;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.Account_OtherUser;
import com.dorriria.fragment.My_Account;
import com.dorriria.fragment.artical.Model_Comment;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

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
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class audio_Comment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so onCreateView hands back the same tree, with its list and page,
     * when the fragment's view is created again.
     */
    public View view;
    /**
     * ARTICAL_ID comes from the "id" argument and is sent as AAlbumId. The three USER_ values are
     * copied from the session by UserDetails.
     */
    public String ARTICAL_ID = "", USER_TOKEN = "", USER_ID = "", USER_ACCID = "";
    public ConnectionDetector conn;
    public SessionManager sess;
    public RecyclerView RecycleComment;
    /**
     * The same list instance is given to commentAdapter in inView, so response handlers only
     * append or clear it and then notify the adapter.
     */
    public List<Model_Comment> list_comm = new ArrayList<>();
    public AVLoadingIndicatorView avi;
    public EditText Edit_Comment, EditAdapterComment;
    public Button btnSubmit;
    public ImageView imgSubmit;
    public LinearLayout LineMainComment;
    public RelativeLayout LineAdapterComment;
    public CommentAdapter commentAdapter;
    /**
     * One-based page sent with each list request. The scroll listener raises it, a failed load
     * lowers it again and a successful post resets it to 1.
     */
    public int pageNumber = 1;
    /**
     * Kept in a field so the failure handler can clear its loading flag and let the same page be
     * requested again.
     */
    public EndlessRecyclerViewScroll scrollListener;

    /**
     * Called only from onCreateView, the first time the view is inflated. It needs an arguments
     * Bundle holding "id", because getArguments() is dereferenced directly.
     */
    public void inView(View v) {

        ARTICAL_ID = this.getArguments().getString("id");


        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());

        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);

        Edit_Comment = (EditText) v.findViewById(R.id.Edit_Comment);
        LineMainComment = (LinearLayout) v.findViewById(R.id.LineMainComment);

        LineAdapterComment = (RelativeLayout) v.findViewById(R.id.LineAdapterComment);
        EditAdapterComment = (EditText) v.findViewById(R.id.EditAdapterComment);
        imgSubmit = (ImageView) v.findViewById(R.id.imgSubmit);

        RecycleComment = (RecyclerView) v.findViewById(R.id.RecycleComment);
        // Each top-level comment is a vertical row. Replies get their own nested RecyclerView
        // inside each row.
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(getActivity(), list_comm);
        RecycleComment.setAdapter(commentAdapter);

        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        imgSubmit.setOnClickListener(this);

        // UserDetails must run before GetComment, since the request sends USER_TOKEN. Called the
        // other way round, the first request would go out with the token's initial value.
        UserDetails();
        // With no connection, page 1 is not requested here and the list starts empty.
        if (conn.isConnectedToInternet())
            GetComment();

        // Sending from the keyboard posts a top-level comment from EditAdapterComment. Blank text
        // is ignored and the field keeps focus.
        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(EditAdapterComment.getText().toString())) {
                        PostComment(EditAdapterComment.getText().toString());
                        EditAdapterComment.setText("");

                        // The keyboard is hidden through whatever view holds focus. When nothing
                        // is focused the hide step is skipped.
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        handled = true;
                    }
                }
                // Returning false for other actions, or for blank text, leaves the event to the
                // default editor handling.
                return handled;
            }
        });

        RecycleComment.addOnScrollListener(scrollListener = new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                // The page is raised before the request so it asks for the next page. After page 1
                // has loaded, a scroll to the end requests page 2.
                pageNumber++;
                GetComment();
            }
        });

    }

    /**
     * Asks for ten comments of page pageNumber. Its handler appends the results, so a caller that
     * wants a fresh list must clear list_comm and reset pageNumber first, as PostCommentSend does.
     */
    public void GetComment() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("AAlbumId", ARTICAL_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("limit", "10");
        params.put("page", pageNumber);
        params.put("act", "m-module-comment-list");
        GetCommentSend(params);
    }

    /**
     * The server takes the like flag as the string "1" for like and "0" for unlike.
     */
    public void LikeRequest(boolean isLike, String CommentId) {
        String isToLike = "";
        if (isLike) {
            isToLike = "1";
        } else {
            isToLike = "0";
        }
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike", isToLike);
        params.put("CommentId", CommentId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-like-dislike-submit");
        LikeRequestSend(params);
    }

    /**
     * Posts a top-level comment. Like the reply variant below, it goes through PostCommentSend,
     * which reloads the list from page 1 on success.
     */
    public void PostComment(String Comment) {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Content", Comment);
        params.put("AAlbumId", ARTICAL_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");
        PostCommentSend(params);
    }

    /**
     * Same request as PostComment plus ParentCommentId, which makes the new comment a reply to
     * CommentId.
     */
    public void PostCommentWithCommentID(String Comment, String CommentId) {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Content", Comment);
        params.put("AAlbumId", ARTICAL_ID);
        params.put("ParentCommentId", CommentId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");
        PostCommentSend(params);
    }

    /**
     * Loads one page into list_comm and toggles the comment layouts. The avi indicator is hidden
     * in both the success and the failure path.
     */
    private void GetCommentSend(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // Each request waits up to 30000 ms, that is 30 seconds, before failing.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,
                params, new AsyncHttpResponseHandler(null) {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseString) {
                        try {
                            // The indicator is hidden before parsing, so it goes away even when
                            // the body turns out not to be JSON.
                            getAvi(audio_Comment.this).setVisibility(View.GONE);
                            String myString = new String(responseString, "UTF-8");
                            Log.e("Response", myString);
                            JSONObject response = new JSONObject(myString);
                            // optBoolean yields false when Status is absent, and then nothing but
                            // the indicator changes.
                            boolean Status = response.optBoolean("Status");
                            if (Status) {

                                getLineMainComment(audio_Comment.this).setVisibility(View.GONE);
                                // Records is read as a string and parsed again into an array.
                                JSONArray array = new JSONArray(response.getString("Records"));

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = array.getJSONObject(i);
                                    if (json != null) {
                                        // CustomerInfo and SubRecords are kept as raw JSON text
                                        // and parsed only when a row is bound. A record missing
                                        // any of the six keys throws into the catch below, which
                                        // ends the loop and skips the notify step.
                                        Model_Comment comment = new Model_Comment(json.getString("CommentId"),
                                                json.getString("ParentCommentId"),
                                                json.getString("Content"),
                                                json.getString("EntryDateTime"),
                                                json.getString("CustomerInfo"),
                                                json.getString("SubRecords"));

                                        getListComm(audio_Comment.this).add(comment);
                                    } else {
                                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // The check covers the whole list, not just this page. If page 2
                                // returns no records after page 1 gave ten, the list still holds
                                // ten and the layouts stay as they are.
                                if (getListComm(audio_Comment.this).size() > 0) {

                                    getLineMainComment(audio_Comment.this).setVisibility(View.GONE);
                                    getLineAdapterComment(audio_Comment.this).setVisibility(View.VISIBLE);

                                    // The adapter attached in inView already reads this list, so it
                                    // is only notified and the scroll position is kept.
                                    getCommentAdapter(audio_Comment.this).notifyDataSetChanged();
                                } else {

                                    // Only reached when the list is empty after this page, for
                                    // example when page 1 has no records. LineMainComment is then
                                    // shown in place of LineAdapterComment.
                                    getLineMainComment(audio_Comment.this).setVisibility(View.VISIBLE);
                                    getLineAdapterComment(audio_Comment.this).setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        getAvi(audio_Comment.this).setVisibility(View.GONE);
                        // Only pages above 1 are rolled back. If loading page 3 fails, pageNumber
                        // returns to 2 and loading is cleared, so the next scroll to the end
                        // requests page 3 again. A failed page 1 stays at 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                            scrollListener.loading = false;
                        }
                        AppHelpers.showToastFromResource(audio_Comment.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Sends a like or unlike. It uses a plain client and never touches avi, so no indicator shows
     * for likes. The row was already updated by the tap handler.
     */
    private void LikeRequestSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,
                params, new AsyncHttpResponseHandler(null) {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseString) {
                        try {
                            String myString = new String(responseString, "UTF-8");
                            Log.e("Response", myString);
                            JSONObject response = new JSONObject(myString);
                            response.optBoolean("Status");

                        } catch (Exception e) {

                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        AppHelpers.showToastFromResource(audio_Comment.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Sends a new comment or reply. On success it reloads from page 1 so the new entry appears at
     * the position the server gives it.
     */
    private void PostCommentSend(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,
                params, new AsyncHttpResponseHandler(null) {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseString) {
                        try {
                            getAvi(audio_Comment.this).setVisibility(View.GONE);
                            String myString = new String(responseString, "UTF-8");
                            Log.e("Response", myString);
                            JSONObject response = new JSONObject(myString);
                            boolean Status = response.optBoolean("Status");
                            if (Status) {

                                getLineMainComment(audio_Comment.this).setVisibility(View.GONE);

                                // Clears the bottom-sheet field. The imgSubmit and keyboard paths
                                // have already cleared their own field before sending.
                                getEditComment(audio_Comment.this).setText("");

                                // The list is cleared before GetComment is called so that page 1
                                // does not land after the old rows. Cleared comments are no longer
                                // held by the list, so openReplies can drop their entries as a
                                // weak map.
                                getListComm(audio_Comment.this).clear();

                                // Resetting the page means the next scroll to the end asks for
                                // page 2 again, not for the page that was last loaded.
                                pageNumber = 1;

                                GetComment();

                                // This shows the emptied list at once. It stays empty until page 1
                                // returns and its handler notifies the adapter.
                                getCommentAdapter(audio_Comment.this).notifyDataSetChanged();
                                // A missing Message key throws into the catch only after the
                                // reload has already started, so the list still refreshes.
                                Toast.makeText(getActivity(), response.getString("Message"), Toast.LENGTH_SHORT).show();


                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        getAvi(audio_Comment.this).setVisibility(View.GONE);
                        AppHelpers.showToastFromResource(audio_Comment.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Copies the three session values once. HashMap.get returns null for a missing key, so any of
     * them can be null after this.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        USER_ACCID = user.get("USER_ACCID");
    }

    /**
     * Fetches the like state of one reply and writes it into list at position, then refreshes the
     * reply adapter that started it.
     */
    public class Background_GetLike2 extends AsyncTask<String, Void, String> {

        public JSONObject json;
        public List<Model_Comment> list;
        public int position;
        public SubCommentAdapter adapter;

        /**
         * list, position and adapter identify the reply row to update. The position is read again
         * only when the response arrives.
         */
        public Background_GetLike2(Context c, List<Model_Comment> _list, int _position, SubCommentAdapter _adapter) {
            this.list = _list;
            this.position = _position;
            this.adapter = _adapter;
        }

        /**
         * Runs on a background thread with arg0[0] as the comment id. It returns the trimmed
         * response body, or null when opening, writing or reading fails.
         */
        @Override
        public String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The form body is built by hand. Each key and value is URL-encoded as UTF-8, and
                // the pairs are joined with "&".
                String loginData = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8") + "&" +
                        URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(getUserToken(audio_Comment.this), "UTF-8") + "&" +
                        URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                writer.write(loginData);
                writer.flush();
                writer.close();
                os.close();
                // HttpURLConnection throws IOException here for an error status, which sends the
                // task to the null return below.
                InputStream is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a newline back, and the trim at the end removes the trailing
                    // one.
                    sb.append(line + "\n");
                }
                reader.close();
                is.close();
                String result = sb.toString();
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String result) {
            try {
                Log.e("Responses: ", result);
                json = new JSONObject(result);
                boolean isSucess = json.getBoolean("Status");
                if (isSucess) {
                    Log.e("LikeCountComment: ", json.getString("TotalLikes"));
                    // list.get(position) is evaluated now, not when the task started. The reply
                    // stored at that index at completion time is the one updated.
                    list.get(position).setLike(json.getBoolean("LikedByYou"));
                    list.get(position).setLikeCount(json.getString("TotalLikes"));
                    adapter.notifyDataSetChanged();
                } else {
                    // A false Status shows the server's msg text in a dialog over the current
                    // activity.
                    Aleart_Dailog.AlertDialog_Message(json.getString("msg"), getActivity());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * This fetches the like state of one top-level comment. It writes the state into the comment
     * that was at position when the task was created.
     */
    public class Background_GetLike extends AsyncTask<String, Void, String> {

        public JSONObject json;
        public List<Model_Comment> list;
        public int position;
        private Model_Comment item;

        /**
         * The target comment is fetched from the list now and kept in item. A later clear or
         * reload of the list does not redirect the result to another comment.
         */
        public Background_GetLike(Context c, List<Model_Comment> _list, int _position) {
            this.list = _list;
            this.position = _position;
            this.item = _list.get(_position);
        }

        @Override
        public String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String loginData = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8") + "&" +
                        URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(getUserToken(audio_Comment.this), "UTF-8") + "&" +
                        URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                writer.write(loginData);
                writer.flush();
                writer.close();
                os.close();
                InputStream is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                is.close();
                String result = sb.toString();
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String result) {
            try {
                Log.e("Responses: ", result);
                json = new JSONObject(result);
                boolean isSucess = json.getBoolean("Status");
                if (isSucess) {
                    Log.e("LikeCountComment: ", json.getString("TotalLikes"));
                    item.setLike(json.getBoolean("LikedByYou"));
                    item.setLikeCount(json.getString("TotalLikes"));
                    // This refreshes the adapter attached in inView. The comment may have left the
                    // list since the task started.
                    getCommentAdapter(audio_Comment.this).notifyDataSetChanged();
                } else {
                    Aleart_Dailog.AlertDialog_Message(json.getString("msg"), getActivity());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Binds top-level comments. Each row also builds its own reply list, a reply box and a like
     * control. openReplies keeps opened rows open across rebinds.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;
        public Context mContext;
        public List<Model_Comment> _comment;
        // Comments whose replies were opened, with the reply list shown, while the comment is listed.
        public Map<Model_Comment, SubCommentAdapter> openReplies = new WeakHashMap<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextName, TextDate, TextComment, TextLikeCount, TextReplay;
            public ImageView imgLike;
            public CircleImageView Profile;
            public RecyclerView RecycleComment;
            public EditText EditComment;
            public RelativeLayout RelLay;

            /**
             * Each holder gives its nested reply RecyclerView a vertical layout manager once.
             * Binding then only swaps the adapter.
             */
            public MyViewHolder(View view) {
                super(view);

                TextLikeCount = (TextView) view.findViewById(R.id.TextLikeCount);
                imgLike = (ImageView) view.findViewById(R.id.imgLike);
                TextName = (TextView) view.findViewById(R.id.TextName);
                TextDate = (TextView) view.findViewById(R.id.TextDate);
                TextComment = (TextView) view.findViewById(R.id.TextComment);
                TextReplay = (TextView) view.findViewById(R.id.TextReplay);
                EditComment = (EditText) view.findViewById(R.id.EditComment);
                Profile = (CircleImageView) view.findViewById(R.id.Profile);

                RecycleComment = (RecyclerView) view.findViewById(R.id.RecycleComment);
                RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            }
        }

        public CommentAdapter(Context mContext, List<Model_Comment> _comment) {
            this.mContext = mContext;
            this._comment = _comment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_comment, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Builds the row from model. It parses CustomerInfo and SubRecords every time and sets all
         * click and editor listeners again. Any exception inside the try ends the bind through the
         * empty catch.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final Model_Comment model = _comment.get(position);



            // Characters 0 to 10 and 11 to 15 of EntryDateTime are joined with " at ". The value
            // needs at least 16 characters, and this line is outside the try.
            holder.TextDate.setText(model.getEntryDateTime().substring(0, 11) + " at " + model.getEntryDateTime().substring(11, 16));
            holder.TextComment.setText(model.getContent());
            try {
                // Name, photo, profile click, replies and likes all depend on this parse. Invalid
                // CustomerInfo leaves them as the recycled holder had them.
                final JSONObject info = new JSONObject(model.getCustomerInfo());

                holder.TextName.setText(info.getString("FirstName") + " " + info.getString("LastName"));
                Glide.with(mContext)
                        .load(info.getString("PhotoThumbFileName"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .error(R.drawable.u_defalut)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.Profile);

                // Tapping the photo opens the user's own account screen when the AccountIds match.
                // Otherwise it opens Account_OtherUser with the author's photo, name and country.
                // Both paths cast the host activity to Home.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Compared without case against USER_ACCID from the session. If
                            // USER_ACCID is null, equalsIgnoreCase returns false and the
                            // other-user screen opens.
                            if (info.getString("AccountId").equalsIgnoreCase(getUserAccid(audio_Comment.this))) {
                                ((Home) audio_Comment.this.getActivity()).FragmentTransaction(new My_Account());
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("image", info.getString("PhotoThumbFileName"));
                                bundle.putString("name", info.getString("FirstName") + " " + info.getString("LastName"));
                                bundle.putString("country", info.getString("Country"));
                                ((Home) audio_Comment.this.getActivity()).FragmentTransaction(new Account_OtherUser(), bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Replies are rebuilt from SubRecords on every bind. Each reply gets an empty
                // SubRecords, so replies carry no further nesting.
                final List<Model_Comment> subComments = new ArrayList<>();

                JSONArray array = new JSONArray(model.getSubRecords());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);

                    if (json != null) {
                        // A reply authored by a user has CustomerInfo. Otherwise its AppInfo JSON
                        // is stored in the same slot, and SubCommentAdapter tells the two apart by
                        // the FirstName key.
                        if (json.has("CustomerInfo")) {
                            Model_Comment reply = new Model_Comment(json.getString("CommentId"),
                                    json.getString("ParentCommentId"),
                                    json.getString("Content"),
                                    json.getString("EntryDateTime"),
                                    json.getString("CustomerInfo"), "");

                            subComments.add(reply);
                        } else {
                            Log.e("UGetOne: ", "AppInfo");
                            Model_Comment reply = new Model_Comment(json.getString("CommentId"),
                                    json.getString("ParentCommentId"),
                                    json.getString("Content"),
                                    json.getString("EntryDateTime"),
                                    json.getString("AppInfo"), "");

                            subComments.add(reply);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }

                // With three replies the label reads "3 " followed by the replay string. The list
                // itself starts hidden, and the reply box stays hidden until the label is tapped.
                if (subComments.size() > 0) {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(subComments.size() + " " + getActivity().getResources().getString(R.string.replay));

                    SubCommentAdapter adapter = new SubCommentAdapter(mContext, subComments);
                    adapter.notifyDataSetChanged();
                    holder.RecycleComment.setAdapter(adapter);
                    holder.RecycleComment.setVisibility(View.GONE);
                } else {

                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(getActivity().getResources().getString(R.string.forms_reply));
                    // Clearing the adapter keeps a recycled holder from showing the replies of the
                    // comment it displayed before.
                    holder.RecycleComment.setAdapter(null);

                }

                holder.TextReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (subComments.size() > 0) {
                            holder.RecycleComment.setVisibility(View.VISIBLE);
                        }
                        holder.EditComment.setVisibility(View.VISIBLE);
                        holder.TextReplay.setVisibility(View.GONE);
                        // The row's current reply adapter is remembered, or null when there are no
                        // replies, so a rebind can restore the open state.
                        openReplies.put(model, subComments.size() > 0 ? (SubCommentAdapter) holder.RecycleComment.getAdapter() : null);
                    }
                });
                // A rebind, such as a like count arriving, keeps opened replies open with the same rows.
                if (openReplies.containsKey(model)) {
                    // The stored adapter replaces the one just built. Reply rows keep the like
                    // data their tasks wrote into that adapter's list.
                    holder.RecycleComment.setAdapter(openReplies.get(model));
                    if (subComments.size() > 0) {
                        holder.RecycleComment.setVisibility(View.VISIBLE);
                    }
                    holder.EditComment.setVisibility(View.VISIBLE);
                    holder.TextReplay.setVisibility(View.GONE);
                }

                // Sending from a row's box posts a reply whose parent is this comment. It then
                // clears the box and hides the keyboard, the same way as the top-level box.
                holder.EditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if (!TextUtils.isEmpty(holder.EditComment.getText().toString())) {
                                PostCommentWithCommentID(holder.EditComment.getText().toString(), model.getCommentId());
                                holder.EditComment.setText("");

                                View view = getActivity().getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }

                                handled = true;
                            }
                        }
                        return handled;
                    }
                });


                // An empty count shows blank text until the fetch below fills it in.
                if (!model.getLikeCount().equalsIgnoreCase("")) {
                    holder.TextLikeCount.setText(model.getLikeCount());
                } else {
                    holder.TextLikeCount.setText("");
                }

                if (model.isLike()) {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                } else {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                }

                // Every bind while the count is still empty starts a like fetch for this comment.
                // Once Background_GetLike stores a count, later binds skip the fetch.
                if (model.getLikeCount().equalsIgnoreCase("")) {
                    new Background_GetLike(mContext, _comment, position).execute(new String[]{model.getCommentId()});
                }


                // The tap updates the row at once, before the server answers. LikeRequest's reply
                // is never applied. With a count of "5", liking shows "6" and unliking shows "4".
                // parseInt needs the fetched numeric count, so a tap is ignored while the count
                // is empty.
                holder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(model.getLikeCount())) {
                            return;
                        }
                        int TotalLike = Integer.parseInt(model.getLikeCount());
                        if (model.isLike()) {
                            LikeRequest(false, model.getCommentId());
                            _comment.get(position).setLikeCount(String.valueOf(TotalLike - 1));
                            _comment.get(position).setLike(false);
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        } else {
                            LikeRequest(true, model.getCommentId());
                            _comment.get(position).setLike(true);
                            _comment.get(position).setLikeCount(String.valueOf(TotalLike + 1));
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                        }
                        notifyItemChanged(position);
                    }
                });

            } catch (Exception e) {
            }


        }


        /**
         * The count follows list_comm, so clearing it after a post empties the view at the next
         * notify.
         */
        @Override
        public int getItemCount() {
            return _comment.size();
        }
    }

    /**
     * Binds the replies of one comment from its own list. It uses the c_sub_comment layout and the
     * same lazy like fetch and tap handling as the top-level rows.
     */
    public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder> {
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;
        public Context mContext;
        public List<Model_Comment> _comment;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextName, TextDate, TextComment, TextLikeCount;
            public ImageView imgLike;
            public CircleImageView Profile;
            public RelativeLayout RelLay;
            public RecyclerView RecycleComment;

            public MyViewHolder(View view) {
                super(view);

                TextLikeCount = (TextView) view.findViewById(R.id.TextLikeCount);
                imgLike = (ImageView) view.findViewById(R.id.imgLike);
                TextName = (TextView) view.findViewById(R.id.TextName);
                TextDate = (TextView) view.findViewById(R.id.TextDate);
                TextComment = (TextView) view.findViewById(R.id.TextComment);
                Profile = (CircleImageView) view.findViewById(R.id.Profile);


            }
        }

        public SubCommentAdapter(Context mContext, List<Model_Comment> _comment) {
            this.mContext = mContext;
            this._comment = _comment;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_sub_comment, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Model_Comment model = _comment.get(position);


            // Same date formatting as the top-level rows. It needs at least 16 characters and runs
            // outside the try.
            holder.TextDate.setText(model.getEntryDateTime().substring(0, 11) + " at " + model.getEntryDateTime().substring(11, 16));
            holder.TextComment.setText(model.getContent());
            try {
                final JSONObject info = new JSONObject(model.getCustomerInfo());
                // Replies with FirstName show the user's name and photo. Others show
                // AppSupportTitle and AppSupportPhoto from the AppInfo stored in the same field.
                if (info.has("FirstName")) {
                    holder.TextName.setText(info.getString("FirstName") + " " + info.getString("LastName"));
                    Glide.with(mContext)
                            .load(info.getString("PhotoThumbFileName"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.Profile);
                } else {
                    holder.TextName.setText(info.getString("AppSupportTitle"));
                    Glide.with(mContext)
                            .load(info.getString("AppSupportPhoto"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.Profile);
                }

                // Same profile navigation as top-level rows. It reads AccountId, names and Country
                // from whichever JSON was stored, and a missing key is caught and logged.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (info.getString("AccountId").equalsIgnoreCase(getUserAccid(audio_Comment.this))) {
                                ((Home) audio_Comment.this.getActivity()).FragmentTransaction(new My_Account());
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("image", info.getString("PhotoThumbFileName"));
                                bundle.putString("name", info.getString("FirstName") + " " + info.getString("LastName"));
                                bundle.putString("country", info.getString("Country"));
                                ((Home) audio_Comment.this.getActivity()).FragmentTransaction(new Account_OtherUser(), bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {

            }

            // Blank until Background_GetLike2 fills the count.
            if (!model.getLikeCount().equalsIgnoreCase("")) {
                holder.TextLikeCount.setText(model.getLikeCount());
            } else {
                holder.TextLikeCount.setText("");
            }

            if (model.isLike()) {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
            } else {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            }

            // The fetched state is written by index into this adapter's list, and the task then
            // notifies this adapter.
            if (model.getLikeCount().equalsIgnoreCase("")) {
                new Background_GetLike2(mContext, _comment, position, this).execute(new String[]{model.getCommentId()});
            }

            // Same immediate update as top-level rows. A reply showing "2" shows "3" after a like,
            // and the tap is ignored while the count is empty.
            holder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(model.getLikeCount())) {
                        return;
                    }
                    int TotalLike = Integer.parseInt(model.getLikeCount());
                    if (model.isLike()) {
                        LikeRequest(false, model.getCommentId());
                        _comment.get(position).setLikeCount(String.valueOf(TotalLike - 1));
                        _comment.get(position).setLike(false);
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                    } else {
                        LikeRequest(true, model.getCommentId());
                        _comment.get(position).setLike(true);
                        _comment.get(position).setLikeCount(String.valueOf(TotalLike + 1));
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                    }
                    notifyItemChanged(position);
                }
            });


        }


        @Override
        public int getItemCount() {
            return _comment.size();
        }
    }

    /**
     * Both submit controls check the connection first and show a toast when offline.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            if (!conn.isConnectedToInternet()) {
                AppHelpers.showToastFromResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            } else {
                // Posts only when AppHelpers.textEqualsIgnoreCase reports that the text differs
                // from "". Edit_Comment is cleared later, by PostCommentSend, and only when the
                // post succeeds.
                if (!AppHelpers.textEqualsIgnoreCase(Edit_Comment, "")) {
                    PostComment(Edit_Comment.getText().toString());
                }
            }
        }
        if (v == imgSubmit) {
            if (!conn.isConnectedToInternet()) {
                AppHelpers.showToastFromResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            } else {
                // EditAdapterComment is cleared right after sending, before the server answers.
                if (!AppHelpers.textEqualsIgnoreCase(EditAdapterComment, "")) {
                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");
                }
            }
        }
    }

    /**
     * The first call inflates f_comment and runs inView. Later calls return the same view so the
     * list and page survive.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_comment, container, false);
            inView(view);
        }
        return view;
    }

    /**
     * Static accessors taking the fragment, used by anonymous handlers and nested classes to reach
     * its fields through audio_Comment.this. setPageNumber returns the value it stored.
     */
    public static int setPageNumber(audio_Comment audio_comment, int pageNumber) {
        audio_comment.pageNumber = pageNumber;
        return pageNumber;
    }

    public static EditText getEditAdapterComment(audio_Comment audio_comment) {
        return audio_comment.EditAdapterComment;
    }

    public static CommentAdapter setCommentAdapter(audio_Comment audio_comment, CommentAdapter commentAdapter) {
        return audio_comment.commentAdapter = commentAdapter;
    }

    public static int getPageNumber(audio_Comment audio_comment) {
        return audio_comment.pageNumber;
    }

    public static String getUserToken(audio_Comment audio_comment) {
        return audio_comment.USER_TOKEN;
    }

    public static AVLoadingIndicatorView getAvi(audio_Comment audio_comment) {
        return audio_comment.avi;
    }

    public static LinearLayout getLineMainComment(audio_Comment audio_comment) {
        return audio_comment.LineMainComment;
    }

    public static EditText getEditComment(audio_Comment audio_comment) {
        return audio_comment.Edit_Comment;
    }

    public static List<Model_Comment> getListComm(audio_Comment audio_comment) {
        return audio_comment.list_comm;
    }

    /**
     * Returns the adapter attached in inView. The like tasks and the response handlers notify it
     * after changing list_comm or a comment.
     */
    public static CommentAdapter getCommentAdapter(audio_Comment audio_comment) {
        return audio_comment.commentAdapter;
    }

    public static RelativeLayout getLineAdapterComment(audio_Comment audio_comment) {
        return audio_comment.LineAdapterComment;
    }

    public static RecyclerView getRecycleComment(audio_Comment audio_comment) {
        return audio_comment.RecycleComment;
    }

    /**
     * Returns USER_ACCID, compared with a comment author's AccountId to choose between the own and
     * other-user account screens.
     */
    public static String getUserAccid(audio_Comment audio_comment) {
        return audio_comment.USER_ACCID;
    }


}
