/*
 * Shows a paged comment thread for the item whose id comes in the fragment arguments, and lets the
 * signed-in user post comments and replies and toggle likes. inView wires the views, reads the
 * session and starts GetComment, whose records are appended to list_comm and shown by
 * CommentAdapter. Each comment row parses its own reply JSON into a SubCommentAdapter. Posting
 * goes through PostCommentSend, which on success clears list_comm and reloads from page 1. Like
 * counts are fetched per row on first bind by Background_GetLike tasks, changed locally on tap,
 * and sent to the server by LikeRequest.
 */
package com.dorriria.fragment.pdf;

import app.helpers.AppHelpers;

import android.annotation.SuppressLint;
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

/**
 * Every network call in this fragment posts to appClass.BASE_URLC and picks the operation with the
 * act parameter, sending APIKey, APIPassword, Token and DeviceToken with each one.
 */
public class pdf_Comment extends Fragment implements View.OnClickListener {

    public View view;
    public AVLoadingIndicatorView avi;
    public EditText Edit_Comment, EditAdapterComment;
    /**
     * ARTICAL_ID is set by inView and the other three by UserDetails, so all four hold their empty
     * defaults until then. USER_ACCID is compared with a commenter's AccountId to choose which
     * profile screen opens.
     */
    public String ARTICAL_ID = "", USER_TOKEN = "", USER_ID = "", USER_ACCID="";
    /**
     * Page number sent by GetComment. It starts at 1, rises by one for each endless-scroll load
     * and goes back to 1 after a successful post.
     */
    public int pageNumber = 1;
    /**
     * Shown when a list response leaves no comments and hidden otherwise; LineAdapterComment,
     * which holds the list, is always set to the opposite state.
     */
    public LinearLayout LineMainComment;
    public RelativeLayout LineAdapterComment;
    public ImageView imgSubmit;
    public RecyclerView RecycleComment;
    public ConnectionDetector conn;
    public SessionManager sess;
    public Button btnSubmit;

    public CommentAdapter commentAdapter;
    /**
     * The one list behind commentAdapter. GetCommentSend appends each page to it and
     * PostCommentSend clears it, so it holds every page loaded since the last reset.
     */
    public List<Model_Comment> list_comm;

    /**
     * The list exists from construction, so inView can hand the same object to the adapter before
     * any data arrives.
     */
    public pdf_Comment() {
        list_comm = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached in the field, so inflation, inView and the first GetComment run
        // only on the first onCreateView call; later calls return the same views with their loaded
        // comments.
        if (view == null) {
            view = inflater.inflate(R.layout.f_comment, container, false);
            inView(view);
        }
        return view;
    }

    public void inView(View view) {
        // The fragment must be created with an arguments Bundle holding "id". Every list and post
        // request sends that value as FAlbumId.
        ARTICAL_ID = getArguments().getString("id");

        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = view.findViewById(R.id.avi);
        Edit_Comment = view.findViewById(R.id.Edit_Comment);
        LineMainComment = view.findViewById(R.id.LineMainComment);
        LineAdapterComment = view.findViewById(R.id.LineAdapterComment);
        EditAdapterComment = view.findViewById(R.id.EditAdapterComment);
        imgSubmit = view.findViewById(R.id.imgSubmit);
        RecycleComment = view.findViewById(R.id.RecycleComment);
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(getActivity(), list_comm);
        RecycleComment.setAdapter(commentAdapter);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);

        // Must run before GetComment, which sends USER_TOKEN; called earlier, the first list
        // request would carry the empty default token.
        UserDetails();

        // Offline at start, the list stays empty here; only a load-more callback or a successful
        // post calls GetComment again.
        if (conn.isConnectedToInternet())
            GetComment();

