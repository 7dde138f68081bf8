/*
 * Shows the comments of one announcement in a Fragment and lets the user post comments and replies
 * and toggle likes on them. inView reads the announcement id and the session values, attaches
 * CommentAdapter to the shared list_comm and asks for page 1 through GetComment. The scroll
 * listener asks for later pages, and each GetCommentSend response with a true Status appends its
 * records to list_comm and refreshes the adapter. A successful post through PostCommentSend
 * empties list_comm and reloads from page 1. Each top-level row builds its replies into a nested
 * SubCommentAdapter, and rows bound with an empty like count start an AsyncTask that fetches the
 * count and the user's like flag.
 */
package com.dorriria.fragment.announcement;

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

public class AnnComment extends Fragment implements View.OnClickListener
{
    public View view;
    public ConnectionDetector conn;
    public SessionManager sess;
    public AVLoadingIndicatorView avi;
    public EditText Edit_Comment,EditAdapterComment;
    public LinearLayout LineMainComment;
    public Button btnSubmit;
    /**
     * ANNO_ID comes from the fragment arguments and the three USER_ values from SessionManager in
     * UserDetails. They stay empty strings until inView runs, so any request built before then
     * would send an empty token or announcement id.
     */
    public String ANNO_ID="",USER_TOKEN="",USER_ID="",USER_ACCID="";
    /**
     * The one list behind CommentAdapter. GetCommentSend appends each page's records to it, and
     * PostCommentSend clears it before reloading, so rows are never rebuilt from scratch except
     * after a post.
     */
    public List<Model_Comment> list_comm=new ArrayList<>();
    public RecyclerView RecycleComment;
    public CommentAdapter commentAdapter;
    public ImageView imgSubmit;
    public RelativeLayout LineAdapterComment;
    /**
     * Page requested by GetComment. Scrolling raises it by one, a failed page above 1 lowers it by
     * one, and a successful post resets it to 1.
     */
    public int pageNumber=1;
    /**
     * Kept in a field so the failure handler in GetCommentSend can set its loading flag back to
     * false after rolling the page back.
     */
    public EndlessRecyclerViewScroll scrollListener;

