/*
 * Shows the comment thread for one photo album, loading it page by page and letting the user post
 * comments, reply to them and like them. Every request is a form POST to appClass.BASE_URLC
 * carrying the app key and password, the session token and the device token, plus an act field
 * that picks the server action. Top-level comments live in list_comm, which GetComment appends to
 * and a successful post clears and reloads from page 1. CommentAdapter shows that list and builds
 * a SubCommentAdapter per comment from its SubRecords JSON. Both adapters start AsyncTasks that
 * fill in each comment's like count the first time it is bound, and UserDetails must run before
 * any request because every request sends USER_TOKEN.
 */
package com.dorriria.fragment.photoAlbum;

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
 * Fragment that is also the click listener for both submit controls; it expects arguments holding
 * the album id under "id" and a host activity that is a Home, since profile taps cast
 * getActivity() to it.
 */
public class Comment_PAlbum extends Fragment implements View.OnClickListener{

    /**
     * Cached inflated layout; keeping it across onCreateView calls lets the views, the adapter and
     * list_comm survive the fragment being shown again.
     */
    public View view;
    public EditText Edit_Comment,EditAdapterComment;
    public Button btnSubmit;
    public ImageView imgSubmit;
    public RecyclerView RecycleComment;
    /**
     * PAlbumId comes from the arguments; the three USER_ values are filled from the session by
     * UserDetails and hold empty strings only until that runs.
     */
    public String PAlbumId = "",USER_TOKEN="",USER_ID="",USER_ACCID="";
    public ConnectionDetector conn;
    public SessionManager sess;
    public AVLoadingIndicatorView avi;
    /**
     * LineMainComment is shown while the loaded list is empty and LineAdapterComment once it holds
     * comments; GetCommentSend switches between them after each page.
     */
    public LinearLayout LineMainComment;
    public RelativeLayout LineAdapterComment;
    public CommentAdapter commentAdapter;
    /**
     * Top-level comments in server order across every page loaded so far; it grows by up to 10 per
     * page and is cleared only after a successful post.
     */
    public List<Model_Comment> list_comm = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflating only when view is null means inView, and with it the first GetComment, runs
        // once per fragment instance; later calls hand back the same view with its loaded
        // comments.
        if (view == null) {
            view = inflater.inflate(R.layout.f_comment, container, false);
            inView(view);
        }
        return view;
    }

    public void inView(View view) {

        // getArguments() returns null for a fragment created without arguments, and this line
        // would then throw.
        PAlbumId = getArguments().getString("id");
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
        commentAdapter = new CommentAdapter(getActivity(), list_comm);
        RecycleComment.setAdapter(commentAdapter);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);
        // Must come before GetComment, which reads USER_TOKEN into the request it builds.
        UserDetails();

        // Without a connection no first page is requested, and both containers keep the visibility
        // they have in the layout.
        if (conn.isConnectedToInternet()) {
            GetComment();
        }
        // The keyboard's send action posts the text as a new top-level comment, clears the box and
        // hides the keyboard. An empty box or any other action returns false so the event falls
        // through to default handling. Unlike imgSubmit, this path does not check connectivity
        // first.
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
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });


        // pageNumber is bumped before GetComment so the request carries the next page; onFailure
        // steps it back so a later load asks for the same page again.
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
        // Edit_Comment is not cleared here; PostCommentSend clears it only after the server
        // accepts the post.
        if (v == btnSubmit) {
            if (conn.isConnectedToInternet()) {
                // The emptiness check goes through AppHelpers against the empty string; when it
                // matches, nothing is posted and no message is shown.
                if (!AppHelpers.textEqualsIgnoreCase(Edit_Comment, "")) {
                    PostComment(Edit_Comment.getText().toString());
                }
            } else {
                AppHelpers.showToastFromResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }


        // EditAdapterComment is cleared at once, before the server answers, so the typed text is
        // gone even if the post then fails.
        if(v== imgSubmit){
            if (conn.isConnectedToInternet()) {
                if (!AppHelpers.textEqualsIgnoreCase(EditAdapterComment, "")) {

                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");
                }
            } else {
                AppHelpers.showToastFromResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * 1-based page number sent with each list request; scrolling raises it and a successful post
     * resets it to 1.
     */
    public int pageNumber = 1;
    public EndlessRecyclerViewScroll scrollListener;

    /**
     * Requests 10 comments for page pageNumber; after pages 1 and 2, list_comm holds up to 20
     * comments and page 3 appends up to 10 more behind them.
     */
    public void GetComment() {
        RequestParams Req = new RequestParams();
        Req.put("APIKey", appClass.KEY_New);
        Req.put("APIPassword", appClass.PASS_New);
        Req.put("PAlbumId", PAlbumId);
        Req.put("Token", USER_TOKEN);
        Req.put("DeviceToken", appClass.DEVICE_IMEI);
        Req.put("limit", "10");
        Req.put("page", pageNumber);
        // Every request in this class goes to the same URL; only act and the fields around it
        // differ.
        Req.put("act", "m-module-comment-list");
        GetCommentSend(Req);
    }


    private void GetCommentSend(RequestParams Req) {
        // Builds the client through AppHelpers with the avi spinner and View.VISIBLE, unlike
        // LikeRequestSend, which makes a plain AsyncHttpClient and shows no spinner.
        AsyncHttpClient Client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC ," URl", " : ", Req," URl Data");
        // 30000 ms, so a request that gets no answer gives up after 30 seconds and lands in
        // onFailure.
        Client.setTimeout(30000);
        Client.post(appClass.BASE_URLC, Req, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // avi is set to GONE here and in onFailure, which also dismisses the
                    // Aleart_Dailog progress.
                    avi.setVisibility(View.GONE);
                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("Response", responseString);
                    JSONObject json = new JSONObject(responseString);
                    // optBoolean yields false when Status is missing or not a boolean, so such a
                    // reply changes nothing besides hiding the spinner.
                    if (json.optBoolean("Status")) {

                        LineMainComment.setVisibility(View.GONE);
                        // Records arrives as JSON text and is parsed a second time; CustomerInfo
                        // and SubRecords stay raw JSON strings per comment and are parsed only
                        // when a row is bound.
                        JSONArray AllRecord = new JSONArray(json.getString("Records"));
                        for (int i = 0; i < AllRecord.length(); i++) {
                            JSONObject aRECODES = AllRecord.getJSONObject(i);
                            if (aRECODES != null) {
                                Model_Comment model_comment = new Model_Comment(
                                        aRECODES.getString("CommentId"),
                                        aRECODES.getString("ParentCommentId"),
                                        aRECODES.getString("Content"),
                                        aRECODES.getString("EntryDateTime"),
                                        aRECODES.getString("CustomerInfo"),
                                        aRECODES.getString("SubRecords"));

                                // Appended, not replaced, so each page adds to the comments
                                // already shown.
                                list_comm.add(model_comment);

                            } else {
                                Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                            }
                        }


                       // Decided from the whole list, so an empty later page keeps the comments
                       // already shown, while an empty first page shows LineMainComment.
                       if(list_comm.size() > 0){
                            LineMainComment.setVisibility(View.GONE);
                            LineAdapterComment.setVisibility(View.VISIBLE);

                            // The adapter set in inView wraps the same list_comm instance, so the field, the
                            // RecyclerView and the like tasks all work on one shared list.
                            commentAdapter.notifyDataSetChanged();

                        }else{
                            LineMainComment.setVisibility(View.VISIBLE);
                            LineAdapterComment.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    // Any decoding or parse failure is only logged; the containers are left as
                    // they were and the adapter is not notified.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // Only later pages are rolled back; a failed first page keeps pageNumber at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                    scrollListener.loading = false;
                }
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(Comment_PAlbum.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Maps liked to DoLike "1" and unliked to "0" for comment ComId; both adapters call this from
     * a like tap after they have already changed the row locally.
     */
    public void LikeRequest(boolean liked,String ComId) {
        String LikeVal= "0";
        if(liked) {
            LikeVal= "1";
        }else{
            LikeVal = "0";
        }
        RequestParams Req = new RequestParams();
        Req.put("APIKey", appClass.KEY_New);
        Req.put("APIPassword", appClass.PASS_New);
        Req.put("DoLike", LikeVal);
        Req.put("CommentId", ComId);
        Req.put("Token", USER_TOKEN);
        Req.put("DeviceToken", appClass.DEVICE_IMEI);
        Req.put("act", "m-module-like-dislike-submit");
        LikeRequestSend(Req);
    }

    /**
     * A successful answer is parsed but changes nothing, and a failure only shows a toast, so the
     * count the tap set locally is left as it is either way.
     */
    private void LikeRequestSend(RequestParams Req) {
        AsyncHttpClient Client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC ," URl", " : ", Req," URl Data");
        Client.setTimeout(30000);
        Client.post(appClass.BASE_URLC, Req, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("Response", responseString);
                    JSONObject json = new JSONObject(responseString);
                    if (json.optBoolean("Status")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppHelpers.showToastFromResource(Comment_PAlbum.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Binds the top-level comments; each row carries its own nested reply list, a reply box and a
     * like control.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;
        public Context mContext;
        public List<Model_Comment> _comment;
        // Comments whose replies were opened, with the reply list shown, while the comment is listed.
        public Map<Model_Comment, SubCommentAdapter> openReplies = new WeakHashMap<>();

        /**
         * Each holder gives its nested RecyclerView a vertical layout manager once; the adapter
         * for it is set on every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView TextLikeCount, TextName, TextDate, TextComment, TextReplay;
            public EditText EditComment;
            public CircleImageView Profile;
            public RecyclerView RecycleComment;
            public ImageView imgLike;
            public RelativeLayout RelLay;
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
                RecycleComment = (RecyclerView) view
                        .findViewById(R.id.RecycleComment);
                RecycleComment.setLayoutManager(new LinearLayoutManager(
                        getContext(), LinearLayoutManager.VERTICAL, false));
            }
        }


        /**
         * _comment is the fragment's list_comm itself, so GetCommentSend and PostCommentSend
         * change what this adapter counts and notify it afterwards.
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
        public int getItemCount() {
            return _comment.size();
        }

        @Override
        public void onBindViewHolder(final CommentAdapter.MyViewHolder holder, final int position) {
            // The listeners set below capture Rawdt and position from this bind; each rebind of
            // the holder replaces them.
            final Model_Comment Rawdt = _comment.get(position);


            // Needs EntryDateTime of at least 16 characters, or substring throws here, outside the
            // try below. For a "YYYY-MM-DD hh:mm:ss" value the first 11 characters are the date
            // plus its trailing space, and characters 11 to 15 are "hh:mm".
            String dta = Rawdt.getEntryDateTime();
            String date = dta.substring(0, 11);
            String time = dta.substring(11, 16);
            holder.TextDate.setText(date + " at " + time);
            holder.TextComment.setText(Rawdt.getContent());

            // Everything from here on sits in one try with an empty catch, so bad CustomerInfo or
            // SubRecords JSON silently skips the name, replies, like state and listeners for this
            // bind.
            try {
                final JSONObject customerInfo = new JSONObject(Rawdt.getCustomerInfo());
                holder.TextName.setText(customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));
                Glide.with(mContext).load(customerInfo.getString("PhotoThumbFileName")).thumbnail(0.5f).crossFade().error(R.drawable.u_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(holder.Profile);
                // Own comments, found by comparing AccountId with USER_ACCID ignoring case, open
                // My_Account; others open Account_OtherUser with the photo, full name and country
                // as arguments.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (customerInfo.getString("AccountId").equalsIgnoreCase(USER_ACCID)) {
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            } else {
                                Bundle args = new Bundle();
                                args.putString("image", customerInfo.getString("PhotoThumbFileName"));
                                args.putString("name", customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));
                                args.putString("country", customerInfo.getString("Country"));
                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(),args);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // This local list shadows the fragment's list_comm and is rebuilt from SubRecords
                // on each bind, so its Model_Comment objects are new every time.
                final List<Model_Comment> list_comm = new ArrayList<>();
                JSONArray AllRecord = new JSONArray(Rawdt.getSubRecords());
                for (int i = 0; i < AllRecord.length(); i++) {
                    JSONObject aRECODES = AllRecord.getJSONObject(i);
                    if (aRECODES != null) {
                        Model_Comment model_comment;

                        // Replies without CustomerInfo put their AppInfo JSON in the same slot;
                        // SubCommentAdapter tells the two apart by whether FirstName is present.
                        if (aRECODES.has("CustomerInfo")) {
                            model_comment = new Model_Comment(
                                    aRECODES.getString("CommentId"),
                                    aRECODES.getString("ParentCommentId"),
                                    aRECODES.getString("Content"),
                                    aRECODES.getString("EntryDateTime"),
                                    aRECODES.getString("CustomerInfo"),
                                    "");
                        } else {
                            Log.e("UGetOne: ", "AppInfo");
                            model_comment = new Model_Comment(
                                    aRECODES.getString("CommentId"),
                                    aRECODES.getString("ParentCommentId"),
                                    aRECODES.getString("Content"),
                                    aRECODES.getString("EntryDateTime"),
                                    aRECODES.getString("AppInfo"),
                                    "");
                        }

                        list_comm.add(model_comment);

                    } else {
                        Toast.makeText(getActivity(), "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // Either way the reply list and reply box start hidden and TextReplay is the way
                // in; with 3 replies the label reads "3 " followed by the replay string, and with
                // none it shows the forms_reply string.
                if (list_comm.size() > 0) {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);

                    holder.TextReplay.setText(list_comm.size() + " " + getActivity().getResources().getString(R.string.replay));
                    SubCommentAdapter subcommentAdapter = new SubCommentAdapter(mContext, list_comm);
                    subcommentAdapter.notifyDataSetChanged();
                    holder.RecycleComment.setAdapter(subcommentAdapter);
                    holder.RecycleComment.setVisibility(View.GONE);

                } else {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(getActivity().getResources().getString(R.string.forms_reply));
                    holder.RecycleComment.setVisibility(View.GONE);
                }

                // Opening shows the reply list only when there are replies, always shows the reply
                // box, and records the comment in openReplies. With no replies the stored value is
                // null, and containsKey still reports the comment as opened.
                holder.TextReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list_comm.size() > 0) {
                            holder.RecycleComment.setVisibility(View.VISIBLE);
                        }
                        holder.EditComment.setVisibility(View.VISIBLE);
                        holder.TextReplay.setVisibility(View.GONE);
                        openReplies.put(Rawdt, list_comm.size() > 0 ? (SubCommentAdapter) holder.RecycleComment.getAdapter() : null);
                    }
                });
                // A rebind, such as a like count arriving, keeps opened replies open with the same rows.
                if (openReplies.containsKey(Rawdt)) {
                    // For a reply-less comment the stored null leaves the nested list with no
                    // adapter, which matches its empty reply list.
                    holder.RecycleComment.setAdapter(openReplies.get(Rawdt));
                    if (list_comm.size() > 0) {
                        holder.RecycleComment.setVisibility(View.VISIBLE);
                    }
                    holder.EditComment.setVisibility(View.VISIBLE);
                    holder.TextReplay.setVisibility(View.GONE);
                }

                // Sending from a row's reply box posts a reply with this comment's id as
                // ParentCommentId; on success PostCommentSend reloads the whole list from page 1.
                holder.EditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if (!TextUtils.isEmpty(holder.EditComment.getText().toString())) {
                                PostCommentWithCommentID(holder.EditComment.getText().toString(), Rawdt.getCommentId());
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

                if(!Rawdt.getLikeCount().equalsIgnoreCase("")) {
                    holder.TextLikeCount.setText(Rawdt.getLikeCount());
                }else{
                    holder.TextLikeCount.setText("");
                }

                if (Rawdt.isLike()) {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                } else {
                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                }

                // An empty LikeCount means the like state has not been loaded yet; the task writes
                // it into the comment with this CommentId and rebinds, after which the count is
                // non-empty and no further fetch starts. Each bind that sees it empty starts its
                // own task.
                if(Rawdt.getLikeCount().equalsIgnoreCase("")) {
                    final Background_GetLike background_getLike = new Background_GetLike(mContext,_comment,position);
                    background_getLike.execute(Rawdt.getCommentId());
                }
                holder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Needs LikeCount already loaded as an integer string; until the fetch
                        // above returns, the tap is ignored.
                        if (Rawdt.getLikeCount().equalsIgnoreCase("")) {
                            return;
                        }
                        int likeCount = Integer.parseInt(Rawdt.getLikeCount());
                        // The tap changes the row locally before the server answers. With a count
                        // of "4" on a liked comment, it sends DoLike 0, stores "3" and unliked,
                        // and notifyItemChanged rebinds the row. That rebind shows the new count
                        // and starts no fetch, because the count is no longer empty.
                        if (Rawdt.isLike()) {
                            LikeRequest(false,Rawdt.getCommentId());
                            _comment.get(position).setLikeCount(String.valueOf(likeCount - 1));
                            _comment.get(position).setLike(false);
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                        } else {
                            LikeRequest(true,Rawdt.getCommentId());
                            _comment.get(position).setLike(true);
                            _comment.get(position).setLikeCount(String.valueOf(likeCount +1));
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                        }
                        notifyItemChanged(position);
                    }
                });

            } catch (Exception e) {

            }

        }
    }

    /**
     * Posts a top-level comment on the album; PostCommentWithCommentID sends the same act with
     * ParentCommentId added, which makes it a reply.
     */
    public void PostComment(String Contant) {


        RequestParams Req = new RequestParams();
        Req.put("APIKey", appClass.KEY_New);
        Req.put("APIPassword", appClass.PASS_New);
        Req.put("Content", Contant);
        Req.put("PAlbumId", PAlbumId);
        Req.put("Token", USER_TOKEN);
        Req.put("DeviceToken", appClass.DEVICE_IMEI);
        Req.put("act", "m-module-comment-submit");
        PostCommentSend(Req);
    }

    public void PostCommentWithCommentID(String Contant, String CommentId) {


        RequestParams Req = new RequestParams();
        Req.put("APIKey", appClass.KEY_New);
        Req.put("APIPassword", appClass.PASS_New);
        Req.put("Content", Contant);
        Req.put("PAlbumId", PAlbumId);
        Req.put("ParentCommentId", CommentId);
        Req.put("Token", USER_TOKEN);
        Req.put("DeviceToken", appClass.DEVICE_IMEI);
        Req.put("act", "m-module-comment-submit");
        PostCommentSend(Req);
    }

    /**
     * Shared by both post paths; on success it restarts the list from scratch instead of inserting
     * the new comment locally.
     */
    private void PostCommentSend(RequestParams Req) {
        AsyncHttpClient Client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC ," URl", " : ", Req," URl Data");
        Client.setTimeout(30000);
        Client.post(appClass.BASE_URLC, Req, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("Response", responseString);
                    JSONObject json = new JSONObject(responseString);
                    // A Status that is false or missing leaves the text box and list untouched and
                    // shows no message.
                    if (json.optBoolean("Status")) {


                        LineMainComment.setVisibility(View.GONE);
                        Edit_Comment.setText("");

                        // Clearing the list and resetting pageNumber before GetComment makes the
                        // reload start at page 1 into an empty list. The notify right after runs
                        // before that request answers, so the list shows empty until page 1
                        // arrives.
                        list_comm.clear();
                        pageNumber = 1;
                        GetComment();
                        commentAdapter.notifyDataSetChanged();
                        // getString throws if Message is absent; the reload has already been
                        // started by then, and the exception is only logged.
                        String mesg = json.getString("Message");
                        Toast.makeText(getActivity(), mesg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(Comment_PAlbum.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Binds one comment's replies. Its rows have no nested list or reply box, and
     * Background_GetLike2 fills their like counts by writing into this adapter's own list by
     * position.
     */
    public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder> {
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;

        public Context mContext;
        public List<Model_Comment> _comment;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextLikeCount, TextName, TextDate, TextComment;
            public RecyclerView RecycleComment;
            public CircleImageView Profile;
            public ImageView imgLike;
            public RelativeLayout RelLay;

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

        public SubCommentAdapter(Context mContext,
                                 List<Model_Comment> _comment) {
            this.mContext = mContext;
            // Holds the list built during one bind of the parent row; nothing else in the fragment
            // appends to it or clears it.
            this._comment = _comment;
        }

        @Override
        public SubCommentAdapter.MyViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.c_sub_comment, parent, false);


            return new SubCommentAdapter.MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return _comment.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Model_Comment Rawdt = _comment.get(position);


            String dta = Rawdt.getEntryDateTime();
            String date = dta.substring(0, 11);
            String time = dta.substring(11, 16);
            holder.TextDate.setText(date + " at " + time);
            holder.TextComment.setText(Rawdt.getContent());
            try {
                final JSONObject customerInfo;
                customerInfo = new JSONObject(Rawdt.getCustomerInfo());

                // Customer replies carry FirstName, LastName and PhotoThumbFileName; replies built
                // from AppInfo are shown with AppSupportTitle and AppSupportPhoto instead.
                if (customerInfo.has("FirstName")) {
                    holder.TextName.setText(customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));
                    Glide.with(mContext).load(customerInfo.getString("PhotoThumbFileName")).thumbnail(0.5f).crossFade().error(R.drawable.u_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).
                            into(holder.Profile);
                } else {
                    holder.TextName.setText(customerInfo.getString("AppSupportTitle"));
                    Glide.with(mContext).load(customerInfo.getString("AppSupportPhoto")).thumbnail(0.5f).crossFade().error(R.drawable.u_defalut).diskCacheStrategy(DiskCacheStrategy.ALL).
                            into(holder.Profile);
                }

                // AccountId and the profile keys are read only on tap; when any of them is
                // missing, the JSONException is caught and no screen opens.
                holder.Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (customerInfo.getString("AccountId").equalsIgnoreCase(USER_ACCID)) {
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            } else {
                                Bundle args = new Bundle();
                                args.putString("image", customerInfo.getString("PhotoThumbFileName"));
                                args.putString("name", customerInfo.getString("FirstName") + " " + customerInfo.getString("LastName"));
                                args.putString("country", customerInfo.getString("Country"));
                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(),args);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {

            }


            // Each bind that finds the count empty starts a fetch. The task sets the count by
            // position and notifies this adapter, and the row then rebinds with a count, so no new
            // fetch starts.
            if(Rawdt.getLikeCount().equalsIgnoreCase("")) {
                final Background_GetLike2 background_getLike = new Background_GetLike2(mContext,_comment,position,this);
                background_getLike.execute(Rawdt.getCommentId());
            }

            if(!Rawdt.getLikeCount().equalsIgnoreCase("")) {
                holder.TextLikeCount.setText(Rawdt.getLikeCount());
            }else{
                holder.TextLikeCount.setText("");
            }

            if (Rawdt.isLike()) {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
            } else {
                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            }
            // Same local-first toggle as the top-level rows; notifyItemChanged goes to this reply
            // adapter, so only the reply row rebinds.
            holder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Rawdt.getLikeCount().equalsIgnoreCase("")) {
                        return;
                    }
                    int likeCount = Integer.parseInt(Rawdt.getLikeCount());
                    if (Rawdt.isLike()) {
                        LikeRequest(false,Rawdt.getCommentId());
                        _comment.get(position).setLikeCount(String.valueOf(likeCount - 1));
                        _comment.get(position).setLike(false);
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                    } else {
                        LikeRequest(true,Rawdt.getCommentId());
                        _comment.get(position).setLike(true);
                        _comment.get(position).setLikeCount(String.valueOf(likeCount +1));
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Loads the like count and liked flag for one comment, given as params[0], on a background
     * thread, then updates that comment in the list.
     */
    public class Background_GetLike extends AsyncTask<String, Void, String> {

        public List<Model_Comment> comments;
        public int position;
        public JSONObject Response;
        private String commentId;

        public Background_GetLike(Context context,List<Model_Comment> comments,int position) {
            this.comments = comments;
            this.position = position;
            this.commentId = comments.get(position).getCommentId();
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Builds the form body by hand, URL-encoding each key and value as UTF-8, for the
         * m-module-liked act on params[0]. Returns the trimmed reply text, or null when the URL or
         * the connection fails.
         */
        @Override
        public String doInBackground(String... params) {
            String result = "";
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                String data = URLEncoder.encode("CommentId", "UTF-8") + "=" +
                        URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("Token", "UTF-8") + "=" +
                        URLEncoder.encode(USER_TOKEN, "UTF-8") + "&" +
                        URLEncoder.encode("DeviceToken", "UTF-8") + "=" +
                        URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" +
                        URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("act", "UTF-8") + "=" +
                        URLEncoder.encode("m-module-liked", "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" +
                        URLEncoder.encode(appClass.PASS_New, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // HttpURLConnection throws IOException here for an HTTP error status, so such
                // replies also end in the null return.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined back together with newlines, and the trailing one is
                    // trimmed at the return.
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
                // Runs on both the return path and the exception paths, so the connection is
                // released either way.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A null or unparseable result throws inside this try and is swallowed, leaving
                // LikeCount empty, so the next bind of that row starts another fetch.
                Log.e("Responses: ", result);
                Response = new JSONObject(result);
                // The comment is found in the shared list by the CommentId captured at bind time;
                // the server values replace any count changed by a tap in between.
                if (Response.getBoolean("Status")) {
                    Log.e("LikeCountComment: ",Response.getString("TotalLikes"));
                    for (Model_Comment comment : comments) {
                        if (commentId.equals(comment.getCommentId())) {
                            comment.setLike(Response.getBoolean("LikedByYou"));
                            comment.setLikeCount(Response.getString("TotalLikes"));
                        }
                    }
                    // Notifies the fragment's commentAdapter, which shows the same list that
                    // comments refers to.
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // A false Status shows the server's msg text in a dialog; if msg is absent,
                    // getString throws and the empty catch hides it.
                    Aleart_Dailog.AlertDialog_Message(Response.getString("msg"), getActivity());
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
     * Sends the same like-count request as Background_GetLike, but writes the result into comments
     * at the stored position and notifies the reply adapter it was given, instead of matching by
     * CommentId.
     */
    public class Background_GetLike2 extends AsyncTask<String, Void, String> {

        public List<Model_Comment> comments;
        public int position;
        /**
         * The reply adapter that owns comments; notified on success so only that nested list
         * rebinds.
         */
        public SubCommentAdapter  adapter;
        public JSONObject Response;

        public Background_GetLike2(Context context,List<Model_Comment> comments,int position, SubCommentAdapter adapter) {
            this.comments = comments;
            this.position = position;
            this.adapter = adapter;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(String... params) {
            String result = "";
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                String data = URLEncoder.encode("CommentId", "UTF-8") + "=" +
                        URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("Token", "UTF-8") + "=" +
                        URLEncoder.encode(USER_TOKEN, "UTF-8") + "&" +
                        URLEncoder.encode("DeviceToken", "UTF-8") + "=" +
                        URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" +
                        URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("act", "UTF-8") + "=" +
                        URLEncoder.encode("m-module-liked", "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" +
                        URLEncoder.encode(appClass.PASS_New, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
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
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                Log.e("Responses: ", result);
                Response = new JSONObject(result);
                if (Response.getBoolean("Status")) {
                    Log.e("LikeCountComment: ",Response.getString("TotalLikes"));
                    // With position 2, the third reply takes LikedByYou and TotalLikes from the
                    // answer, and the adapter then rebinds all of its rows.
                    comments.get(position).setLike(Response.getBoolean("LikedByYou"));
                    comments.get(position).setLikeCount(Response.getString("TotalLikes"));
                    adapter.notifyDataSetChanged();
                } else {
                    Aleart_Dailog.AlertDialog_Message(Response.getString("msg"), getActivity());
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
     * Reads the session's user id, token and account id. The token goes into every request, and
     * the account id decides which profile screen a photo tap opens.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        USER_ACCID = user.get("USER_ACCID");
    }


}
