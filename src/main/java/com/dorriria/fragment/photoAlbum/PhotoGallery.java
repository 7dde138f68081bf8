/*
 * Shows one photo album as a two-column staggered grid of thumbnails, and lets the user like the
 * album and open its comments. onCreateView inflates the layout once and keeps it in view, so
 * inView runs only on first creation. inView reads the "id", "title" and "photo" arguments, fills
 * the shared images list from the "photo" JSON and starts the like and comment count requests.
 * Like state, like toggling and comment count each use a POST to appClass.BASE_URLC that differs
 * only in the "act" parameter. A successful toggle re-runs LikeCheck, and onResume refetches the
 * comment count while appClass.IS_COMMENT_REFRESH is set.
 */
package com.dorriria.fragment.photoAlbum;

import app.helpers.AppHelpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.model.Image;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that taps on RelLike and RelComment both arrive in onClick, which
 * tells them apart by comparing view references.
 */
public class PhotoGallery extends Fragment implements View.OnClickListener{
    public int RE_CODE_YEAR = 101;
    public View view = null;

    public String USER_ID;
    public ConnectionDetector connectionDetector;
    public SessionManager sess;
    public RelativeLayout progress_bar;
    public ProgressBar progressSplash;
    public RecyclerView recyclerView;
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public GalleryAdapter mAdapter;
    public ArrayList<Image> images;
    public boolean intialStage = true;
    public boolean play = false;
    public boolean playPause;

    public RelativeLayout RelLike,RelComment,RelDoLikeComment;
    public String USER_TOKEN = "";
    public String PAlbumId = "";
    public ImageView imgLike;
    public TextView TextLike;
    public TextView TextComment;
    /**
     * Last liked state the server reported, set in LikeCheckSend and read by LikeRequest to choose
     * DoLike. It starts false, so a tap before the first LikeCheck reply returns sends DoLike "1".
     */
    public boolean LIKE_BY_YOU = false;
    public ConnectionDetector conn;
    public TextView TextHeader;
    public RelativeLayout LayoutNoInternet;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // onClick sets this flag when it opens the comment screen, so coming back to this fragment
        // refetches the comment count.
        if (appClass.IS_COMMENT_REFRESH) {
            CommentCheck();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated, for
        // example from the back stack, so inView and its network requests do not run a second
        // time.
        if (view == null) {
            view=inflater.inflate(R.layout.f_photo_gallery, container, false);
            inView();

        }
        return view;
    }

