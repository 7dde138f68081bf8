/*
 * Shows the comments of one article in a paged list and lets the signed-in user post comments,
 * reply to them and like them. onCreateView inflates the layout once, and inView wires the views,
 * reads the session token and loads page 1. Scrolling to the end raises pageNumber, and GetComment
 * appends the next page to list_comm, the list that CommentAdapter renders. Every successful post
 * clears that list and reloads it from page 1. Each row parses its author and replies from raw
 * JSON strings at bind time, fetches its like count with an AsyncTask while the count is still
 * empty, and applies like taps locally before sending them with LikeRequest.
 */
package com.dorriria.fragment.artical;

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
 * Fragment that holds the shared state of the screen: the list model, the paging counter and the
 * session values that every request reads.
 */
public class Comment extends Fragment implements View.OnClickListener {

    public View view;
    /**
     * ARTICAL_ID comes from the "id" argument. The three user values come from SessionManager in
     * UserDetails and stay empty strings until inView runs.
     */
    public String ARTICAL_ID = "", USER_TOKEN = "", USER_ID = "", USER_ACCID = "";
    public ConnectionDetector conn;
    public SessionManager sess;

    public RecyclerView RecycleComment;
    /**
     * Owned by the fragment and shared by reference with CommentAdapter. Pages are appended to it,
     * and a successful post clears it.
     */
    public List<Model_Comment> list_comm = new ArrayList<>();
    public CommentAdapter commentAdapter;
    public EditText Edit_Comment, EditAdapterComment;
    /**
     * One-based page number sent as "page". onLoadMore raises it, a failed later page steps it
     * back, and a successful post resets it to 1.
     */
    public int pageNumber = 1;
    /**
     * Kept as a field so the failure handler of GetCommentSend can reach its loading flag.
     */
    public EndlessRecyclerViewScroll scrollListener;
    public AVLoadingIndicatorView avi;
    public LinearLayout LineMainComment;
    public RelativeLayout LineAdapterComment;
    public ImageView imgSubmit;
    public Button btnSubmit;