    @Override
    public void onClick(View v)
    {

        // btnSubmit posts the text of Edit_Comment as a new top-level comment. That field is
        // cleared only when the post succeeds, in PostCommentSend, so a failed post keeps the
        // typed text.
        if(v==btnSubmit)
        {
            if(conn.isConnectedToInternet())
            {
                // Posts only when AppHelpers.textEqualsIgnoreCase reports that the text does not
                // match the empty string.
                if( !AppHelpers.textEqualsIgnoreCase(Edit_Comment,""))
                {
                    PostComment(Edit_Comment.getText().toString());
                }
            }
            else
            {
                AppHelpers.showToastFromResource(AnnComment.this,R.string.plz_check_in,getActivity(),Toast.LENGTH_SHORT);
            }
        }
        // imgSubmit posts EditAdapterComment as a top-level comment, like btnSubmit, but clears
        // the field right after sending, whether or not the post later succeeds.
        if(v==imgSubmit)
        {
            if(conn.isConnectedToInternet())
            {
                if( !AppHelpers.textEqualsIgnoreCase(EditAdapterComment,""))
                {
                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");

                }
            }
            else
            {
                AppHelpers.showToastFromResource(AnnComment.this,R.string.plz_check_in,getActivity(),Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Builds the list request for the current pageNumber with a limit of 10 and hands it to
     * GetCommentSend. Callers set pageNumber first, because the value is read here when the params
     * are built.
     */
    public  void  GetComment()
    {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("AnnouncementId", ANNO_ID);
        params.put("Token",  USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("limit",  "10");
        params.put("page",  pageNumber);
        params.put("act","m-module-comment-list");
        GetCommentSend( params);
    }
    /**
     * Sends "1" in DoLike to like and "0" to unlike. The initial "1" is always overwritten by one
     * of the two branches.
     */
    public  void  LikeRequest(boolean isLike, final String com_ID)
    {
        String STR_LIKE="1";
        if(isLike)
        {
            STR_LIKE="1";
        }
        else
        {
            STR_LIKE="0";
        }
        RequestParams params = new RequestParams();
        params.put("APIKey" , appClass.KEY_New);
        params.put("APIPassword" ,appClass.PASS_New);
        params.put("DoLike" , STR_LIKE);
        params.put("CommentId" , com_ID);
        params.put("Token" ,  USER_TOKEN);
        params.put("DeviceToken",appClass.DEVICE_IMEI);
        params.put("act","m-module-like-dislike-submit");

        LikeRequestSend(params);

    }
    /**
     * New top-level comment on ANNO_ID. Shares PostCommentSend with the reply variant below, so
     * both end in the same list reload.
     */
    public  void  PostComment(String COMM)
    {
        RequestParams params = new RequestParams();
        params.put("APIKey" , appClass.KEY_New);
        params.put("APIPassword" ,  appClass.PASS_New);
        params.put("Content" , COMM);
        params.put("AnnouncementId" , ANNO_ID);
        params.put("Token" ,  USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act","m-module-comment-submit");

        PostCommentSend(params);

    }
    /**
     * Same request as PostComment plus ParentCommentId. The server gets the parent comment's id,
     * which makes the content a reply to it.
     */
    public  void  PostCommentWithCommentID(String COMM,String COMM_ID)
    {
        RequestParams params = new RequestParams();
        params.put("APIKey" , appClass.KEY_New);
        params.put("APIPassword" , appClass.PASS_New);
        params.put("Content" , COMM);
        params.put("AnnouncementId" , ANNO_ID);
        params.put("ParentCommentId" , COMM_ID);
        params.put("Token" ,  USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act","m-module-comment-submit");

        PostCommentSend(params);

    }



    /**
     * Posts the list request with a 30-second timeout. On a true Status it appends the parsed
     * records to list_comm and switches between the empty-state layout and the list layout. On
     * failure it undoes the page step so the same page can be asked for again.
     */
    private     void    GetCommentSend(final  RequestParams param)
    {
        AsyncHttpClient client =   AppHelpers.createClientWithVisibility(avi, View.VISIBLE,false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl"," : " ,param," URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, param, new AsyncHttpResponseHandler()
        {
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    getAvi(AnnComment.this).setVisibility(View.GONE);
                    // The raw body is decoded as UTF-8 before JSON parsing. An invalid body throws
                    // into the catch below, leaving list_comm as it was.
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Response", str);
                    JSONObject json = new JSONObject(str);
                    // With a false or missing Status only the indicator is hidden. list_comm and
                    // pageNumber stay as they are.
                    if(json.optBoolean("Status"))
                    {
                        getLineMainComment(AnnComment.this).setVisibility(View.GONE);
                        // getString returns the array's JSON text, which is parsed again here.
                        // Each record's SubRecords is kept as a string in the same way, and
                        // CommentAdapter parses it on bind.
                        JSONArray jsonArray = new JSONArray(json.getString("Records"));
                        for(int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if(object != null)
                            {

                                // getString throws when any of the six keys is missing. Records
                                // appended before that point stay in list_comm, and the rest of
                                // the page is skipped through the catch.
                                Model_Comment comm=new Model_Comment(object.getString("CommentId"),object.getString("ParentCommentId")
                                        ,object.getString("Content"),
                                        object.getString("EntryDateTime"),object.getString("CustomerInfo")
                                        ,object.getString("SubRecords"));
                                getListComm(AnnComment.this).add(comm);
                            }
                            else
                                {
                                Toast.makeText(getActivity(),"Internet Connections Fail" , Toast.LENGTH_SHORT).show();
                            }

                        }
                        // LineMainComment is shown only while list_comm is empty and
                        // LineAdapterComment only while it has rows, so exactly one of the two is
                        // visible after each successful response.
                        if(getListComm(AnnComment.this).size()>0)
                        {
                            getLineMainComment(AnnComment.this).setVisibility(View.GONE);
                            getLineAdapterComment(AnnComment.this).setVisibility(View.VISIBLE);
                            // The adapter attached in inView shares this list, so it is only
                            // notified and the scroll position is kept between pages.
                            getCommentAdapter(AnnComment.this).notifyDataSetChanged();
                        }
                        else
                            {
                            getLineMainComment(AnnComment.this).setVisibility(View.VISIBLE);
                            getLineAdapterComment(AnnComment.this).setVisibility(View.GONE);
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getAvi(AnnComment.this).setVisibility(View.GONE);
                // Example: scrolling moved pageNumber from 2 to 3 and the request fails, so
                // pageNumber goes back to 2 and the loading flag is cleared, letting the next
                // scroll ask for page 3 again. A failed page 1 is left at 1.
                if(getPageNumber(AnnComment.this)>1)
                {
                    setPageNumber(AnnComment.this, getPageNumber(AnnComment.this)-1);
                    scrollListener.loading=false;
                }
                AppHelpers.showToastFromResource(AnnComment.this ,R.string.some_thing_went_wroing ,getActivity() ,Toast.LENGTH_SHORT);
            }

        });
    }
    /**
     * Creates the client directly instead of through AppHelpers, so the loading indicator is not
     * touched while a like is sent.
     */
    private     void    LikeRequestSend(final  RequestParams param)
    {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl"," : " ,param," URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, param, new AsyncHttpResponseHandler()
        {
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Response", str);
                    JSONObject json = new JSONObject(str);
                    // The Status value is read and discarded. The click handler has already
                    // changed the comment's like flag and count locally, and nothing here changes
                    // them back.
                    json.optBoolean("Status");

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only a failed HTTP call shows a toast. The local like change made by the click
                // handler stays in place.
                AppHelpers.showToastFromResource(AnnComment.this ,R.string.some_thing_went_wroing ,getActivity() ,Toast.LENGTH_SHORT);
            }

        });
    }
    /**
     * Sends either kind of comment post. On a true Status it clears Edit_Comment, empties
     * list_comm, resets pageNumber to 1 and reloads, then shows the server's Message as a toast.
     */
    private     void    PostCommentSend(final  RequestParams param)
    {
        AsyncHttpClient client =   AppHelpers.createClientWithVisibility(avi, View.VISIBLE,false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl"," : " ,param," URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, param, new AsyncHttpResponseHandler()
        {
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    getAvi(AnnComment.this).setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Response", str);
                    JSONObject json = new JSONObject(str);
                    if(json.optBoolean("Status"))
                    {
                        getLineMainComment(AnnComment.this).setVisibility(View.GONE);
                        getEditComment(AnnComment.this).setText("");
                        // Clearing before GetComment is needed because GetCommentSend only
                        // appends. Without it the reloaded page 1 would be added after the old
                        // rows and duplicate them.
                        getListComm(AnnComment.this).clear();
                        setPageNumber(AnnComment.this, 1);
                        GetComment();

                        // This runs before the reload's response arrives, so the adapter learns at
                        // once that its rows are gone. The list then stays empty until
                        // GetCommentSend appends the new page.
                        getCommentAdapter(AnnComment.this).notifyDataSetChanged();
                        // getString throws if Message is missing. The reload above has already
                        // been started by then, so only the toast is lost.
                        Toast.makeText(getActivity(),json.getString("Message") ,Toast.LENGTH_SHORT).show();

                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getAvi(AnnComment.this).setVisibility(View.GONE);
                AppHelpers.showToastFromResource(AnnComment.this ,R.string.some_thing_went_wroing ,getActivity() ,Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * The inflated view is kept in the field, so a later onCreateView returns the same view
     * without calling inView again. The list, page number and listeners from the first creation
     * are reused and no new fetch starts.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.f_comment, container, false);
            inView(view);
        }

        return view;
    }
    /**
     * Wires the views and listeners and starts the first fetch. Each step that builds a request
     * depends on UserDetails having filled USER_TOKEN first.
     */
    public void inView(View view)
    {
        // The fragment must be created with an arguments Bundle. getArguments returns null
        // otherwise, and this line would throw.
        ANNO_ID=getArguments().getString("id");
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        avi = (AVLoadingIndicatorView) view.findViewById( R.id.avi );
        Edit_Comment=(EditText)view.findViewById(R.id.Edit_Comment);
        LineMainComment=(LinearLayout)view.findViewById(R.id.LineMainComment);

        LineAdapterComment=(RelativeLayout) view.findViewById(R.id.LineAdapterComment);
        EditAdapterComment=(EditText)view.findViewById(R.id.EditAdapterComment);
        imgSubmit=(ImageView)view.findViewById(R.id.imgSubmit);
        RecycleComment = (RecyclerView) view.findViewById(R.id.RecycleComment);
        // The list is vertical and not reversed, so rows appear in the order the server returns
        // them, page after page.
        RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // An empty adapter is attached at once. GetCommentSend keeps it and refreshes it after
        // each successful response.
        commentAdapter = new CommentAdapter(getActivity(),list_comm);
        RecycleComment.setAdapter(commentAdapter);
        btnSubmit=(Button)view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);
        // Must run before GetComment, because the Token parameter is read from USER_TOKEN when the
        // params are built.
        UserDetails();
        // With no connection nothing is fetched, the list stays empty and neither empty-state nor
        // list layout is switched here.
        if(conn.isConnectedToInternet())
        {
            GetComment();
        }


        // The keyboard's send action on EditAdapterComment does the same as tapping imgSubmit and
        // also hides the keyboard. Returning true only when a post was sent lets other editor
        // actions keep their default handling.
        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                  if(!TextUtils.isEmpty(getEditAdapterComment(AnnComment.this).getText().toString()))
                  {
                      PostComment(getEditAdapterComment(AnnComment.this).getText().toString());
                      getEditAdapterComment(AnnComment.this).setText("");
                      // getCurrentFocus can be null when no view has focus, and then there is no
                      // window token to hide the keyboard from.
                      View currentFocus = getActivity().getCurrentFocus();
                      if(currentFocus != null) {
                          InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                          inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                      }
                      handled = true;

                  }
                }
                return handled;
            }
        });


        // The listener is stored in scrollListener in the same expression that registers it, so
        // the failure handler in GetCommentSend can reach it later.
        RecycleComment.addOnScrollListener(scrollListener = new EndlessRecyclerViewScroll()
        {
            @Override
            public void onLoadMore(int current_page)
            {
                // Example: after page 1 has loaded, the first onLoadMore sets pageNumber to 2 and
                // requests it. Its records are appended to list_comm below the first ten.
                setPageNumber(AnnComment.this, getPageNumber(AnnComment.this)+1);
                GetComment();
            }
        });
    }

    /**
     * Binds the replies of one top-level comment. Its list is built by CommentAdapter from that
     * comment's SubRecords, and it fetches like counts through Background_GetLike2.
     */
    public class SubCommentAdapter extends RecyclerView.Adapter<SubCommentAdapter.MyViewHolder>
    {
        public  class MyViewHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout RelLay;
            public CircleImageView Profile;
            public TextView TextName,TextDate,TextComment,TextLikeCount;
            public RecyclerView RecycleComment;
            public ImageView imgLike;

            public MyViewHolder( View view)
            {
                super(view);
                TextLikeCount=(TextView)view.findViewById(R.id.TextLikeCount);
                imgLike=(ImageView)view.findViewById(R.id.imgLike);
                TextName=(TextView)view.findViewById(R.id.TextName);
                TextDate=(TextView)view.findViewById(R.id.TextDate);
                TextComment=(TextView)view.findViewById(R.id.TextComment);
                Profile=(CircleImageView)view.findViewById(R.id.Profile);

            }
        }
        public List<Model_Comment> _comment;
        public Context mContext;
        public boolean select=false;
        public int count =0;
        public boolean select_item = false;

        public SubCommentAdapter(Context mContext, List<Model_Comment> com_list) {
            this.mContext = mContext;
            this._comment = com_list;

        }
        @Override
        public int getItemCount() {
            return _comment.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            final Model_Comment com = _comment.get(position);
            // Shows characters 0 to 10 of EntryDateTime, then " at ", then characters 11 to 15.
            // The call sits outside the try, so a value shorter than 16 characters throws out of
            // the bind.
            holder.TextDate.setText(com.getEntryDateTime().substring(0,11)+" at " +com.getEntryDateTime().substring(11,16));
            holder.TextComment.setText(com.getContent());
            try
            {
                // The reply's info JSON holds either customer fields or app support fields.
                // CommentAdapter stores whichever of CustomerInfo or AppInfo the record had, and
                // FirstName tells the two apart.
                final JSONObject info =new JSONObject(com.getCustomerInfo());
                if (info.has("FirstName"))
                {
                    holder.TextName.setText(info.getString("FirstName")+ " " + info.getString("LastName"));
                    Glide.with(mContext).load(info.getString("PhotoThumbFileName"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.Profile);
                }
                else
                {
                    // Replies from app support carry app info instead of a customer
                    holder.TextName.setText(info.getString("AppSupportTitle"));
                    Glide.with(mContext).load(info.getString("AppSupportPhoto"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .error(R.drawable.u_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.Profile);
                }



                // A tap on the avatar opens the user's own account when AccountId matches
                // USER_ACCID, ignoring case, and otherwise the other user's profile with image,
                // name and country. If AccountId or any of those fields is missing, getString
                // throws, the exception is printed and nothing opens.
                holder.Profile.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        try
                        {
                            if(info.getString("AccountId").equalsIgnoreCase(getUserAccId(AnnComment.this)))
                            {
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            }
                            else
                            {
                                Bundle b = new Bundle();
                                b.putString("image",info.getString("PhotoThumbFileName"));
                                b.putString("name",info.getString("FirstName")+ " " + info.getString("LastName"));
                                b.putString("country",info.getString("Country"));
                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(),b);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
            catch (Exception ex)
            {

            }
            // An empty like count means the count has not been fetched yet. Each bind in that
            // state starts a fetch, so a fetch that fails or returns a false Status leads to
            // another fetch on the next bind.
            if(com.getLikeCount().equalsIgnoreCase(""))
            {
                Background_GetLike2 likeBack=new Background_GetLike2(mContext,_comment,position,this);
                likeBack.execute(com.getCommentId());
            }
            if(!com.getLikeCount().equalsIgnoreCase(""))
            {
                holder.TextLikeCount.setText(com.getLikeCount());
            }
            else
            {
                holder.TextLikeCount.setText("");
            }
            // The dark icon marks a comment the user has liked, as reported by LikedByYou or set
            // by the tap handler below.
            if(com.isLike())
            {

                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
            }
            else
            {

                holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            }

            holder.imgLike.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // Until the like fetch has filled the like count, it is an empty string and the
                    // tap is ignored.
                    if(com.getLikeCount().equalsIgnoreCase(""))
                    {
                        return;
                    }
                    // Example: a liked reply showing "7" sends DoLike "0", becomes "6" and
                    // unliked. An unliked one showing "7" sends "1" and becomes "8".
                    int count=Integer.parseInt(com.getLikeCount());
                    if(com.isLike())
                    {
                        LikeRequest(false,com.getCommentId());
                        _comment.get(position).setLikeCount(String.valueOf(count-1));
                        _comment.get(position).setLike(false);

                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));

                    }
                    else
                    {
                        LikeRequest(true,com.getCommentId());
                        _comment.get(position).setLike(true);
                        _comment.get(position).setLikeCount(String.valueOf(count+1));
                        holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                    }
                    // Rebinds only this row so the new count text is shown. The icon was already
                    // swapped above, and the rebind sets it again from isLike.
                    notifyItemChanged(position);
                }
            });
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each reply row is inflated from c_sub_comment into the nested RecyclerView of its
            // parent row.
            View itemView = AppHelpers.inflateView(parent, R.layout.c_sub_comment, parent, false);
            return new MyViewHolder(itemView);

        }
    }
    /**
     * Binds the top-level comments in list_comm. Each bind parses the author info and the reply
     * records, builds a fresh SubCommentAdapter for the replies and wires the reply, like and
     * profile actions for that row.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder>
    {
        public  class MyViewHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout RelLay;
            public CircleImageView Profile;
            public TextView TextName,TextDate,TextComment,TextReplay,TextLikeCount;
            public EditText EditComment;
            public RecyclerView RecycleComment;
            public ImageView imgLike;

            public MyViewHolder( View view)
            {
                super(view);
                TextLikeCount=(TextView)view.findViewById(R.id.TextLikeCount);
                imgLike=(ImageView)view.findViewById(R.id.imgLike);
                TextName=(TextView)view.findViewById(R.id.TextName);
                TextDate=(TextView)view.findViewById(R.id.TextDate);
                TextComment=(TextView)view.findViewById(R.id.TextComment);
                TextReplay=(TextView)view.findViewById(R.id.TextReplay);
                EditComment=(EditText)view.findViewById(R.id.EditComment);
                Profile=(CircleImageView)view.findViewById(R.id.Profile);
                RecycleComment = (RecyclerView) view.findViewById(R.id.RecycleComment);
                // Every row owns its nested reply list with its own vertical layout manager. A
                // RecyclerView cannot share one layout manager with another.
                RecycleComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
        }
        public List<Model_Comment> _comment;
        // Comments whose replies were opened, with the reply list shown, while the comment is listed.
        public Map<Model_Comment, SubCommentAdapter> openReplies = new WeakHashMap<>();
        public Context mContext;
        public boolean select=false;
        public int count =0;
        public boolean select_item = false;

        public CommentAdapter(Context mContext, List<Model_Comment> com_list) {
            this.mContext = mContext;
            this._comment = com_list;

        }
        @Override
        public int getItemCount() {
            return _comment.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            final Model_Comment com = _comment.get(position);
            // Same date formatting as in SubCommentAdapter. It sits before the try, so a short
            // EntryDateTime is not caught by the handler below.
            holder.TextDate.setText(com.getEntryDateTime().substring(0,11)+" at " +com.getEntryDateTime().substring(11,16));
            holder.TextComment.setText(com.getContent());
            try
            {
                // Any JSON error in this block skips everything after it in the bind. The catch
                // below then clears the row's reply list, like count and listeners.
                final JSONObject info =new JSONObject(com.getCustomerInfo());

                // Unlike the reply adapter there is no app support branch here, so top-level info
                // without FirstName or LastName throws into the catch.
                holder.TextName.setText(info.getString("FirstName")+ " " + info.getString("LastName"));
                Glide.with(mContext).load(info.getString("PhotoThumbFileName"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .error(R.drawable.u_defalut)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.Profile);

                holder.Profile.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        try
                        {
                            if(info.getString("AccountId").equalsIgnoreCase(getUserAccId(AnnComment.this)))
                            {
                                ((Home) getActivity()).FragmentTransaction(new My_Account());
                            }
                            else
                            {
                                Bundle b = new Bundle();
                                b.putString("image",info.getString("PhotoThumbFileName"));
                                b.putString("name",info.getString("FirstName")+ " " + info.getString("LastName"));
                                b.putString("country",info.getString("Country"));
                                ((Home) getActivity()).FragmentTransaction(new Account_OtherUser(),b);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The reply list is rebuilt on every bind from the SubRecords string. Like counts
                // fetched into an earlier bind's reply models are kept only when the row's replies
                // were opened and their adapter was stored in openReplies.
                final List<Model_Comment> list_comm2 = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(com.getSubRecords());
                for(int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if(object != null)
                    {

                        Model_Comment comm;
                        // Replies written by a customer carry CustomerInfo, and others carry
                        // AppInfo. Either JSON string is stored in the reply's customer info
                        // field, where SubCommentAdapter picks the display fields.
                        if(object.has("CustomerInfo"))
                        {
                            comm=new Model_Comment(object.getString("CommentId"),object.getString("ParentCommentId")
                                    ,object.getString("Content"),
                                    object.getString("EntryDateTime"),object.getString("CustomerInfo"),"");
                        }
                        else
                        {
                            Log.e("UGetOne: ","AppInfo");
                            comm=new Model_Comment(object.getString("CommentId"),object.getString("ParentCommentId")
                                    ,object.getString("Content"),
                                    object.getString("EntryDateTime"),object.getString("AppInfo"),"");
                        }

                        list_comm2.add(comm);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Internet Connections Fail" , Toast.LENGTH_SHORT).show();
                    }
                }
                // Example: three replies show "3 " followed by the replay string, with the nested
                // list built but hidden. A comment with no replies shows the forms_reply text
                // instead.
                if(list_comm2.size()>0)
                {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText( list_comm2.size()+" "+ getActivity().getResources().getString(R.string.replay));

                    SubCommentAdapter adapter=new SubCommentAdapter(mContext,list_comm2);
                    adapter.notifyDataSetChanged();;
                    holder.RecycleComment.setAdapter(adapter);

                    // The replies stay hidden until TextReplay is tapped. A recycled holder
                    // therefore starts collapsed unless openReplies says otherwise.
                    holder.RecycleComment.setVisibility(View.GONE);
                }
                else
                {
                    holder.EditComment.setVisibility(View.GONE);
                    holder.TextReplay.setVisibility(View.VISIBLE);
                    holder.TextReplay.setText(getActivity().getResources().getString(R.string.forms_reply));
                    // Clears any reply adapter a recycled holder kept from an earlier row, so
                    // replies of another comment are not shown here.
                    holder.RecycleComment.setAdapter(null);
                }
                // Opening a row shows its replies, if any, and the reply field, and records the
                // row in openReplies. The adapter stored is the one attached at that moment, or
                // null when there are no replies.
                holder.TextReplay.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(list_comm2.size()>0)
                        {
                            holder.RecycleComment.setVisibility(View.VISIBLE);
                        }
                        holder.EditComment.setVisibility(View.VISIBLE);
                        holder.TextReplay.setVisibility(View.GONE);
                        openReplies.put(com, list_comm2.size() > 0 ? (SubCommentAdapter) holder.RecycleComment.getAdapter() : null);

                    }
                });
                // A rebind, such as a like count arriving, keeps opened replies open with the same rows.
                if(openReplies.containsKey(com))
                {
                    // Reattaching the stored adapter keeps the reply models whose like counts were
                    // already fetched, instead of the fresh list built above.
                    holder.RecycleComment.setAdapter(openReplies.get(com));
                    if(list_comm2.size()>0)
                    {
                        holder.RecycleComment.setVisibility(View.VISIBLE);
                    }
                    holder.EditComment.setVisibility(View.VISIBLE);
                    holder.TextReplay.setVisibility(View.GONE);
                }
                // The send action posts the text as a reply to this row's comment and hides the
                // keyboard. The post reloads the whole list from page 1 on success, so the open
                // state survives only if the same comment object is listed again.
                holder.EditComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if(actionId == EditorInfo.IME_ACTION_SEND)
                        {
                            if(!TextUtils.isEmpty(holder.EditComment.getText().toString()))
                            {
                                PostCommentWithCommentID(holder.EditComment.getText().toString(),com.getCommentId());
                                holder.EditComment.setText("");
                                View currentFocus = getActivity().getCurrentFocus();
                                if (currentFocus != null) {
                                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                                }
                                handled = true;
                            }
                        }
                        return handled;
                    }
                });
                if(!com.getLikeCount().equalsIgnoreCase(""))
                {
                    holder.TextLikeCount.setText(com.getLikeCount());
                }
                else
                    {
                    holder.TextLikeCount.setText("");
                }
                if(com.isLike())
                {

                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                }
                else
                {

                    holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                }
                // Started only while the count is empty. Background_GetLike writes the result into
                // the comment captured now, not into whatever is at this position later.
                if(com.getLikeCount().equalsIgnoreCase(""))
                {
                    Background_GetLike likeBack=new Background_GetLike(mContext,_comment,position);
                    likeBack.execute(com.getCommentId());
                }

                holder.imgLike.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Same rule as for replies: an empty like count (not fetched yet) ignores
                        // the tap.
                        if(com.getLikeCount().equalsIgnoreCase(""))
                        {
                            return;
                        }
                        // Example: a comment showing "12" that the user liked sends DoLike "0",
                        // then shows "11" with the light icon. The server's answer is not applied
                        // back.
                        int count=Integer.parseInt(com.getLikeCount());
                        if(com.isLike())
                        {
                            LikeRequest(false,com.getCommentId());
                            _comment.get(position).setLikeCount(String.valueOf(count-1));
                            _comment.get(position).setLike(false);

                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));

                        }
                        else
                        {
                            LikeRequest(true,com.getCommentId());
                            _comment.get(position).setLike(true);
                            _comment.get(position).setLikeCount(String.valueOf(count+1));
                            holder.imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                        }
                        // Rebinds the row so the count text follows the model. Because the count
                        // is no longer empty, no new like fetch starts.
                        notifyItemChanged(position);
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                holder.Profile.setOnClickListener(null);
                holder.TextReplay.setOnClickListener(null);
                holder.EditComment.setOnEditorActionListener(null);
                holder.imgLike.setOnClickListener(null);
                holder.RecycleComment.setAdapter(null);
                holder.TextLikeCount.setText("");
            }

        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Top-level rows are inflated from c_comment, which also holds the nested reply list
            // and the reply field.
            View itemView = AppHelpers.inflateView(parent, R.layout.c_comment, parent, false);
            return new MyViewHolder(itemView);

        }
    }
    /**
     * Fetches like count and like flag for one top-level comment and writes them into the comment
     * found at the given position when the task was created.
     */
    public class Background_GetLike extends AsyncTask<String, Void, String>
    {
        public int position;
        public List<Model_Comment> comments;
        public JSONObject response;
        private final Model_Comment target;
        /**
         * position must be a valid index of the list when the task is built, because the target
         * comment is read here at once.
         */
        public Background_GetLike(Context mContext, List<Model_Comment> c,int position)
        {
            this.comments=c;
            this.position=position;
            this.target=c.get(position);
        }

        /**
         * Runs off the main thread. It posts a URL-encoded form to BASE_URLC with act
         * m-module-liked and returns the trimmed body, or null on a malformed URL or an I/O error.
         */
        @Override
        public String doInBackground(String... params)
        {
            HttpURLConnection httpURLConnection = null;
            try
            {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Keys and values are each URL-encoded and joined with "&" by hand, sending the
                // same credentials as the loopj requests plus the CommentId passed to execute.
                String post_data = URLEncoder.encode("CommentId", "UTF-8")+"="+URLEncoder.encode(params[0], "UTF-8")+"&"+
                        URLEncoder.encode("Token", "UTF-8")+"="+URLEncoder.encode(getUserToken(AnnComment.this), "UTF-8")+"&"+
                        URLEncoder.encode("DeviceToken", "UTF-8")+"="+URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")+"&"+
                        URLEncoder.encode("APIKey", "UTF-8")+"="+URLEncoder.encode(appClass.KEY_New, "UTF-8")+"&"+
                        URLEncoder.encode("act", "UTF-8")+"="+URLEncoder.encode("m-module-liked", "UTF-8") +"&"+
                        URLEncoder.encode("APIPassword", "UTF-8")+"="+URLEncoder.encode(appClass.PASS_New, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // HttpURLConnection throws an IOException here for an error status, so such a
                // response ends in the null return instead of being parsed.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                // Lines are joined with "\n", and the trim below removes the newline added after
                // the last one.
                while ((line = bufferedReader.readLine()) != null) {
                    result += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return result.trim();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The connection is released on success and on every caught error before the
                // method returns.
                if(httpURLConnection != null)
                {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }
        /**
         * Runs on the main thread, so the adapter can be notified directly. A null result or a
         * body that is not JSON throws inside the try and is dropped.
         */
        @Override
        public void onPostExecute(String result)
        {
            try
            {
                Log.e("Responses: ",result);
                response=new JSONObject(result);
                // getBoolean throws when Status is missing or not a boolean, which ends in the
                // empty catch and leaves the like count empty.
                if(response.getBoolean("Status"))
                {
                    Log.e("LikeCountComment: ",response.getString("TotalLikes"));
                    // The result goes to the comment captured at bind time. If the list has been
                    // reloaded meanwhile, for example after posting, that comment is no longer
                    // shown and the rows of the new list are left alone.
                    target.setLike(response.getBoolean("LikedByYou"));
                    target.setLikeCount(response.getString("TotalLikes"));
                    // This notifies the adapter the fragment holds, which is the one attached to
                    // the RecyclerView, and it reads the same list.
                    getCommentAdapter(AnnComment.this).notifyDataSetChanged();
                }
                else
                {
                    // A false Status shows the server's msg in a dialog. The count stays empty, so
                    // the row fetches again on its next bind.
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"),getActivity());
                }
            }
            catch (Exception ex){

            }
        }

        /**
         * No progress is published by doInBackground, so this only calls the superclass.
         */
        @Override
        public void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);

        }

        /**
         * Nothing is prepared before the request, and only the superclass call runs.
         */
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }
    }
    /**
     * Fetches the like count and flag of one reply with the same request as Background_GetLike. It
     * writes them into the reply list by index and refreshes the reply adapter that started it.
     */
    public class Background_GetLike2 extends AsyncTask<String, Void, String>
    {
        public int position;
        public SubCommentAdapter adapter;
        public List<Model_Comment> comments;
        public JSONObject response;
        /**
         * Unlike Background_GetLike, no comment is captured here. The list and index are kept and
         * read only when the response arrives.
         */
        public Background_GetLike2(Context mContext, List<Model_Comment> c, int position, SubCommentAdapter subCommentAdapter)
        {
            this.comments=c;
            this.position=position;
            this.adapter=subCommentAdapter;
        }

        /**
         * Same form request and reading as Background_GetLike, returning the trimmed body or null
         * after an I/O error.
         */
        @Override
        public String doInBackground(String... params)
        {
            HttpURLConnection httpURLConnection = null;
            try
            {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("CommentId", "UTF-8")+"="+URLEncoder.encode(params[0], "UTF-8")+"&"+
                        URLEncoder.encode("Token", "UTF-8")+"="+URLEncoder.encode(getUserToken(AnnComment.this), "UTF-8")+"&"+
                        URLEncoder.encode("DeviceToken", "UTF-8")+"="+URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8")+"&"+
                        URLEncoder.encode("APIKey", "UTF-8")+"="+URLEncoder.encode(appClass.KEY_New, "UTF-8")+"&"+
                        URLEncoder.encode("act", "UTF-8")+"="+URLEncoder.encode("m-module-liked", "UTF-8") +"&"+
                        URLEncoder.encode("APIPassword", "UTF-8")+"="+URLEncoder.encode(appClass.PASS_New, "UTF-8");
                bufferedWriter.write(post_data);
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
                return result.trim();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(httpURLConnection != null)
                {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }
        /**
         * Runs on the main thread. Any parse error or missing key is swallowed by the empty catch,
         * leaving the reply's like count empty.
         */
        @Override
        public void onPostExecute(String result)
        {
            try
            {
                Log.e("Responses: ",result);
                response=new JSONObject(result);
                if(response.getBoolean("Status"))
                {
                    Log.e("LikeCountComment: ",response.getString("TotalLikes"));
                    // position was captured at bind time: an out-of-range index throws and the
                    // result is dropped.
                    comments.get(position).setLike(response.getBoolean("LikedByYou"));
                    comments.get(position).setLikeCount(response.getString("TotalLikes"));

                    // Rebinds every reply row of this adapter. The updated reply no longer has an
                    // empty count and does not fetch again, while replies still empty start their
                    // own fetches.
                    adapter.notifyDataSetChanged();

                }
                else
                {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"),getActivity());
                }
            }
            catch (Exception ex){

            }
        }

        @Override
        public void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);

        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }
    }
    /**
     * Reads the logged-in user's id, token and account id from the session map. A missing key
     * leaves the field null rather than the empty string it started as.
     */
    private    void    UserDetails()
    {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID=user.get("USER_ID");
        USER_TOKEN=user.get("USER_TOKEN");
        USER_ACCID=user.get("USER_ACCID");


    }

    /**
     * Static accessors used from the anonymous callbacks and inner classes. The setter returns the
     * value it stored.
     */
    public static int setPageNumber(AnnComment comment, int pageNumber)
    {
        return comment.pageNumber = pageNumber;
    }
    public static EditText getEditAdapterComment(AnnComment comment)
    {
        return comment.EditAdapterComment;
    }
    public static CommentAdapter setCommentAdapter(AnnComment comment, CommentAdapter commentAdapter)
    {
        return comment.commentAdapter = commentAdapter;
    }

    public static int getPageNumber(AnnComment comment) {
        return comment.pageNumber;
    }

    public static String getUserToken(AnnComment comment) {
        return comment.USER_TOKEN;
    }

    public static AVLoadingIndicatorView getAvi(AnnComment comment) {
        return comment.avi;
    }

    public static LinearLayout getLineMainComment(AnnComment comment) {
        return comment.LineMainComment;
    }

    public static EditText getEditComment(AnnComment comment) {
        return comment.Edit_Comment;
    }

    /**
     * Returned as a raw List. Every element the shown code adds is a Model_Comment.
     */
    public static List getListComm(AnnComment comment) {
        return comment.list_comm;
    }

    public static CommentAdapter getCommentAdapter(AnnComment comment) {
        return comment.commentAdapter;
    }

    public static RelativeLayout getLineAdapterComment(AnnComment comment) {
        return comment.LineAdapterComment;
    }

    public static RecyclerView getRecycleComment(AnnComment comment) {
        return comment.RecycleComment;
    }

    /**
     * Compared with a comment author's AccountId to decide whether a profile tap opens My_Account
     * or Account_OtherUser.
     */
    public static String getUserAccId(AnnComment comment) {
        return comment.USER_ACCID;
    }
}