    private void inView() {
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        // The arguments must hold "id", "title" and "photo". A fragment created without an
        // arguments bundle fails here with a NullPointerException.
        PAlbumId = getArguments().getString("id");
        RelDoLikeComment = (RelativeLayout) view.findViewById(R.id.RelDoLikeComment);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextHeader = (TextView) view.findViewById(R.id.TextHeader);

        TextHeader.setText(getArguments().getString("title"));
        images = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), images);
        ViewCompat.setNestedScrollingEnabled(this.recyclerView, true);
        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);

        connectionDetector = new ConnectionDetector(getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Must run before LikeCheck and CommentCheck, because those send USER_TOKEN, which is set
        // here and again before each like.
        UserDetails();
        // Fills images and notifies mAdapter, which was attached to the RecyclerView above, so the
        // grid draws as soon as the JSON parses.
        ReadJson(getArguments().getString("photo"));
        Log.e("images", getArguments().getString("photo"));

        RelComment = (RelativeLayout) view.findViewById(R.id.RelComment);
        RelLike = (RelativeLayout) view.findViewById(R.id.RelLike);
        imgLike = (ImageView) view.findViewById(R.id.imgLike);
        TextLike = (TextView) view.findViewById(R.id.TextLike);
        TextComment = (TextView) view.findViewById(R.id.TextComment);
        RelLike.setOnClickListener(this);
        RelComment.setOnClickListener(this);

        // This global flag only shows or hides the like and comment bar. LikeCheck and
        // CommentCheck below run in both cases.
        if (appClass.IS_DO_LIKE_COMMENT) {
            RelDoLikeComment.setVisibility(View.VISIBLE);
        } else {
            RelDoLikeComment.setVisibility(View.GONE);
        }
        LikeCheck();
        CommentCheck();

        ((Home)getActivity()).ViewRequest("PAlbumId",getArguments().getString("id"));
    }

    /**
     * Clears images first, so a second call replaces the list instead of appending to it. A null
     * response leaves the list empty and returns 0 without notifying the adapter. The return value
     * is the list size after parsing. With [{"ThumbFileName":"a.jpg"},{}], the first entry is
     * added, the second getString throws, notifyDataSetChanged is skipped and 1 is returned. Each
     * Image pairs the album title with one entry's ThumbFileName.
     */
    public int ReadJson( final String response) {
        images.clear();
        if (response!=null) {
            try {
                jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Image image = new Image(getArguments().getString("title"),
                            jsonObject.getString("ThumbFileName"));
                    images.add(image);
                }
                mAdapter.notifyDataSetChanged();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return images.size();
    }
    @Override
    public void onClick(View v) {

        if (v == RelComment) {
            if (sess.isLoggedIn()){
                Bundle bundle = new Bundle();
                bundle.putString("id",PAlbumId);
                ((Home) getActivity()).FragmentTransaction(new Comment_PAlbum(),bundle);
                // Set after the transaction so that onResume refetches the count once the user
                // returns from Comment_PAlbum.
                appClass.IS_COMMENT_REFRESH = true;
            }else {
                AppHelpers.openLoginFragment((Home) getActivity());
            }
        }
        if (v == RelLike){
            if (conn.isConnectedToInternet()) {
                if (sess.isLoggedIn()){
                    LikeRequest();
                }else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }


            }
        }
    }
    /**
     * Inner adapter whose images field is the same list object as the fragment's images, so
     * ReadJson's changes appear after notifyDataSetChanged.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        public boolean select = false;
        public Context mContext;
        public List<Image> images;
        public int count = 0;
        public boolean select_item = false;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail,btnDelete,ImagePublish;
            public Button BtnPublish,BtnDelete;
            public RelativeLayout RelLay;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);
            }
        }
        public GalleryAdapter(Context mContext,  List<Image> images) {
            this.mContext = mContext;
            this.images = images;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = AppHelpers.inflateView(parent, R.layout.gallery_thumbnail_squre_larg, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final Image image = images.get(position);
            Log.e("Image Url: ", image.getThumbFileName());
            // thumbnail(0.5f) first shows a half-size version while the full image loads.
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(mContext)
                    .load(image.getThumbFileName())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbnail);


            // Returning false leaves the long press unconsumed, so releasing the finger still
            // fires the click listener below and opens the photo.
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    return false;
                }
            });

            // Hands the bound position and the whole list to Home, which assumes mContext is a
            // Home. inView builds the adapter with getActivity(), which meets that.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    ((Home) mContext).FragmentTransaction(position, images);

                }
            });

        }


        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * The reply is handled in CommentCheckSend. USER_TOKEN is the value UserDetails last read, so
     * an empty or stale token is sent if the session changed since then.
     */
    public void CommentCheck() {
        RequestParams params = new RequestParams();

        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("PAlbumId", PAlbumId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-count");
        CommentCheckSend(params);

    }
    public void LikeCheck() {
        RequestParams params = new RequestParams();

        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("PAlbumId", PAlbumId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-liked");
        LikeCheckSend(params);

    }
    /**
     * Reloads the session first so a login made after the fragment was created supplies a current
     * token. DoLike is the inverse of LIKE_BY_YOU: "0" unlikes an album the server says is liked,
     * and "1" likes it.
     */
    public void LikeRequest() {
        UserDetails();
        String DoLike;
        if (LIKE_BY_YOU) {
            DoLike = "0";
        } else {
            DoLike = "1";
        }
        RequestParams params = new RequestParams();

        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike", DoLike);
        params.put("PAlbumId", PAlbumId);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-like-dislike-submit");
        LikeRequestSend(params);

    }
    private void CommentCheckSend(RequestParams params) {

        // A new client is built for each request, using port 80 for HTTP and 443 for HTTPS. The
        // handler is created on the main thread, so its callbacks run there and can touch views
        // directly.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl",
                " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {

                    String res = new String(response, "UTF-8");

                    Log.e("Response", res);
                    JSONObject json = new JSONObject(res);
                    // A false or missing Status dismisses the progress dialog and leaves the
                    // comment label unchanged.
                    if (json.optBoolean("Status")) {

                        // TotalComments arrives as a string and is parsed to an int. A count of 0
                        // keeps the default label, and a non-numeric value throws into the catch
                        // below. With "3" the label becomes the comment string followed by "(3)".
                        int Total = Integer.parseInt(json.getString("TotalComments"));
                        if (Total > 0) {
                            TextComment.setText(getResources().getString(R.string.comment) + "(" + json.getString("TotalComments") + ")");
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network or HTTP errors dismiss the progress dialog and show a short error toast,
                // and the labels keep their previous text.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(PhotoGallery.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }
    private void LikeCheckSend(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl",
                " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {

                    String res = new String(response, "UTF-8");

                    Log.e("Response", res);
                    JSONObject json = new JSONObject(res);
                    if (json.optBoolean("Status")) {

                        // Stored before the views are updated, so the next tap on RelLike sends
                        // the opposite DoLike. Both branches set the same label and differ only in
                        // the icon. With LikedByYou true and TotalLikes "5", the dark icon shows
                        // with the like string followed by "(5)".
                        LIKE_BY_YOU = json.optBoolean("LikedByYou");
                        if (json.optBoolean("LikedByYou")) {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + json.getString("TotalLikes") + ")");
                        } else {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + json.getString("TotalLikes") + ")");
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(PhotoGallery.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }
    private void LikeRequestSend(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl",
                " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {

                    String res = new String(response, "UTF-8");

                    Log.e("Response", res);
                    JSONObject json = new JSONObject(res);
                    // After a successful toggle the like state is fetched again instead of being
                    // flipped locally, so LIKE_BY_YOU and the count match the server. A false
                    // Status changes nothing and dismisses no dialog.
                    if (json.optBoolean("Status")) {
                        LikeCheck();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(PhotoGallery.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Copies the user id and token from the SessionManager map. A key missing from the map gives
     * null, because HashMap.get returns null for absent keys.
     */
    private void UserDetails() {

        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");

    }
}