    public Comment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call. Later calls, such as when the
        // fragment's view is created again, return the same view, so inView does not run twice,
        // the list is not reloaded and listeners are not added again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_comment, container, false);
            inView(view);
        }
        return view;
    }

    public void inView(View view) {

        // getArguments must hold an "id" string. Without a Bundle this line throws, and nothing
        // else is set up.
        ARTICAL_ID = getArguments().getString("id");
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        Edit_Comment = (EditText) view.findViewById(R.id.Edit_Comment);
        LineMainComment = (LinearLayout) view.findViewById(R.id.LineMainComment);
        LineAdapterComment = (RelativeLayout) view.findViewById(R.id.LineAdapterComment);
        EditAdapterComment = (EditText) view.findViewById(R.id.EditAdapterComment);
        imgSubmit = (ImageView) view.findViewById(R.id.imgSubmit);
        RecycleComment = (RecyclerView) view.findViewById(R.id.RecycleComment);
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is bound to list_comm by reference; GetCommentSend later notifies it as
        // pages arrive.
        commentAdapter = new CommentAdapter(getActivity(), list_comm);
        RecycleComment.setAdapter(commentAdapter);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);

        // UserDetails must run before GetComment, since every request copies USER_TOKEN at the
        // moment it is built.
        UserDetails();

        // The first page is requested only when a connection is found. Offline, the list stays
        // empty and no message is shown here.
        if (conn.isConnectedToInternet()) {
            GetComment();
        }

        // Pressing the keyboard's send action posts the text of EditAdapterComment as a top-level
        // comment, with no parent id.
        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning false for other actions or for empty text leaves the action to the
                // IME. True is returned only after a post was sent.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(EditAdapterComment.getText().toString())) {
                        PostComment(EditAdapterComment.getText().toString());
                        EditAdapterComment.setText("");

                        // The keyboard is hidden through whichever view holds focus. With no
                        // focused view, the keyboard is left as it is.
                        View vw = getActivity().getCurrentFocus();
                        if (vw != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // onLoadMore raises pageNumber before the request, so the request asks for the next page.
        // The failure handler in GetCommentSend undoes this step.
        RecycleComment.addOnScrollListener(scrollListener = new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                pageNumber++;
                GetComment();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both submit controls post through the same PostComment path. Each checks the connection
        // first and shows a toast when offline.
        if (v == btnSubmit) {
            if (conn.isConnectedToInternet()) {
                // btnSubmit leaves Edit_Comment filled here. PostCommentSend clears it only once
                // the server reports Status true, so after a failure the text is still there for
                // another try.
                if (!AppHelpers.textEqualsIgnoreCase(Edit_Comment, "")) {
                    PostComment(Edit_Comment.getText().toString());
                }
            } else {
                AppHelpers.showToastFromResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }
        // imgSubmit sends the lower input, EditAdapterComment, the same field the keyboard send
        // action above uses.
        if (v == imgSubmit) {
            if (conn.isConnectedToInternet()) {
                if (!AppHelpers.textEqualsIgnoreCase(EditAdapterComment, "")) {
                    PostComment(EditAdapterComment.getText().toString());
                    // imgSubmit clears EditAdapterComment as soon as the request is queued,
                    // whatever the server answers.
                    EditAdapterComment.setText("");
                }
            } else {
                AppHelpers.showToastFromResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the list request for the current pageNumber with a page size of 10. For example,
     * after two loads triggered by scrolling, pageNumber is 3 and the request asks for page 3 with
     * a limit of 10.
     */
    public void GetComment() {

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("ArticleId", ARTICAL_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("limit", "10");
        params.put("page", pageNumber);
        params.put("act", "m-module-comment-list");

        GetCommentSend(params);
    }

    /**
     * Sends the new like state of one comment as DoLike "1" or "0". The caller has already updated
     * the local count and icon, and the server's answer does not change them.
     */
    public void LikeRequest(boolean Like, String CommentId) {
        String DoLike = "";

        if (Like) {
            DoLike = "1";
        } else {
            DoLike = "0";
        }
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
     * Posts a top-level comment on ARTICAL_ID. PostCommentWithCommentID uses the same action and
     * adds ParentCommentId to make a reply.
     */
    public void PostComment(String CommentData) {

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Content", CommentData);
        params.put("ArticleId", ARTICAL_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");

        PostCommentSend(params);
    }

    public void PostCommentWithCommentID(String CommentData, String CommentID) {

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Content", CommentData);
        params.put("ArticleId", ARTICAL_ID);
        // ParentCommentId is the only difference from PostComment. The reply box of each row
        // passes that row's CommentId here.
        params.put("ParentCommentId", CommentID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");

        PostCommentSend(params);
    }

    /**
     * Fetches one page and appends its records to list_comm. Nothing here removes earlier pages,
     * so the only full reset is the clear in PostCommentSend.
     */
    private void GetCommentSend(final RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi,View.VISIBLE,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl", " : ", params," URl Data");
        // 30000 ms timeout, the same value the like and post requests use.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The indicator is hidden before parsing, so it goes away even when the body
                    // fails to parse. onFailure hides it as well.
                    getAvi(Comment.this).setVisibility(View.GONE);
                    // The body is decoded as UTF-8 and must be a JSON object. A body that fails to
                    // parse ends in the catch and leaves the list unchanged.
                    String res = new String(responseBody, "UTF-8");
                    Log.e("Response", res);
                    JSONObject jobj = new JSONObject(res);
                    // optBoolean yields false for a missing or non-boolean Status, so such a reply
                    // changes nothing except the hidden indicator.
                    if (jobj.optBoolean("Status")) {

                        getLineMainComment(Comment.this).setVisibility(View.GONE);

                        // getString returns the text of Records even when the value is an array,
                        // and that text is then parsed again as a JSONArray.
                        JSONArray arr = new JSONArray(jobj.getString("Records"));
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject SingleObj = arr.getJSONObject(i);

                            if (SingleObj != null) {
                                // CustomerInfo and SubRecords are kept as raw JSON text, which
                                // CommentAdapter parses when a row is bound. All six keys are
                                // required, and a missing one throws to the catch.
                                Model_Comment pro = new Model_Comment(SingleObj.getString("CommentId"), SingleObj.getString("ParentCommentId"),
                                        SingleObj.getString("Content"), SingleObj.getString("EntryDateTime"),
                                        SingleObj.getString("CustomerInfo"), SingleObj.getString("SubRecords"));
                                getListComm(Comment.this).add(pro);
                            } else {
                                Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The check covers all pages loaded so far, not just this one. An empty
                        // later page still leaves earlier comments shown, while an empty first
                        // page shows LineMainComment instead.
                        if (getListComm(Comment.this).size() > 0) {
                            getLineMainComment(Comment.this).setVisibility(View.GONE);
                            getLineAdapterComment(Comment.this).setVisibility(View.VISIBLE);
                            // The adapter attached in inView shares this list, so it is only
                            // notified; the scroll position and existing rows are kept.
                            getCommentAdapter(Comment.this).notifyDataSetChanged();
                        } else {
                            getLineMainComment(Comment.this).setVisibility(View.VISIBLE);
                            getLineAdapterComment(Comment.this).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure, the Aleart_Dailog progress bar is dismissed and avi is hidden.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                getAvi(Comment.this).setVisibility(View.GONE);
                // Page 1 is never stepped back. For a failed page 3, pageNumber returns to 2 and
                // the loading flag is cleared, so the next onLoadMore raises it to 3 and asks for
                // the same page again.
                if (pageNumber > 1) {
                    pageNumber--;
                    scrollListener.loading = false;
                }
                AppHelpers.showToastFromResource(Comment.this, R.string.some_thing_went_wroing,getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Posts a like or unlike through a plain AsyncHttpClient with no progress view. The parsed
     * Status is read but nothing acts on it, and a failure only shows a toast.
     */
    private void LikeRequestSend(final RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl", " : ", params," URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody, "UTF-8");
                    Log.e("Response", res);
                    JSONObject jobj = new JSONObject(res);
                    jobj.optBoolean("Status");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppHelpers.showToastFromResource(Comment.this, R.string.some_thing_went_wroing,getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sends a comment or a reply. On Status true the list is rebuilt from page 1; on Status false
     * only the indicator is hidden.
     */
    private void PostCommentSend(final RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl", " : ", params," URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    getAvi(Comment.this).setVisibility(View.GONE);
                    String res = new String(responseBody, "UTF-8");
                    Log.e("Response", res);
                    JSONObject jobj = new JSONObject(res);
                    if (jobj.optBoolean("Status")) {
                        // Hides the empty-state layout and clears the top input, which is how
                        // Edit_Comment gets emptied after a btnSubmit post.
                        getLineMainComment(Comment.this).setVisibility(View.GONE);
                        getEditComment(Comment.this).setText("");

                        // Clearing the list, resetting the page and reloading rebuilds it, so the
                        // new comment or reply appears where the server places it rather than
                        // being inserted locally.
                        getListComm(Comment.this).clear();
                        setPageNumber(Comment.this,1);
                        // GetComment only queues the request. The notify on the next line runs
                        // first and shows the empty list until the reload's success handler fills
                        // the list and notifies again.
                        GetComment();
                        getCommentAdapter(Comment.this).notifyDataSetChanged();

                        // The server's Message text is shown as the confirmation. A missing
                        // Message throws to the catch after the reload has already started.
                        Toast.makeText(getActivity(), jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                getAvi(Comment.this).setVisibility(View.GONE);
                AppHelpers.showToastFromResource(Comment.this, R.string.some_thing_went_wroing,getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Copies three session values into the fragment's fields. inView calls it once, before the
     * first request.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get(sess.USER_ID);
        USER_TOKEN = user.get(sess.USER_TOKEN);
        USER_ACCID = user.get(sess.USER_ACCID);
    }

    // Static accessors used by the callbacks and inner classes
    public static int setPageNumber(Comment comment, int pageNumber) {
        // Returns the value just stored, so a caller can set and use the page number in one
        // expression.
        comment.pageNumber = pageNumber;
        return pageNumber;
    }

    public static EditText getEditAdapterComment(Comment comment) {
        return comment.EditAdapterComment;
    }

    public static CommentAdapter setCommentAdapter(Comment comment, CommentAdapter commentAdapter) {
        comment.commentAdapter = commentAdapter;
        return commentAdapter;
    }

    public static int getPageNumber(Comment comment) {
        return comment.pageNumber;
    }

    public static String getUserToken(Comment comment) {
        return comment.USER_TOKEN;
    }

    public static AVLoadingIndicatorView getAvi(Comment comment) {
        return comment.avi;
    }

    public static LinearLayout getLineMainComment(Comment comment) {
        return comment.LineMainComment;
    }

    public static EditText getEditComment(Comment comment) {
        return comment.Edit_Comment;
    }

    /**
     * Returns the live list, not a copy, so the callbacks that add to it or clear it change what
     * CommentAdapter shows.
     */
    public static List<Model_Comment> getListComm(Comment comment) {
        return comment.list_comm;
    }

    public static CommentAdapter getCommentAdapter(Comment comment) {
        return comment.commentAdapter;
    }

    public static RelativeLayout getLineAdapterComment(Comment comment) {
        return comment.LineAdapterComment;
    }

    public static RecyclerView getRecycleComment(Comment comment) {
        return comment.RecycleComment;
    }

    public static String getUserAccid(Comment comment) {
        return comment.USER_ACCID;
    }

    /**
     * Renders the top-level comments from list_comm. Each row holds a nested RecyclerView for its
     * replies, a reply box and a like control, and all of these are set again on every bind.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
        public Context mContext;
        public List<Model_Comment> _comment;
        // Comments whose replies were opened, with the reply list shown, while the comment is listed.
        public Map<Model_Comment, SubCommentAdapter> openReplies = new WeakHashMap<>();
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;

        /**
         * The nested RecyclerView gets its vertical layout manager once per holder, so each bind
         * only has to swap its adapter.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout RelLay;
            public TextView TextName, TextComment, TextDate, TextReplay, TextLikeCount;
            public EditText EditComment;
            public ImageView imgLike;
            public CircleImageView Profile;
            public RecyclerView RecycleComment;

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

        /**
         * _comment is expected to be the fragment's list_comm, because the fragment's callbacks
         * notify this adapter after they change that list.
         */
        public CommentAdapter(Context mContext, List<Model_Comment> _comment) {
            this.mContext = mContext;
            this._comment = _comment;
        }

        @Override
        public CommentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_comment, parent, false);
            return new CommentAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CommentAdapter.MyViewHolder holder, final int position) {
            final Model_Comment comment = _comment.get(position);
            // EntryDateTime must have at least 16 characters: the first 11 become the date part,
            // and characters 11 to 15 the time part. These calls run before the try, so a shorter
            // value is not caught there.
            holder.TextDate.setText(comment.getEntryDateTime().substring(0, 11) + " at " + comment.getEntryDateTime().substring(11, 16));
            holder.TextComment.setText(comment.getContent());

            try {
                // Any JSON error from here on jumps to the catch, which logs it and clears the
                // rest of the row (name, photo, replies, likes, listeners).
                final JSONObject CustomerInfo = new JSONObject(comment.getCustomerInfo());
                // The name is FirstName and LastName joined by one space, and both keys are
                // required.
                holder.TextName.setText(CustomerInfo.getString("FirstName") + " " + CustomerInfo.getString("LastName"));

                // A missing or failed photo falls back to u_defalut. Glide shows a half-size
                // thumbnail of the same image while the full one loads.
                Glide.with(mContext)
                        .load(CustomerInfo.getString("PhotoThumbFileName"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .error(R.drawable.u_defalut)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.Profile);

                // The listener captures this row's CustomerInfo, so a tap opens the author of the
                // comment most recently bound to this holder.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The author's AccountId is compared, ignoring case, with the
                            // signed-in user's USER_ACCID. A match opens My_Account, and any other
                            // author opens Account_OtherUser. The activity must be a Home for
                            // either cast.
                            if (CustomerInfo.getString("AccountId").equalsIgnoreCase(getUserAccid(Comment.this))) {
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            } else {
                                // Account_OtherUser receives the photo, the full name and the
                                // country; the account id itself is not passed.
                                Bundle bnd = new Bundle();
                                bnd.putString("image", CustomerInfo.getString("PhotoThumbFileName"));
                                bnd.putString("name", CustomerInfo.getString("FirstName") + " " + CustomerInfo.getString("LastName"));
                                bnd.putString("country", CustomerInfo.getString("Country"));
                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(), bnd);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Built anew on every bind from SubRecords, so a freshly attached reply adapter
                // always reflects the model's current text.
                final List<Model_Comment> list_one = new ArrayList<>();

                // SubRecords must parse as a JSON array. A reply without CustomerInfo uses its
                // AppInfo object in its place, and SubCommentAdapter later recognises it by the
                // missing FirstName.
                JSONArray arr = new JSONArray(comment.getSubRecords());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject SingleObj = arr.getJSONObject(i);

                    if (SingleObj != null) {
                        Model_Comment pro;
                        // Replies get an empty SubRecords, so nesting stops at one level.
                        if (SingleObj.has("CustomerInfo"))
                            pro = new Model_Comment(SingleObj.getString("CommentId"), SingleObj.getString("ParentCommentId"),
                                    SingleObj.getString("Content"), SingleObj.getString("EntryDateTime"),
                                    SingleObj.getString("CustomerInfo"),"");
                        else {
                            Log.e("UGetOne: ","AppInfo");
                            pro = new Model_Comment(SingleObj.getString("CommentId"), SingleObj.getString("ParentCommentId"),
                                    SingleObj.getString("Content"), SingleObj.getString("EntryDateTime"),
                                    SingleObj.getString("AppInfo"),"");
                        }
                        list_one.add(pro);
                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }


                // With replies, the label shows the count, for example "3 " followed by the replay
                // string. The reply list is attached but kept hidden until the label is tapped.
                if (list_one.size() > 0) {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(list_one.size() + " " + getActivity().getResources().getString(R.string.replay));

                    // This adapter is attached even when the restore below then replaces it with
                    // the one saved in openReplies.
                    SubCommentAdapter commentAdapter = new SubCommentAdapter(mContext, list_one);
                    commentAdapter.notifyDataSetChanged();
                    holder.RecycleComment.setAdapter(commentAdapter);
                    holder.RecycleComment.setVisibility(View.GONE);
                } else {
                    // Without replies, the label goes back to the layout's "Reply" text and any
                    // reply list left by an earlier bind is removed.
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(getActivity().getResources().getString(R.string.forms_reply));
                    // Removing the adapter matters because holders are recycled: a holder that
                    // last showed a comment with replies would otherwise keep that comment's reply
                    // list.
                    holder.RecycleComment.setAdapter(null);
                    holder.RecycleComment.setVisibility(View.GONE);
                }

                // Expanding is one-way; nothing collapses the row again.
                holder.TextReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply list is revealed only when there are replies. The reply box
                        // appears and the label hides in both cases.
                        if (list_one.size() > 0) {
                            holder.RecycleComment.setVisibility(View.VISIBLE);
                        }

                        holder.EditComment.setVisibility(View.VISIBLE);
                        holder.TextReplay.setVisibility(View.GONE);
                        // A comment with no replies is stored with a null value. containsKey still
                        // finds it, so its reply box reopens on rebind, and the restore below sets
                        // a null adapter.
                        openReplies.put(comment, list_one.size() > 0 ? (SubCommentAdapter) holder.RecycleComment.getAdapter() : null);
                    }
                });
                // A rebind, such as a like count arriving, keeps opened replies open with the same rows.
                if (openReplies.containsKey(comment)) {
                    holder.RecycleComment.setAdapter(openReplies.get(comment));
                    if (list_one.size() > 0) {
                        holder.RecycleComment.setVisibility(View.VISIBLE);
                    }
                    holder.EditComment.setVisibility(View.VISIBLE);
                    holder.TextReplay.setVisibility(View.GONE);
                }

                // Sending from a row's reply box posts a reply under that row's CommentId. As with
                // the top box, true is returned only when a post was sent.
                holder.EditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if (!TextUtils.isEmpty(holder.EditComment.getText().toString())) {
                                PostCommentWithCommentID(holder.EditComment.getText().toString(), comment.getCommentId());
                                holder.EditComment.setText("");

                                View view = getActivity().getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                handled = true;
                            }
                        }
                        return handled;
                    }
                });

                // An empty LikeCount shows no number, and it stays empty until Background_GetLike
                // stores the server's total.
                if (!comment.getLikeCount().equalsIgnoreCase("")) {
                    holder.TextLikeCount.setText(comment.getLikeCount());
                } else {
                    holder.TextLikeCount.setText("");
                }

                if (comment.isLike()) {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                } else {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                }
                // Each bind that finds the count still empty starts its own request. Tasks started
                // with execute run one at a time on AsyncTask's default serial executor.
                if (comment.getLikeCount().equalsIgnoreCase("")) {
                    Background_GetLike getLike = new Background_GetLike(mContext, _comment, position);
                    getLike.execute(comment.getCommentId());
                }
                holder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is ignored while LikeCount is still the empty value that marks an
                        // unfetched count. With "4", a like stores "5" and an unlike stores "3".
                        if (comment.getLikeCount().equalsIgnoreCase("")) {
                            return;
                        }
                        // LikeCount must be a decimal integer here, as received in TotalLikes, and
                        // the new count is stored back as text.
                        int count = Integer.parseInt(comment.getLikeCount());
                        if (comment.isLike()) {
                            // The request goes out before the model changes, and the model and
                            // icon are updated without waiting for its answer.
                            LikeRequest(false, comment.getCommentId());
                            _comment.get(position).setLikeCount(String.valueOf(count - 1));
                            _comment.get(position).setLike(false);
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        } else {
                            LikeRequest(true, comment.getCommentId());
                            _comment.get(position).setLike(true);
                            _comment.get(position).setLikeCount(String.valueOf(count + 1));
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                        }
                        // Rebinding the row shows the new count text. The position is the one
                        // captured at bind time.
                        notifyItemChanged(position);
                    }
                });
            } catch (Exception ex) {
                // TextDate and TextComment were set before the try, so they survive this reset.
                ex.printStackTrace();
                holder.TextName.setText("");
                Glide.clear(holder.Profile);
                holder.Profile.setImageResource(R.drawable.u_defalut);
                holder.Profile.setOnClickListener(null);
                holder.RecycleComment.setAdapter(null);
                holder.RecycleComment.setVisibility(View.GONE);
                holder.TextReplay.setVisibility(View.GONE);
                holder.TextReplay.setOnClickListener(null);
                holder.EditComment.setVisibility(View.GONE);
                holder.EditComment.setOnEditorActionListener(null);
                holder.TextLikeCount.setText("");
                holder.imgLike.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list each time, so appends and clears show up once the adapter is
            // notified.
            return _comment.size();
        }
    }

    /**
     * Renders the replies of one comment inside that comment's row. It has no reply box or nested
     * list, and it fetches like counts through Background_GetLike2, passing itself as the adapter
     * to notify.
     */
    public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder> {
        public Context mContext;
        public List<Model_Comment> _comment;
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;

        /**
         * Looks up the text, photo and like views of one c_sub_comment row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout RelLay;
            public TextView TextName, TextComment, TextDate, TextLikeCount;
            public ImageView imgLike;
            public CircleImageView Profile;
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

        /**
         * _comment is the list_one built for the parent row during its bind.
         */
        public SubCommentAdapter(Context mContext, List<Model_Comment> _comment) {
            this.mContext = mContext;
            this._comment = _comment;
        }

        @Override
        public SubCommentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_sub_comment, parent, false);
            return new SubCommentAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SubCommentAdapter.MyViewHolder holder, final int position) {
            final Model_Comment comment = _comment.get(position);
            // The same 16-character rule for EntryDateTime applies as in CommentAdapter, and these
            // calls are also outside the try.
            holder.TextDate.setText(comment.getEntryDateTime().substring(0, 11) + " at " + comment.getEntryDateTime().substring(11, 16));
            holder.TextComment.setText(comment.getContent());

            try {
                final JSONObject CustomerInfo = new JSONObject(comment.getCustomerInfo());

                // A reply from a user carries FirstName. One built from AppInfo lacks it and is
                // shown with AppSupportTitle and AppSupportPhoto instead.
                if (CustomerInfo.has("FirstName")) {
                    holder.TextName.setText(CustomerInfo.getString("FirstName") + " " + CustomerInfo.getString("LastName"));

                    Glide.with(mContext).load(CustomerInfo.getString("PhotoThumbFileName"))
                            .thumbnail(0.5f).crossFade().error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Profile);
                } else {
                    holder.TextName.setText(CustomerInfo.getString("AppSupportTitle"));

                    Glide.with(mContext).load(CustomerInfo.getString("AppSupportPhoto"))
                            .thumbnail(0.5f).crossFade().error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Profile);
                }

                // Routes the tap the same way as in CommentAdapter. For any entry without
                // AccountId, getString throws, and the tap only logs the JSONException.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (CustomerInfo.getString("AccountId").equalsIgnoreCase(getUserAccid(Comment.this))) {
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            } else {
                                Bundle bnd = new Bundle();
                                bnd.putString("image", CustomerInfo.getString("PhotoThumbFileName"));
                                bnd.putString("name", CustomerInfo.getString("FirstName") + " " + CustomerInfo.getString("LastName"));
                                bnd.putString("country", CustomerInfo.getString("Country"));
                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(), bnd);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                // This catch resets only the author views. The like views below are set outside
                // the try and still apply.
                ex.printStackTrace();
                holder.TextName.setText("");
                Glide.clear(holder.Profile);
                holder.Profile.setImageResource(R.drawable.u_defalut);
                holder.Profile.setOnClickListener(null);
            }

            // The fetch starts before the text is set, but its result arrives later on the main
            // thread, so this bind shows the current count, which may still be empty.
            if (comment.getLikeCount().equalsIgnoreCase("")) {
                Background_GetLike2 getLike = new Background_GetLike2(mContext, _comment, position,this);
                getLike.execute(comment.getCommentId());
            }

            if (!comment.getLikeCount().equalsIgnoreCase("")) {
                holder.TextLikeCount.setText(comment.getLikeCount());
            } else {
                holder.TextLikeCount.setText("");
            }
            if (comment.isLike()) {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
            } else {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            }

            // Updates the like locally, as in the top-level rows: the request is sent first, and
            // the model and icon change at once.
            holder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as in CommentAdapter: a tap is ignored until LikeCount is
                    // fetched, e.g. "0" becomes "1" on a like.
                    if (comment.getLikeCount().equalsIgnoreCase("")) {
                        return;
                    }
                    int count = Integer.parseInt(comment.getLikeCount());
                    if (comment.isLike()) {
                        LikeRequest(false, comment.getCommentId());
                        _comment.get(position).setLikeCount(String.valueOf(count - 1));
                        _comment.get(position).setLike(false);
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                    } else {
                        LikeRequest(true, comment.getCommentId());
                        _comment.get(position).setLike(true);
                        _comment.get(position).setLikeCount(String.valueOf(count + 1));
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                    }
                    // Rebinds the reply row in this SubCommentAdapter only; the parent row is not
                    // notified.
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
     * Fetches the like total and the liked state of one top-level comment off the main thread,
     * then writes them into the model and refreshes the fragment's CommentAdapter.
     */
    public class Background_GetLike extends AsyncTask<String, Void, String> {
        public List<Model_Comment> comments;
        public int position;
        public JSONObject response;

        /**
         * Captured from the list at construction, so the result lands on this model even if
         * positions in the list shift.
         */
        private final Model_Comment target;

        public Background_GetLike(Context context,List<Model_Comment> comments,int pos) {
            this.comments=comments;
            this.position=pos;
            this.target=comments.get(pos);
        }

        @Override
        public void onPostExecute(String result) {
            try {
                Log.e("Responses: ",result);
                // A null result from a failed request, or a body that is not JSON, ends in the
                // empty catch. The count then stays empty, and the next bind asks again.
                response = new JSONObject(result);
                if (response.getBoolean("Status")) {
                    Log.e("LikeCountComment: ",response.getString("TotalLikes"));
                    // The answer goes to the model captured at bind time, even if the list has
                    // since been cleared and reloaded.
                    target.setLike(response.getBoolean("LikedByYou"));
                    target.setLikeCount(response.getString("TotalLikes"));

                    // This notifies the adapter the fragment holds, which shares the list with
                    // every page loaded.
                    getCommentAdapter(Comment.this).notifyDataSetChanged();
                } else {
                    // Status false shows the server's msg in an alert and leaves the count empty.
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Sends a form-encoded POST and returns the trimmed body, or null after an IOException or
         * a malformed URL.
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

                // Each name and value is URL-encoded as UTF-8 and joined with "=" and "&", the
                // application/x-www-form-urlencoded format. The fields are CommentId, Token,
                // DeviceToken, APIKey, APIPassword and the m-module-liked action.
                String data = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8")
                        + "&" + URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(getUserToken(Comment.this), "UTF-8")
                        + "&" + URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8")
                        + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");

                // Closing the writer and the stream ends the request body before getInputStream
                // reads the response.
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                // Lines are joined with "\n", and the trailing break is removed by trim.
                while ((line = bufferedReader.readLine()) != null) {
                    result += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Reached only after an exception; the finally block has already disconnected.
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Sends the same request as Background_GetLike, but for a reply: it writes by position into
     * the reply list and notifies the given SubCommentAdapter.
     */
    public class Background_GetLike2 extends AsyncTask<String, Void, String> {
        public List<Model_Comment> comments;
        public SubCommentAdapter adapter;
        public int position;
        public JSONObject response;

        public Background_GetLike2(Context context,List<Model_Comment> comments,int pos,SubCommentAdapter adapter) {
            this.comments=comments;
            this.position=pos;
            this.adapter=adapter;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                Log.e("Responses: ",result);
                response = new JSONObject(result);
                if (response.getBoolean("Status")) {
                    Log.e("LikeCountComment: ",response.getString("TotalLikes"));
                    // The model is looked up by position when the answer arrives. list_one never
                    // changes after its bind, so the position still points to the reply the task
                    // was started for.
                    comments.get(position).setLike(response.getBoolean("LikedByYou"));
                    comments.get(position).setLikeCount(response.getString("TotalLikes"));

                    // Refreshes only this reply list; the parent row is not rebound.
                    adapter.notifyDataSetChanged();
                } else {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Sends the same fields and action as Background_GetLike, as a form-encoded POST.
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

                String data = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8")
                        + "&" + URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(getUserToken(Comment.this), "UTF-8")
                        + "&" + URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")
                        + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")
                        + "&" + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8")
                        + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                // Returns the trimmed body. The null below is returned only after an exception.
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
    }
}
