/*
 * Shows and edits the comment thread of one event, whose id comes from the fragment argument "id".
 * onCreateView inflates the layout once and calls inView, which loads the session's user values
 * before the first GetComment so each request carries the token. Pages of ten top-level comments
 * are POSTed for and appended to list_comm, the list CommentAdapter shares, and each top-level row
 * builds a SubCommentAdapter from its embedded replies. Posting a comment or reply reloads from
 * page 1 on success, likes are toggled locally and sent in the background, and Background_GetLike
 * and Background_GetLike2 fill in missing like counts per row.
 */
package com.dorriria.fragment.event;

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

/**
 * Handles clicks for both submit controls itself: btnSubmit posts the text of Edit_Comment and
 * imgSubmit posts the text of EditAdapterComment, both as top-level comments.
 */
public class Comment_Event extends Fragment implements View.OnClickListener {

    /**
     * Root view kept on the fragment across onCreateView calls; while it is non-null the layout is
     * not inflated again and inView does not rerun, so the loaded list survives the view being
     * requested again.
     */
    public View view;
    public ConnectionDetector conn;
    public SessionManager sess;

    public AVLoadingIndicatorView avi;
    /**
     * EVENT_ID is set from the arguments in inView; the USER_ values are copied from the session
     * by UserDetails and stay empty until then. HashMap.get gives null for a key the session map
     * lacks, so a field can also end up null.
     */
    public String EVENT_ID = "" ,
            USER_TOKEN = "",
            USER_ID = ""
            ,USER_ACCID="";
    public Button btnSubmit;
    public EditText Edit_Comment;
    public CommentAdapter commentAdapter;
    public LinearLayout LineMainComment;
    public RelativeLayout LineAdapterComment;
    /**
     * Top-level comments in display order. The same list object is handed to CommentAdapter, so
     * every add or clear here changes what the adapter shows once it is notified.
     */
    public List<Model_Comment> list_comm = new ArrayList<>();
    public EditText EditAdapterComment;
    public RecyclerView RecycleComment;
    public ImageView imgSubmit;
    /**
     * One-based page sent as "page" by GetComment. The scroll listener raises it, a successful
     * post resets it to 1, and a failed load of any later page lowers it again.
     */
    public int pageNumber=1;
    public EndlessRecyclerViewScroll scrollListener;

 public Comment_Event() {
    }


    /**
     * Wires the fragment once per inflated view, in an order that matters: EVENT_ID and the
     * helpers are needed by every request, the adapter must be installed before any load appends
     * rows, and UserDetails must run before GetComment so USER_TOKEN is already set. It needs
     * arguments holding "id"; offline, nothing is loaded and no message is shown.
     */
    public void inView(View v) {
        EVENT_ID = getArguments().getString("id");
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        Edit_Comment = (EditText) v.findViewById(R.id.Edit_Comment);
        LineMainComment = (LinearLayout) v.findViewById(R.id.LineMainComment);
        LineAdapterComment = (RelativeLayout) v.findViewById(R.id.LineAdapterComment);
        EditAdapterComment = (EditText) v.findViewById(R.id.EditAdapterComment);
        imgSubmit = (ImageView) v.findViewById(R.id.imgSubmit);

        RecycleComment = (RecyclerView) v.findViewById(R.id.RecycleComment);
        // Vertical and not reversed, so the first record of page 1 sits at the top and later pages
        // extend the bottom.
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        commentAdapter = new CommentAdapter(getActivity(), list_comm);

        RecycleComment.setAdapter(commentAdapter);



        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);
        UserDetails();

        if (conn.isConnectedToInternet()) {
            GetComment();

        }

        // Keyboard send on EditAdapterComment posts a top-level comment, as imgSubmit does. Empty
        // text is ignored and returns false, so the IME action falls through to default handling.
        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;