        // The keyboard's Send action posts a top-level comment from EditAdapterComment. It clears
        // the field at once rather than after the response, and hides the keyboard from whatever
        // view has focus. Empty text leaves the action unhandled and returns false.
        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(EditAdapterComment.getText().toString())) {
                        PostComment(EditAdapterComment.getText().toString());
                        EditAdapterComment.setText("");
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Each load-more callback asks for the next page. For example, after page 1 the first
        // callback fetches page 2, whose records are appended after the first ten.
        RecycleComment.addOnScrollListener(new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                pageNumber = pageNumber + 1;
                GetComment();
            }
        });
    }

    /**
     * Requests one page of top-level comments for ARTICAL_ID, asking for 10 per page. The page
     * value is read from pageNumber, so callers must set that field before calling.
     */
    public void GetComment() {
        //populating request parameters
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("FAlbumId", ARTICAL_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("limit", "10");
        params.put("page", pageNumber);
        params.put("act", "m-module-comment-list");

        GetCommentSend(params);
    }

    /**
     * Sends a like or unlike for one comment, encoded as DoLike "1" for true and "0" for false.
     * Callers change the count and icon locally before sending, and LikeRequestSend never touches
     * them again.
     */
    public void LikeRequest(boolean LikeStatus, String CommentId) {
        String DoLike;
        if (LikeStatus) {
            DoLike = "1";
        } else {
            DoLike = "0";
        }
        //populating request parameters
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike", DoLike);
        params.put("CommentId", CommentId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-like-dislike-submit");
        LikeRequestSend(params);
    }

    /**
     * Posts a top-level comment. PostCommentWithCommentID sends the same request plus
     * ParentCommentId, which posts a reply under that comment instead.
     */
    public void PostComment(String Content) {
        //populating request parameters
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);

        params.put("Content", Content);
        params.put("FAlbumId", ARTICAL_ID);

        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");

        PostCommentSend(params);
    }

    public void PostCommentWithCommentID(String Content, String CommentId) {
        //populating request parameters
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);

        params.put("Content", Content);
        params.put("FAlbumId", ARTICAL_ID);
        params.put("ParentCommentId", CommentId);

        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");

        PostCommentSend(params);
    }

    private void GetCommentSend(RequestParams params) {

        // Both response callbacks below hide avi again, whatever the outcome.
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi
                , View.VISIBLE, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        // A 30000 ms timeout, the same as the other two senders.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {

                    // The spinner is hidden before parsing, so it also goes away when the body
                    // can't be parsed.
                    avi.setVisibility(View.GONE);
                    //converting response
                    String s = new String(response, "UTF-8");
                    Log.e("Response", s);
                    JSONObject obj = new JSONObject(s);
                    //If the status is true
                    if (obj.optBoolean("Status")) {
                        LineMainComment.setVisibility(View.GONE);
                        // getString returns the Records value as JSON text, which is parsed again
                        // here. CustomerInfo and SubRecords are also kept as raw JSON text in the
                        // model and parsed only when a row is bound.
                        JSONArray jsonArray = new JSONArray(obj.getString("Records"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobject = jsonArray.getJSONObject(i);
                            if (jobject != null) {
                                list_comm.add(new Model_Comment(
                                        jobject.getString("CommentId"),
                                        jobject.getString("ParentCommentId"),
                                        jobject.getString("Content"),
                                        jobject.getString("EntryDateTime"),
                                        jobject.getString("CustomerInfo"),
                                        jobject.getString("SubRecords")));

                            } else
                                Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                        }
                        if (list_comm.size() > 0) {
                            LineMainComment.setVisibility(View.GONE);
                            LineAdapterComment.setVisibility(View.VISIBLE);
                            // The adapter set in inView wraps the same list_comm object, so it sees
                            // every record added so far.
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // Reached with an empty result, such as the first page of an item with
                            // no comments. A later empty page can't reach here while earlier
                            // records remain, because list_comm is then non-empty.
                            LineMainComment.setVisibility(View.VISIBLE);
                            LineAdapterComment.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A missing key in any record throws out of the loop, so records before it
                    // stay in list_comm and the rest of that page is dropped.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // pageNumber keeps the value it was given, so the next load-more asks for the page
                // after the one that failed.
                avi.setVisibility(View.GONE);
                AppHelpers.showToastFromResource(pdf_Comment.this,
                        R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void LikeRequestSend(RequestParams params) {

        // This client is built directly rather than through the spinner helper, and neither
        // callback touches avi, so a like tap shows no progress.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    //converting response
                    String s = new String(response, "UTF-8");
                    Log.e("Response", s);
                    JSONObject obj = new JSONObject(s);
                    // The Status value is read and discarded, so the count and icon already
                    // changed on screen stay as they are whatever the server answers.
                    obj.optBoolean("Status");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Only a toast; the like state already shown is left unchanged.
                AppHelpers.showToastFromResource(pdf_Comment.this,
                        R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void PostCommentSend(RequestParams params) {

        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi
                , View.VISIBLE, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {

                    // Hidden before parsing, as in GetCommentSend.
                    avi.setVisibility(View.GONE);
                    //converting response
                    String s = new String(response, "UTF-8");
                    Log.e("Response", s);
                    JSONObject obj = new JSONObject(s);
                    //If the status is true
                    if (obj.optBoolean("Status")) {
                        LineMainComment.setVisibility(View.GONE);
                        // Only the top-level field is cleared here, and only on success; the reply
                        // and bottom inputs are cleared by their own handlers as soon as they
                        // send.
                        Edit_Comment.setText("");
                        // A successful post reloads the thread from page 1. The list is cleared
                        // and the adapter notified, so the rows vanish at once, and GetComment
                        // refills them when its response arrives. Notifying after GetComment still
                        // works, because that call only starts an asynchronous request.
                        list_comm.clear();
                        pageNumber=1;
                        GetComment();
                        commentAdapter.notifyDataSetChanged();
                        // A successful response must carry Message; without it getString throws
                        // and the toast is skipped, although the reload has already started.
                        Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                avi.setVisibility(View.GONE);
                AppHelpers.showToastFromResource(pdf_Comment.this,
                        R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Binds one top-level comment per row from the shared list_comm, and builds each row's reply
     * list from that comment's SubRecords.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

        public Context mContext;
        public List<Model_Comment> _comment;
        // Comments whose replies were opened, with the reply list shown, while the comment is listed.
        public Map<Model_Comment, SubCommentAdapter> openReplies = new WeakHashMap<>();
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;

        public CommentAdapter(Context context, List<Model_Comment> comment) {
            this.mContext = context;
            this._comment = comment;
        }

        @Override
        public int getItemCount() {
            return this._comment.size();
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Model_Comment commuent = _comment.get(position);

            // EntryDateTime must have at least 16 characters, and a shorter value throws here,
            // before the try. For a value shaped "YYYY-MM-DD HH:MM:SS", chars 0 to 10 give
            // "YYYY-MM-DD " and chars 11 to 15 give "HH:MM", joined by " at ".
            holder.TextDate.setText(commuent.getEntryDateTime().substring(0, 11) + " at " + commuent.getEntryDateTime().substring(11, 16));
            holder.TextComment.setText(commuent.getContent());

            try {
                // FirstName, LastName and PhotoThumbFileName are required. A missing key jumps to
                // the empty catch at the end, so the rest of this row keeps whatever the recycled
                // holder showed before.
                final JSONObject customerInfo = new JSONObject(commuent.getCustomerInfo());
                holder.TextName.setText(customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));

                // Loads the avatar with a half-size thumbnail first and falls back to the default
                // avatar on error; DiskCacheStrategy.ALL caches both the source and the resized
                // image.
                Glide.with(mContext).load(customerInfo.getString("PhotoThumbFileName"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .error(R.drawable.u_defalut)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.Profile);

                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // AccountId is compared case-insensitively with USER_ACCID. A match
                            // opens My_Account; anything else opens Account_OtherUser with image,
                            // name and country in its arguments. Both routes require the host
                            // activity to be Home.
                            if(customerInfo.getString("AccountId").equalsIgnoreCase(USER_ACCID)){
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("image", customerInfo.getString("PhotoThumbFileName"));
                                bundle.putString("name", customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));
                                bundle.putString("country", customerInfo.getString("Country"));
                                Account_OtherUser account_otherUser = new Account_OtherUser();
                                ((Home) getActivity()).FragmentTransaction(account_otherUser, bundle);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A new reply list is parsed from SubRecords on each bind, so reply models from
                // one binding are not shared with the next binding of the same comment.
                final List<Model_Comment> list_comm;
                list_comm = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(commuent.getSubRecords());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobject = jsonArray.getJSONObject(i);
                    if (jobject != null) {
                        // A reply without CustomerInfo stores its AppInfo text in the same slot,
                        // and SubCommentAdapter later tells the two apart by whether FirstName is
                        // present. Replies get an empty SubRecords, so nesting stops at one level.
                        if (jobject.has("CustomerInfo")) {
                            list_comm.add(new Model_Comment(
                                    jobject.getString("CommentId"),
                                    jobject.getString("ParentCommentId"),
                                    jobject.getString("Content"),
                                    jobject.getString("EntryDateTime"),
                                    jobject.getString("CustomerInfo"), ""));
                        } else {
                            Log.e("UGetOne: ", "AppInfo");
                            list_comm.add(new Model_Comment(
                                    jobject.getString("CommentId"),
                                    jobject.getString("ParentCommentId"),
                                    jobject.getString("Content"),
                                    jobject.getString("EntryDateTime"),
                                    jobject.getString("AppInfo"), ""));
                        }

                    } else
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                }
                // With replies, the link shows the count and the reply label; for example, three
                // replies show "3 " followed by R.string.replay. Without replies it shows the
                // forms_reply text. Either way the reply list and the reply input start hidden.
                if (list_comm.size() > 0) {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(list_comm.size() + " " + getActivity().getResources().getString(R.string.replay));

                    // Attached while hidden, so opening the replies later only has to change
                    // visibility.
                    RecyclerView.Adapter commentAdapter = new SubCommentAdapter(mContext, list_comm);
                    commentAdapter.notifyDataSetChanged();

                    holder.RecycleComment.setAdapter(commentAdapter);
                    holder.RecycleComment.setVisibility(View.GONE);
                } else {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(getActivity().getResources().getString(R.string.forms_reply));
                    holder.RecycleComment.setVisibility(View.GONE);
                }

                // Opening a comment shows the reply input, and the reply list only when replies
                // exist. It then records the opened state in openReplies, as the attached adapter,
                // or null when there are no replies.
                holder.TextReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (list_comm.size() > 0) {
                            holder.RecycleComment.setVisibility(View.VISIBLE);
                        }
                        holder.EditComment.setVisibility(View.VISIBLE);
                        holder.TextReplay.setVisibility(View.GONE);
                        openReplies.put(commuent, list_comm.size() > 0 ? (SubCommentAdapter) holder.RecycleComment.getAdapter() : null);
                    }
                });
                // A rebind, such as a like count arriving, keeps opened replies open with the same rows.
                if (openReplies.containsKey(commuent)) {
                    // The stored adapter replaces the one just attached, so its reply models keep
                    // any like counts already fetched into them. The visibility check still uses
                    // the freshly parsed list.
                    holder.RecycleComment.setAdapter(openReplies.get(commuent));
                    if (list_comm.size() > 0) {
                        holder.RecycleComment.setVisibility(View.VISIBLE);
                    }
                    holder.EditComment.setVisibility(View.VISIBLE);
                    holder.TextReplay.setVisibility(View.GONE);
                }

                // Sending from a row's input posts a reply under this comment's id. The field is
                // cleared at once, and on success PostCommentSend reloads the whole thread.
                holder.EditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if (!TextUtils.isEmpty(holder.EditComment.getText().toString())) {
                                PostCommentWithCommentID(holder.EditComment.getText().toString(), commuent.getCommentId());
                                holder.EditComment.setText("");
                                View view = getActivity().getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                handled = true;
                            }
                        }
                        return handled;
                    }
                });

                // An empty like count means it has not been fetched yet, and the row shows a blank
                // count until Background_GetLike fills it in.
                if (!commuent.getLikeCount().equalsIgnoreCase("")) {
                    holder.TextLikeCount.setText(commuent.getLikeCount());
                } else {
                    holder.TextLikeCount.setText("");
                }
                if (commuent.isLike()) {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                } else {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                }

                // Each bind with an empty count starts another fetch, so a comment whose fetch
                // fails or returns Status false is asked for again on its next bind.
                if (commuent.getLikeCount().equalsIgnoreCase("")) {
                    new Background_GetLike(mContext,_comment, position).execute(commuent.getCommentId());
                }

                holder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count must already hold an integer string when the icon is tapped.
                        // For example, 4 becomes 3 on unlike and 5 on like. An empty, unfetched
                        // count makes the tap do nothing.
                        if (commuent.getLikeCount().equalsIgnoreCase("")) return;
                        int like_count = Integer.parseInt(commuent.getLikeCount());
                        if (commuent.isLike()) {
                            LikeRequest(false, commuent.getCommentId());
                            _comment.get(position).setLikeCount(String.valueOf(like_count - 1));
                            _comment.get(position).setLike(false);
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        } else {
                            LikeRequest(true, commuent.getCommentId());
                            _comment.get(position).setLike(true);
                            _comment.get(position).setLikeCount(String.valueOf(like_count + 1));
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                        }
                        // Rebinds this row from the updated model; position is the index captured
                        // when the row was bound.
                        notifyItemChanged(position);
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppHelpers.inflateView(parent, R.layout.c_comment, parent, false);
            return new MyViewHolder(view);
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView TextLikeCount, TextName, TextDate, TextComment, TextReplay;
            public RelativeLayout RelLay;
            public ImageView imgLike;
            public EditText EditComment;
            public CircleImageView Profile;
            public RecyclerView RecycleComment;

            public MyViewHolder(View itemView) {
                super(itemView);
                TextLikeCount = itemView.findViewById(R.id.TextLikeCount);
                imgLike = itemView.findViewById(R.id.imgLike);
                TextName = itemView.findViewById(R.id.TextName);
                TextDate = itemView.findViewById(R.id.TextDate);
                TextComment = itemView.findViewById(R.id.TextComment);
                TextReplay = itemView.findViewById(R.id.TextReplay);
                EditComment = itemView.findViewById(R.id.EditComment);
                Profile = itemView.findViewById(R.id.Profile);

                RecycleComment = itemView.findViewById(R.id.RecycleComment);
                // Each holder gets its own vertical layout manager for the nested reply list, so a
                // bind only has to swap adapters.
                RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    /**
     * Binds the replies of one comment. Each instance owns the list parsed for it in
     * CommentAdapter.onBindViewHolder, which is separate from list_comm.
     */
    public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder> {

        public Context mContext;
        public List<Model_Comment> _comment;
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;

        public SubCommentAdapter(Context context, List<Model_Comment> comment) {
            this.mContext = context;
            this._comment = comment;
        }

        @Override
        public int getItemCount() {
            return this._comment.size();
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Model_Comment commuent = _comment.get(position);

            // The same date slicing as the top-level rows, with the same 16-character minimum.
            holder.TextDate.setText(commuent.getEntryDateTime().substring(0, 11) + " at " + commuent.getEntryDateTime().substring(11, 16));
            holder.TextComment.setText(commuent.getContent());

            try {
                final JSONObject customerInfo = new JSONObject(commuent.getCustomerInfo());

                // The info object is either a user record with FirstName, LastName and
                // PhotoThumbFileName, or the AppInfo object, shown by AppSupportTitle and
                // AppSupportPhoto.
                if (customerInfo.has("FirstName")) {
                    holder.TextName.setText(customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));

                    Glide.with(mContext).load(customerInfo.getString("PhotoThumbFileName"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.Profile);
                } else {
                    holder.TextName.setText(customerInfo.getString("AppSupportTitle"));

                    Glide.with(mContext).load(customerInfo.getString("AppSupportPhoto"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.Profile);
                }

                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If the info object has no AccountId, getString throws, and the catch
                            // below ends the tap without opening a screen.
                            if(customerInfo.getString("AccountId").equalsIgnoreCase(USER_ACCID)){
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("image", customerInfo.getString("PhotoThumbFileName"));
                                bundle.putString("name", customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));
                                bundle.putString("country", customerInfo.getString("Country"));
                                Account_OtherUser account_otherUser = new Account_OtherUser();
                                ((Home) getActivity()).FragmentTransaction(account_otherUser, bundle);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
            }

            // These like steps sit outside the try, so they still run when the info JSON failed to
            // parse.
            if (commuent.getLikeCount().equalsIgnoreCase("")) {
                // The task gets this adapter and the row index, writes the result into that index
                // of _comment and refreshes only this adapter.
                new Background_GetLike2(mContext, _comment,position,this).execute(commuent.getCommentId());
            }
            if (!commuent.getLikeCount().equalsIgnoreCase("")) {
                holder.TextLikeCount.setText(commuent.getLikeCount());
            } else {
                holder.TextLikeCount.setText("");
            }
            if (commuent.isLike()) {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
            } else {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            }

            // The same optimistic toggle as top-level rows: the local count moves by one before
            // the server answers, for example 2 becomes 3 on like, and a tap before the count is
            // fetched is ignored.
            holder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commuent.getLikeCount().equalsIgnoreCase("")) return;
                    int like_count = Integer.parseInt(commuent.getLikeCount());
                    if (commuent.isLike()) {
                        LikeRequest(false, commuent.getCommentId());
                        _comment.get(position).setLikeCount(String.valueOf(like_count - 1));
                        _comment.get(position).setLike(false);
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                    } else {
                        LikeRequest(true, commuent.getCommentId());
                        _comment.get(position).setLike(true);
                        _comment.get(position).setLikeCount(String.valueOf(like_count + 1));
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                    }
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppHelpers.inflateView(parent, R.layout.c_sub_comment, parent, false);
            return new MyViewHolder(view);
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView TextLikeCount, TextName, TextDate, TextComment;
            public RelativeLayout RelLay;
            public ImageView imgLike;
            public CircleImageView Profile;
            public RecyclerView RecycleComment;

            public MyViewHolder(View itemView) {
                super(itemView);
                TextLikeCount = (TextView) itemView.findViewById(R.id.TextLikeCount);
                imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
                TextName = (TextView) itemView.findViewById(R.id.TextName);
                TextDate = (TextView) itemView.findViewById(R.id.TextDate);
                TextComment = (TextView) itemView.findViewById(R.id.TextComment);
                Profile = (CircleImageView) itemView.findViewById(R.id.Profile);
            }
        }
    }

    /**
     * Both submit controls post top-level comments and show a connectivity toast when offline.
     * btnSubmit reads Edit_Comment, which PostCommentSend clears only on success; imgSubmit reads
     * EditAdapterComment and clears it as soon as the request starts.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            if (conn.isConnectedToInternet()) {
                if (!AppHelpers.textEqualsIgnoreCase(Edit_Comment, ""))
                    PostComment(Edit_Comment.getText().toString());
            } else
                AppHelpers.showToastFromResource(pdf_Comment.this,
                        R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
        }
        if (v == imgSubmit) {
            if (conn.isConnectedToInternet()) {
                if (!AppHelpers.textEqualsIgnoreCase(EditAdapterComment, "")) {
                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");
                }
            } else
                AppHelpers.showToastFromResource(pdf_Comment.this,
                        R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Copies the user's ID, token and account ID out of the session details map. A key missing
     * from that map leaves the matching field null instead of its empty default.
     */
    private void UserDetails() {
        SessionManager session = this.sess;
        HashMap<String, String> user = session.getUserDetails();

        SessionManager session2 = this.sess;
        this.USER_ID = user.get("USER_ID");

        SessionManager session3 = this.sess;
        this.USER_TOKEN = user.get("USER_TOKEN");

        SessionManager session4 = this.sess;
        this.USER_ACCID = user.get("USER_ACCID");
    }

    /**
     * Fetches one comment's like total, and whether the current user liked it, off the main
     * thread. It then writes both into the model captured at construction and refreshes
     * commentAdapter.
     */
    public class Background_GetLike extends AsyncTask<String, Void, String> {
        public JSONObject response;
        public List<Model_Comment> comments;
        public int position;
        private Model_Comment item;
        public Background_GetLike(Context context, List<Model_Comment> comments,int position) {
            this.comments = comments;
            this.position=position;
            // Captured now because, by the time the response arrives, the index may point at a
            // different record.
            this.item = comments.get(position);
        }
        @SuppressLint("LongLogTag")
        @Override
        public String doInBackground(String... args) {
            // Sends a hand-built form body in which each name and value is URL-encoded as UTF-8
            // and joined with "=" and "&". The act value m-module-liked selects the like lookup.
            HttpURLConnection conn = null;
            try {
                String CommentId = args[0];
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String data = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(CommentId, "UTF-8") + "&"
                        + URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(USER_TOKEN, "UTF-8") + "&"
                        + URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&"
                        + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                // The body is read line by line, joined with newlines and trimmed. Any I/O
                // failure, including an error status that makes getInputStream throw, returns
                // null.
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line = null;
                StringBuilder sb = new StringBuilder();

                while ((line = reader.readLine()) != null) {

                    sb.append(line + "\n");
                }

                reader.close();
                is.close();
                return sb.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // Releases the connection whether or not the request succeeded.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(String result) {

            // Runs on the main thread. A null result or a body that is not JSON throws inside this
            // try and the empty catch drops it, so the count stays empty.
            try {
                Log.e("Responses: ", result);
                response = new JSONObject(result);

                // On Status true, TotalLikes and LikedByYou must both be present; on false, the
                // server's msg is shown in a dialog.
                if (response.getBoolean("Status")) {
                    Log.e("LikeCountComment: ", response.getString("TotalLikes"));
                    // The record captured at bind time is updated, so if the list was cleared or
                    // reloaded in the meantime, the record now at that index is left alone.
                    item.setLike(response.getBoolean("LikedByYou"));
                    item.setLikeCount(response.getString("TotalLikes"));
                    // Refreshes the main list adapter held in the commentAdapter field.
                    commentAdapter.notifyDataSetChanged();
                } else {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }
            } catch (Exception e) {
            }
        }

        /**
         * Plain passthroughs to AsyncTask; no progress is published and nothing is prepared before
         * the request.
         */
        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends the same request as Background_GetLike, but for reply rows: the result goes into the
     * given list at the given index, and only the given SubCommentAdapter is refreshed.
     */
    public class Background_GetLike2 extends AsyncTask<String, Void, String> {
        public JSONObject response;
        public List<Model_Comment> comments;
        public int position;
        public SubCommentAdapter adapter;

        public Background_GetLike2(Context context, List<Model_Comment> comments,int position,SubCommentAdapter adapter) {
            this.comments = comments;
            this.position=position;
            this.adapter=adapter;
        }

        @SuppressLint("LongLogTag")
        @Override
        public String doInBackground(String... args) {
            // Builds the body and reads the response the same way as
            // Background_GetLike.doInBackground, returning null on any I/O failure.
            HttpURLConnection conn = null;
            try {
                String CommentId = args[0];
                URL url = new URL(appClass.BASE_URLC);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String data = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(CommentId, "UTF-8") + "&"
                        + URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(USER_TOKEN, "UTF-8") + "&"
                        + URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&"
                        + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line = null;
                StringBuilder sb = new StringBuilder();

                while ((line = reader.readLine()) != null) {

                    sb.append(line + "\n");
                }

                reader.close();
                is.close();
                return sb.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(String result) {

            try {
                Log.e("Responses: ", result);
                response = new JSONObject(result);

                if (response.getBoolean("Status")) {
                    Log.e("LikeCountComment: ", response.getString("TotalLikes"));
                    // The index is from bind time and is not rechecked against the current list.
                    comments.get(position).setLike(response.getBoolean("LikedByYou"));
                    comments.get(position).setLikeCount(response.getString("TotalLikes"));
                    // Rebinds the reply rows; with the count now set, those rows don't start
                    // another fetch.
                    adapter.notifyDataSetChanged();
                } else {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