                if (actionId == EditorInfo.IME_ACTION_SEND ){

                    if(!TextUtils.isEmpty(EditAdapterComment.getText().toString())){

                        PostComment(EditAdapterComment.getText().toString());
                        // Cleared at once, before the server answers; PostCommentSend clears only
                        // Edit_Comment on success.
                        EditAdapterComment.setText("");

                        // getCurrentFocus can be null when nothing has focus, so the keyboard is
                        // hidden only through a focused view's window token.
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

        // onLoadMore ignores current_page and advances the fragment's own counter instead: after
        // the first load pageNumber is 1, the first reach of the end requests page 2, the next
        // page 3, and so on.
        RecycleComment.addOnScrollListener(scrollListener = new EndlessRecyclerViewScroll() {
            @Override
            public void onLoadMore(int current_page) {
                pageNumber++;
                GetComment();


            }
        });


    }

    @Override
    public void onClick(View view) {
        // AppHelpers.textEqualsIgnoreCase compares the field against an empty string; only when
        // they differ is the text posted. Edit_Comment is left as is here and cleared in
        // PostCommentSend after the server reports success.
        if (view == btnSubmit) {


            if (conn.isConnectedToInternet()) {

                if (!AppHelpers.textEqualsIgnoreCase(Edit_Comment,"")){
                    PostComment(Edit_Comment.getText().toString());
                }


            } else {

                // Offline, nothing is sent and the plz_check_in string is reported through
                // AppHelpers.
                AppHelpers.showToastFromResource(this,R.string.plz_check_in,getActivity(), Toast.LENGTH_SHORT);
            }
        }

        // Same flow for the second input, except that EditAdapterComment is emptied right after
        // the post is started.
        if (view == imgSubmit) {


            if (conn.isConnectedToInternet()) {

                if (!AppHelpers.textEqualsIgnoreCase(EditAdapterComment,"")){

                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");
                }


            } else {

                AppHelpers.showToastFromResource(this,R.string.plz_check_in,getActivity(),Toast.LENGTH_SHORT);

            }
        }

    }


    /**
     * Builds a comment request with no ParentCommentId, the only difference from
     * PostCommentWithCommentID; both use the same act value. The appClass credentials, the session
     * token and the device value go with every request in this class.
     */
    public void PostComment(String CommentStr) {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Content", CommentStr);
        params.put("EventId", EVENT_ID);

        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");
        PostCommentSend(params);
    }

    /**
     * Reply variant: identical parameters plus ParentCommentId, which the reply box of a top-level
     * row fills with that row's CommentId.
     */
    public void PostCommentWithCommentID(String CommentStr,String StrCommentId) {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Content", CommentStr);
        params.put("EventId", EVENT_ID);
        params.put("ParentCommentId",StrCommentId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-submit");
        PostCommentSend(params);
    }

    /**
     * Shared sender for both comment variants. A reply with Status true clears the input, empties
     * list_comm and reloads from page 1, so a new comment or reply appears only after the list
     * request answers.
     */
    private void PostCommentSend(RequestParams params) {
        // avi and View.VISIBLE go to the AppHelpers client factory; both callbacks below set avi
        // to GONE again.
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE,false,80,443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),
                appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        // 30000 ms timeout; a request that exceeds it ends in onFailure.
        client.setTimeout(30000);

        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Hidden first, so the indicator goes away even when parsing below throws.
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);

                    JSONObject obj = new JSONObject(response);
                    // optBoolean yields false when Status is missing or not a boolean; then
                    // nothing else happens, the typed text stays and no message is shown.
                    boolean status = obj.optBoolean("Status");


                    if (status) {
                        // LineMainComment is the panel GetCommentSend shows for an empty list; it
                        // stays hidden until the reload decides again.
                        LineMainComment.setVisibility(View.GONE);
                        Edit_Comment.setText("");
                        // reload the list from the first page
                        list_comm.clear();
                        // Reset together with the clear so the reload asks for page 1 and the next
                        // scroll end asks for page 2.
                        pageNumber = 1;
                        GetComment();

                        // GetComment only starts a request, so this refresh runs on the emptied
                        // list; rows return when GetCommentSend notifies after appending.
                        commentAdapter.notifyDataSetChanged();
                        // getString throws when Message is absent; the catch below then logs it,
                        // but the reload has already started.
                        Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On failure the list and the typed text are untouched and only a generic message
                // is shown.
                avi.setVisibility(View.GONE);
                AppHelpers.showToastFromResource(Comment_Event.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);

            }
        });

    }

    /**
     * Sends DoLike "1" for a like and "0" for an unlike. Callers change the local count and icon
     * first, so the screen already reflects the tap when this is sent.
     */
    public void LikeRequest(boolean isLike,String StrCommentId) {
        String dolike = "0";
        if (isLike) {
            dolike = "1";
        } else {
            dolike = "0";
        }
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike", dolike);
        params.put("CommentId", StrCommentId);

        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-like-dislike-submit");
        LikeRequestSend(params);
    }

    /**
     * No loading indicator is involved here; loopj's (false, 80, 443) constructor leaves
     * NoHttpResponse handling off and uses the standard HTTP and HTTPS ports.
     */
    private void LikeRequestSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),
                appClass.BASE_URLC, " URl", " : ", params, " URl Data");


        client.setTimeout(30000);

        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);

                    // Parsed only so that a malformed reply is logged by the catch; the Status
                    // value is discarded.
                    new JSONObject(response).optBoolean("Status");


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // The locally changed count and liked flag are not rolled back on failure.
                AppHelpers.showToastFromResource(Comment_Event.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);


            }
        });

    }

    /**
     * Requests one page of ten top-level comments for EVENT_ID. pageNumber is read now, so callers
     * change it before calling, as the scroll listener and PostCommentSend do.
     */
    public void GetComment() {
        RequestParams params = new RequestParams();
        params.put("APIKey",appClass.KEY_New);
        params.put("APIPassword",appClass.PASS_New);
        params.put("EventId", EVENT_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("limit","10");
        params.put("page",pageNumber);
        params.put("act", "m-module-comment-list");
        GetCommentSend(params);
    }

    /**
     * Appends each record of the page to list_comm and switches between the list and the empty
     * panel. Nothing removes old rows here, so a caller that wants a fresh list clears it first.
     */
    private void GetCommentSend(RequestParams params) {


        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE,false,80,443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),
                appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30000);

        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {


                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);


                    JSONObject obj = new JSONObject(response);
                    boolean status = obj.optBoolean("Status");


                    if (status) {
                        LineMainComment.setVisibility(View.GONE);
                        // Android's getString turns any non-null value into text, so Records works
                        // whether it arrives as an array or as a string holding one; a missing
                        // Records throws into the catch.
                        JSONArray jsonArray = new JSONArray(obj.getString("Records"));


                        // Records go after the rows of earlier pages, keeping server order within
                        // each page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonArrayObject = jsonArray.getJSONObject(i);


                            if (jsonArrayObject != null) {
                                // Every key is read with getString, so a record missing one
                                // throws. Records added before it stay in list_comm, but the
                                // adapter is not notified for this page.
                                Model_Comment one = new Model_Comment(jsonArrayObject.getString("CommentId")
                                        , jsonArrayObject.getString("ParentCommentId"), jsonArrayObject.getString("Content")
                                        , jsonArrayObject.getString("EntryDateTime"),
                                        jsonArrayObject.getString("CustomerInfo")
                                        , jsonArrayObject.getString("SubRecords"));

                                list_comm.add(one);

                            } else {

                                Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();

                            }
                        }


                        // Decided on the whole list, not on this page: if page 2 returns no
                        // records while ten rows are loaded, the list stays visible; only an empty
                        // list shows LineMainComment.
                        if (list_comm.size() > 0) {
                            LineMainComment.setVisibility(View.GONE);
                            LineAdapterComment.setVisibility(View.VISIBLE);

                           // The adapter installed in inView shares list_comm, so it is only
                           // refreshed here. Background_GetLike refreshes through this field.
                           commentAdapter.notifyDataSetChanged();

                        } else {
                            LineMainComment.setVisibility(View.VISIBLE);
                            LineAdapterComment.setVisibility(View.GONE);

                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {




                avi.setVisibility(View.GONE);
                // A failed later page is taken back, so the next onLoadMore asks for the same page
                // again: page 3 failing leaves pageNumber at 2, and the retry requests 3. Page 1
                // is never lowered to 0.
                if (pageNumber > 1) {
                    pageNumber--;
                    // The listener's loading field is set back to false together with the page
                    // rollback.
                    scrollListener.loading = false;
                }
                AppHelpers.showToastFromResource(Comment_Event.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);

            }
        });

    }

    /**
     * Copies the three session values that the requests and profile taps use; inView calls it
     * before the first load.
     */
    private void UserDetails() {

        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        USER_ACCID = user.get("USER_ACCID");

    }

    /**
     * Binds top-level comments. Each row parses its author JSON, builds its own SubCommentAdapter
     * from the SubRecords text, opens a reply box on demand and fetches its like count while that
     * is still empty.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

        public List<Model_Comment> _comment;
        // Comments whose replies were opened, with the reply list shown, while the comment is listed.
        public Map<Model_Comment, SubCommentAdapter> openReplies = new WeakHashMap<>();
        public Context mContext;
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;


        public CommentAdapter(Context context, List<Model_Comment> comment) {
            this.mContext = context;
            this._comment = comment;
        }


        /**
         * Each top-level row owns a nested RecyclerView for its replies; its layout manager is set
         * once per holder here, while its adapter is replaced at every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextLikeCount, TextName, TextDate, TextComment,TextReplay;
            public ImageView imgLike;
            public RelativeLayout RelLay;
            public CircleImageView Profile;
            public EditText EditComment;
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
                RecycleComment = (RecyclerView)view.findViewById(R.id.RecycleComment);



                RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            }


        }


        @Override
        public CommentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_comment, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Runs at every bind, including rebinds from notifyItemChanged and notifyDataSetChanged,
         * so each listener and the reply list are rebuilt each time. Everything after the date and
         * text lines is inside one try whose empty catch ends the bind at the first JSON error.
         */
        @Override
        public void onBindViewHolder(final CommentAdapter.MyViewHolder holder, final int position) {
            final Model_Comment comment = _comment.get(position);

            // Needs an EntryDateTime of at least 16 characters and sits outside the try. For a
            // value shaped "YYYY-MM-DD HH:MM:SS", the first part is the 11 characters up to and
            // including the space and the second is "HH:MM".
            holder.TextDate.setText(comment.getEntryDateTime().substring(0,11)+" at "+comment.getEntryDateTime().substring(11,16));
            holder.TextComment.setText(comment.getContent());
            final JSONObject customerInfo ;
            try {
                // CustomerInfo holds JSON text; failing to parse it, or a missing name or photo
                // key, skips the rest of this bind.
                customerInfo = new JSONObject(comment.getCustomerInfo());
                holder.TextName.setText(customerInfo.getString("FirstName")+" "+customerInfo.getString("LastName"));

                // Glide first shows a half-size thumbnail, falls back to u_defalut when loading
                // fails and caches both the source and the resized image on disk.
                Glide.with(mContext).load(customerInfo.getString("PhotoThumbFileName")).thumbnail(0.5f).crossFade().error(R.drawable.u_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Profile);



                // Opens the author's profile: the user's own account when AccountId matches
                // USER_ACCID ignoring case, otherwise Account_OtherUser with photo, full name and
                // country in a bundle. The cast requires the host activity to be Home.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (customerInfo.getString("AccountId").equalsIgnoreCase(USER_ACCID)){

                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("image",customerInfo.getString("PhotoThumbFileName"));
                                bundle.putString("name",customerInfo.getString("FirstName")+" "+customerInfo.getString("LastName"));
                                bundle.putString("country",customerInfo.getString("Country"));

                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(),bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                // This local list shadows the field; it holds only this row's replies and is
                // rebuilt on every bind, so each bind makes a new SubCommentAdapter.
                List<Model_Comment> list_comm = new ArrayList<>();
                // SubRecords is JSON text stored on top-level comments only; replies are built
                // below with an empty SubRecords, so they carry no further nesting.
                JSONArray jsonArray = new JSONArray(comment.getSubRecords());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonArrayObject = jsonArray.getJSONObject(i);


                    if (jsonArrayObject != null) {
                        Model_Comment one;

                        // replies come either from a customer or from app support
                        if (jsonArrayObject.has("CustomerInfo")){
                           // Customer replies keep their CustomerInfo text in the author slot.
                           one = new Model_Comment(jsonArrayObject.getString("CommentId")
                                    , jsonArrayObject.getString("ParentCommentId"), jsonArrayObject.getString("Content")
                                    , jsonArrayObject.getString("EntryDateTime"),
                                    jsonArrayObject.getString("CustomerInfo")
                                    , "");

                        }else {

                            Log.e("UGetOne: ","AppInfo");

                            // Other replies put their AppInfo text in that same slot;
                            // SubCommentAdapter later tells the two apart by whether a FirstName
                            // key is present.
                            one = new Model_Comment(jsonArrayObject.getString("CommentId")
                                    , jsonArrayObject.getString("ParentCommentId"), jsonArrayObject.getString("Content")
                                    , jsonArrayObject.getString("EntryDateTime"),
                                    jsonArrayObject.getString("AppInfo")
                                    , "");
                        }



                        list_comm.add(one);

                    } else {

                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();

                    }
                }

                // With replies, the label reads the count followed by the R.string.replay text,
                // e.g. "3 " plus that text for three replies. The list is attached but kept hidden
                // until the label is tapped.
                if (list_comm.size() > 0) {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);

                    holder.TextReplay.setText(list_comm.size() +" "+getActivity().getResources().getString(R.string.replay));


                    SubCommentAdapter subCommentAdapter = new SubCommentAdapter(mContext, list_comm);
                    subCommentAdapter.notifyDataSetChanged();


                    holder.RecycleComment.setAdapter(subCommentAdapter);
                    holder.RecycleComment.setVisibility(View.GONE);

                } else {
                    // Without replies the label shows R.string.forms_reply and the adapter is
                    // cleared, so a recycled holder cannot keep the replies of the row it showed
                    // before.
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(getActivity().getResources().getString(R.string.forms_reply));
                    holder.RecycleComment.setAdapter(null);

                }


                // Tapping the label opens the row: replies are shown when there are any, the reply
                // box appears and the label hides. The comment is recorded in openReplies, with a
                // null adapter when it has no replies, so containsKey still marks it as open.
                holder.TextReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (list_comm.size()>0) {
                            holder.RecycleComment.setVisibility(View.VISIBLE);
                        }
                        holder.EditComment.setVisibility(View.VISIBLE);
                        holder.TextReplay.setVisibility(View.GONE);
                        openReplies.put(comment, list_comm.size() > 0 ? (SubCommentAdapter) holder.RecycleComment.getAdapter() : null);
                    }
                });
                // A rebind, such as a like count arriving, keeps opened replies open with the same rows.
                if (openReplies.containsKey(comment)) {
                    // Reuses the adapter saved at the tap instead of the one built just above; for
                    // a comment without replies the saved value is null and the list stays empty.
                    holder.RecycleComment.setAdapter(openReplies.get(comment));
                    if (list_comm.size() > 0) {
                        holder.RecycleComment.setVisibility(View.VISIBLE);
                    }
                    holder.EditComment.setVisibility(View.VISIBLE);
                    holder.TextReplay.setVisibility(View.GONE);
                }

                // Sends the reply with this comment's CommentId as parent. On success
                // PostCommentSend reloads the whole list as new Model_Comment objects, which are
                // not keys of openReplies, so opened rows come back closed.
                holder.EditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;


                        if (actionId == EditorInfo.IME_ACTION_SEND ){

                            if(!TextUtils.isEmpty(holder.EditComment.getText().toString())){

                                PostCommentWithCommentID(holder.EditComment.getText().toString(),comment.getCommentId());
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

                // An empty count means the like fetch has not filled it yet; the text is blanked
                // so a recycled row does not keep another comment's count.
                if (!comment.getLikeCount().equalsIgnoreCase("")){
                    holder.TextLikeCount.setText(comment.getLikeCount());
                }else {
                    holder.TextLikeCount.setText("");

                }

                // The icon follows the liked flag on every bind; the flag comes from LikedByYou or
                // from a local tap.
                if (comment.isLike()) {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                }else {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                }

                // like count not loaded yet: fetch it
                if (comment.getLikeCount().equalsIgnoreCase("")) {
                   // position is the index in _comment at bind time. The task writes the fetched
                   // count and liked flag back to the comment at that index.
                   Background_GetLike getLike = new Background_GetLike(mContext, _comment,position);
                   // AsyncTask.execute runs tasks one after another on a shared background thread
                   // by default. Each bind that still sees an empty count starts its own task.
                   getLike.execute(comment.getCommentId());
                }

                holder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Needs a numeric like count. While the fetch below has not answered,
                        // getLikeCount() is "" and the tap is ignored. The new count is set locally
                        // without waiting for the server: a liked comment showing "4" sends
                        // DoLike=0 and shows 3. The like request's reply never changes it.
                        if (comment.getLikeCount().equalsIgnoreCase("")) {
                            return;
                        }
                        int CountLike = Integer.parseInt(comment.getLikeCount());

                        if (comment.isLike()) {
                            //Dislike
                            LikeRequest(false,comment.getCommentId());
                            _comment.get(position).setLikeCount(String.valueOf(CountLike - 1));
                            _comment.get(position).setLike(false);
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        }else {
                            //Like
                            LikeRequest(true,comment.getCommentId());
                            _comment.get(position).setLike(true);
                            _comment.get(position).setLikeCount(String.valueOf(CountLike + 1));
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));

                        }
                        // Rebinds the row, which reapplies the new count and icon; opened replies
                        // stay open through openReplies.
                        notifyItemChanged(position);

                    }
                });


            } catch (Exception e) {
            }


        }

        @Override
        public int getItemCount() {
            return _comment.size();
        }


    }

    /**
     * Fetches the like count and liked flag for one top-level comment and writes them into the
     * comment found at the given position when the task was created.
     */
    public class Background_GetLike extends AsyncTask< String, Void, String > {
        public List<Model_Comment> _comment;

        public int position;

        private final Model_Comment target;

        /**
         * comments.get(position) is evaluated here, so target is fixed when the task is created,
         * not when it finishes.
         */
        public Background_GetLike(Context mContext, List<Model_Comment> comments,int position) {
           _comment = comments;
            this.position = position;
            target = comments.get(position);
        }

        /**
         * Posts the like query for the CommentId in arg0[0] on a background thread and returns the
         * trimmed response body, or null when the URL or the connection fails.
         */
        @Override
        public String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            BufferedReader bufferedReader = null;
            try {


                URL url = new URL(appClass.BASE_URLC);




                // Builds a form-encoded body by hand: each name and each value is UTF-8 encoded
                // separately, then joined with = and &.
                String data  = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8")+ "&"
                        + URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(USER_TOKEN, "UTF-8")+ "&"

                        +URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")+
                        "&"+ URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")+ "&"



                        +URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8")+ "&"

                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // setDoOutput(true) allows a request body; together with POST above, writing the
                // output stream sends it.
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(data);

                writer.flush();
                writer.close();
                outputStream.close();
                // getInputStream throws IOException for HTTP error statuses, which the catch turns
                // into a null result.
                InputStream inputStream = conn.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with newlines, and trim removes the trailing one before
                    // returning.
                    result += line+"\n";
                }
                bufferedReader.close();
                inputStream.close();
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader even when reading failed midway and always disconnects;
                // closing an already closed reader again has no effect.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // A null result reaches onPostExecute, fails there and is swallowed by its empty
            // catch, leaving the count empty so the next bind fetches again.
            return null;
        }

        public JSONObject response;
        @Override
        public void onPostExecute(String result) {

            try {
                Log.e("Responses: ",result);
                response = new JSONObject(result);
                // getBoolean throws when Status is missing or cannot be read as a boolean, and the
                // catch silences it.
                boolean status = response.getBoolean("Status");
                if (status){
                    Log.e("LikeCountComment: ",response.getString("TotalLikes"));

                    // target is the comment captured when the row was bound, so a reply that
                    // arrives after the list was reloaded does not touch another comment.
                    target.setLike(response.getBoolean("LikedByYou"));
                    target.setLikeCount(response.getString("TotalLikes"));
                    // Uses the field, so it refreshes the CommentAdapter installed in inView,
                    // which shares list_comm.
                    commentAdapter.notifyDataSetChanged();

                }else {
                    // Status false shows the server's msg text in an alert through Aleart_Dailog.
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }

            }catch (Exception e){}
        }

        /**
         * These overrides only call super and add no behaviour.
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
     * Binds the replies of one top-level row. Its list is the local reply list built in
     * CommentAdapter's bind, not list_comm, so it lives only until that row is bound again.
     */
    public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder> {

        public List<Model_Comment> _comment;
        public Context mContext;
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;


        public SubCommentAdapter(Context context, List<Model_Comment> comment) {
            this.mContext = context;
            this._comment = comment;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextLikeCount, TextName, TextDate, TextComment;
            public ImageView imgLike;
            public RelativeLayout RelLay;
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


        @Override
        public SubCommentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_sub_comment, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Unlike the top-level bind, the like fetch and the like listener here are set outside the
         * try, so they run even when the author JSON fails to parse.
         */
        @Override
        public void onBindViewHolder(final SubCommentAdapter.MyViewHolder holder, final int position) {
            final Model_Comment comment = _comment.get(position);

            // Same 16-character requirement on EntryDateTime as top-level rows, also outside the
            // try.
            holder.TextDate.setText(comment.getEntryDateTime().substring(0,11)+" at "+comment.getEntryDateTime().substring(11,16));
            holder.TextComment.setText(comment.getContent());
            final JSONObject customerInfo ;
            try {

                // The author slot holds either CustomerInfo or AppInfo JSON, depending on how
                // CommentAdapter built the reply.
                customerInfo = new JSONObject(comment.getCustomerInfo());
                // replies from app support carry no customer name
                if (customerInfo.has("FirstName")){
                    holder.TextName.setText(customerInfo.getString("FirstName")+" "+customerInfo.getString("LastName"));



                    Glide.with(mContext).load(customerInfo.getString("PhotoThumbFileName")).thumbnail(0.5f).crossFade().error(R.drawable.u_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Profile);
                }else {
                    // Support replies show AppSupportTitle and AppSupportPhoto in place of a name
                    // and photo.
                    holder.TextName.setText(customerInfo.getString("AppSupportTitle"));

                    Glide.with(mContext).load(customerInfo.getString("AppSupportPhoto")).thumbnail(0.5f).crossFade().error(R.drawable.u_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Profile);
                }









                // Same profile navigation as top-level rows; when the object lacks AccountId or
                // another key read here, the JSONException is caught and the tap does nothing.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            if (customerInfo.getString("AccountId").equalsIgnoreCase(USER_ACCID)){
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("image",customerInfo.getString("PhotoThumbFileName"));
                                bundle.putString("name",customerInfo.getString("FirstName")+" "+customerInfo.getString("LastName"));
                                bundle.putString("country",customerInfo.getString("Country"));

                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(),bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception e) {
            }


            // like count not loaded yet: fetch it
            if (comment.getLikeCount().equalsIgnoreCase("")) {
                // Passes this adapter so the task refreshes only this reply list when the count
                // arrives.
                Background_GetLike2 getLike = new Background_GetLike2(mContext, _comment,position,this);
                getLike.execute(comment.getCommentId());
            }

            if (!comment.getLikeCount().equalsIgnoreCase("")){
                holder.TextLikeCount.setText(comment.getLikeCount());
            }else {
                holder.TextLikeCount.setText("");

            }

            if (comment.isLike()) {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
            }else {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            }

            // Same local like toggle as top-level rows: needs a numeric count, sends LikeRequest
            // and updates count and flag at once.
            holder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (comment.getLikeCount().equalsIgnoreCase("")) {
                        return;
                    }
                    int CountLike = Integer.parseInt(comment.getLikeCount());

                    if (comment.isLike()) {
                        //Dislike
                        LikeRequest(false,comment.getCommentId());
                        _comment.get(position).setLikeCount(String.valueOf(CountLike - 1));
                        _comment.get(position).setLike(false);
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                    }else {
                        //Like
                        LikeRequest(true,comment.getCommentId());
                        _comment.get(position).setLike(true);
                        _comment.get(position).setLikeCount(String.valueOf(CountLike + 1));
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
     * Same like query as Background_GetLike, but it looks up the reply by index when the answer
     * arrives and refreshes the SubCommentAdapter it was given instead of the fragment's adapter.
     */
    public class Background_GetLike2 extends AsyncTask< String, Void, String > {
        public List<Model_Comment> _comment;
        public SubCommentAdapter adapter;
        public int position;

        public Background_GetLike2(Context baseContext, List<Model_Comment> comments,int position, SubCommentAdapter subCommentAdapter) {
            _comment = comments;
            this.position = position;

            adapter = subCommentAdapter;
        }

        @Override
        public String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {


                URL url = new URL(appClass.BASE_URLC);




                String data  = URLEncoder.encode("CommentId", "UTF-8") + "=" + URLEncoder.encode(arg0[0], "UTF-8")+ "&"
                        + URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(USER_TOKEN, "UTF-8")+ "&"

                        +URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")+
                        "&"+ URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8")+ "&"



                        +URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-module-liked", "UTF-8")+ "&"

                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(data);

                writer.flush();
                writer.close();
                outputStream.close();
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line+"\n";
                }
                bufferedReader.close();
                inputStream.close();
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

        public JSONObject response;
        @Override
        public void onPostExecute(String result) {

            try {
                Log.e("Responses: ",result);
                response = new JSONObject(result);
                boolean status = response.getBoolean("Status");
                if (status){
                    Log.e("LikeCountComment: ",response.getString("TotalLikes"));

                    // The index is resolved against _comment when the reply arrives, not when the
                    // task was created.
                    _comment.get(position).setLike(response.getBoolean("LikedByYou"));
                    _comment.get(position).setLikeCount(response.getString("TotalLikes"));
                    adapter.notifyDataSetChanged();

                }else {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }

            }catch (Exception e){}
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

    /**
     * Returns the cached root view after the first call, so a fragment shown again does not
     * reinflate, rewire or reload. The layout is inflated with attachToRoot false; the fragment
     * manager adds it to container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inflate and set up the view only once, then reuse it
        if (view == null) {
            view = inflater.inflate(R.layout.f_comment, container, false);

            inView(view);
        }

        return view;


    }
}
