/*
 * Shows one event's detail screen. GetEvent sends a form POST to appClass.BASE_URLC for the record
 * named by the fragment's "id" argument, then fills the title, content, credit line and photo
 * gallery from it. Separate AsyncHttpClient requests fetch the like state and the comment count,
 * and a like tap sends a toggle followed by a fresh like check. The fragment and its adapters
 * share the same image and PDF lists, so refilling a list and notifying its adapter updates the
 * screen. inView must run first, from onCreateView, because it sets up the session, token, lists
 * and views that everything else reads.
 */
package com.dorriria.fragment.event;

import app.helpers.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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

import androidx.annotation.IdRes;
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
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.activity.PDF_Activity;
import com.dorriria.model.Image;
import com.dorriria.model.ModelAudio;
import com.dorriria.model.ModelPDF;

import cz.msebera.android.httpclient.Header;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted only by Home: getActivity() is cast to Home for view reporting, photo taps, comment
 * navigation and login, and the arguments Bundle must carry an "id" string. It is its own click
 * listener, for the like and comment panels.
 */
public class Event extends Fragment implements View.OnClickListener {
    public boolean intialStage = true;
    public TextView TextHeader;
    public TextView TextCreatedBy;
    public TextView TextContent;
    public RecyclerView recyclerView;
    public RecyclerView recycler_view_pdf;
    public RecyclerView recycler_view_audio;
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    /**
     * Cached root view: onCreateView inflates and runs inView only while this is null, so a
     * fragment coming back from the back stack reuses the view and the data already loaded into
     * it.
     */
    public View view = null;
    public int RE_CODE_YEAR = 101;
    public boolean play = false, playPause;
    public BottomBar bottomBar;
    public TextView TextComment, TextLike;
    public RelativeLayout RelComment, RelLike, RelDoLikeComment, RelMap;
    public ImageView imgLike;
    /**
     * EVENT_ID starts as the "id" argument and may be replaced by a record's EventId in GetEvent.
     * The like and comment requests read it when they are built, not when the fragment is created.
     */
    public String USER_TOKEN = "", EVENT_ID = "", url_c;
    /**
     * Mirrors the server's "LikedByYou" from the last successful like check, and LikeRequest sends
     * the opposite. It starts false, so a tap before the first check comes back sends DoLike "1".
     */
    public boolean LIKE_BY_YOU = false;
    public ConnectionDetector conn;
    public SessionManager sess;
    /**
     * These three lists are the same objects the adapters hold, so they are cleared and refilled
     * in place and never replaced.
     */
    public ArrayList<Image> images;
    public ArrayList<ModelPDF> pdf;
    public ArrayList<ModelAudio> audio;
    public GalleryAdapter mAdapter;
    public PDFAdapter mPdfAdapter;
    public ProgressBar progressSplash;
    public ConnectionDetector connectionDetector;
    public RelativeLayout LayoutNoInternet, progress_bar;

    public Event() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening the comment screen (onClick) sets this static flag so the count is fetched again
        // on return. Nothing here sets it back to false, so once it is set, every later resume
        // also refetches the count.
        if (appClass.IS_COMMENT_REFRESH) {
            CommentCheck();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_layout_event, container, false);
            inView();
        }
        return view;
    }

    private void inView() {
        // sess and conn are first assigned here and are read by onClick and the request builders,
        // so the listeners must not fire before inView has run.
        sess = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        // The like and comment requests send the session token and this event's id.
        USER_TOKEN = sess.getUserDetails().get("USER_TOKEN");
        // If the fragment was created without arguments, getArguments() returns null and this line
        // throws.
        EVENT_ID = getArguments().getString("id");

        TextHeader = (TextView) view.findViewById(R.id.TextHeader);
        TextContent = (TextView) view.findViewById(R.id.TextContent);
        TextCreatedBy = (TextView) view.findViewById(R.id.TextCreatedBy);
        RelDoLikeComment = (RelativeLayout) view.findViewById(R.id.RelDoLikeComment);
        LayoutNoInternet = (RelativeLayout) view.findViewById(R.id.LayoutNoInternet);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view_pdf = (RecyclerView) view.findViewById(R.id.recycler_view_pdf);
        recycler_view_audio = (RecyclerView) view.findViewById(R.id.recycler_view_audio);
        images = new ArrayList<>();
        pdf = new ArrayList<>();
        audio = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), images);
        mPdfAdapter = new PDFAdapter(getActivity(), pdf);
        // Each list takes part in nested scrolling, so it can scroll together with a scrolling
        // parent in the layout.
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        ViewCompat.setNestedScrollingEnabled(recycler_view_pdf, true);
        ViewCompat.setNestedScrollingEnabled(recycler_view_audio, true);


        progressSplash = (ProgressBar) view.findViewById(R.id.progressSplash);
        connectionDetector = new ConnectionDetector(getActivity());
        // The PDF list scrolls horizontally and the audio list vertically. The gallery uses the
        // staggered grid set up below.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager setLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager mLayoutManagerAudio = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        // Two vertical columns. GAP_HANDLING_NONE stops the grid from moving items to fill gaps,
        // so thumbnails of different heights stay where they were laid out.
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        recycler_view_pdf.setLayoutManager(mLayoutManager);
        recycler_view_pdf.setItemAnimator(new DefaultItemAnimator());
        recycler_view_pdf.setAdapter(mPdfAdapter);

        recycler_view_audio.setLayoutManager(mLayoutManagerAudio);
        recycler_view_audio.setItemAnimator(new DefaultItemAnimator());

        bottomBar = view.findViewById(R.id.bottomBar);
        // The Content tab shows the text and hides the gallery, and the Gallery tab does the
        // reverse. Any other tab id changes nothing, and the PDF and audio lists are never touched
        // here.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_Content) {

                    recyclerView.setVisibility(View.GONE);
                    TextContent.setVisibility(View.VISIBLE);
                } else if (tabId == R.id.tab_Gallery) {
                    recyclerView.setVisibility(View.VISIBLE);
                    TextContent.setVisibility(View.GONE);
                }
            }
        });

        RelComment = (RelativeLayout) view.findViewById(R.id.RelComment);
        RelLike = (RelativeLayout) view.findViewById(R.id.RelLike);
        imgLike = (ImageView) view.findViewById(R.id.imgLike);
        TextLike = (TextView) view.findViewById(R.id.TextLike);
        TextComment = (TextView) view.findViewById(R.id.TextComment);
        RelLike.setOnClickListener(this);
        RelComment.setOnClickListener(this);
        // A global flag decides whether the like and comment panel is shown. Its click listeners
        // are attached either way.
        if (appClass.IS_DO_LIKE_COMMENT) {
            RelDoLikeComment.setVisibility(View.VISIBLE);
        } else {
            RelDoLikeComment.setVisibility(View.GONE);
        }
        // These requests go out before GetEvent has returned; EVENT_ID is the "id" argument.
        LikeCheck();
        CommentCheck();
        ((Home) getActivity()).ViewRequest("EventId", getArguments().getString("id"));
        // The fetch runs on AsyncTask's background thread, and onPostExecute then updates the
        // views on the main thread.
        new GetEvent(getActivity()).execute();
    }

    /**
     * Parses a JSON array of photo objects, each of which must have "FileName" and
     * "ThumbFileName". It clears the list first, so repeated calls replace the gallery instead of
     * appending to it. With null input the list stays empty and 0 is returned. On a parse error
     * mid-array, the photos already added stay and are counted: for example, an array of three
     * where the third lacks "FileName" leaves 2. The jsonArray and jsonObject fields are
     * overwritten along the way.
     */
    public int ReadJson(String s) {
        images.clear();
        if (s != null) {
            try {
                jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Image image = new Image(jsonObject.getString("FileName"), jsonObject.getString("ThumbFileName"));
                    images.add(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The adapter is notified even for null or bad input, so the grid always matches the
        // cleared or refilled list.
        mAdapter.notifyDataSetChanged();
        return images.size();
    }

    /**
     * Grid adapter over the fragment's image list. It keeps the list reference it was given, so it
     * sees the items that ReadJson adds.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;
        public Context mContext;
        public List<Image> images;

        public GalleryAdapter(Context context, List<Image> images) {
            mContext = context;
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Image image = images.get(position);
            Log.e("Image Url: ", image.getThumbFileName());

            // Glide loads the full-size FileName, shows a half-size thumbnail (0.5f) while it
            // loads, uses the launcher icon as the placeholder, and caches both the source and the
            // resized image on disk.
            Glide.with(mContext).load(image.getFileName()).thumbnail(0.5f).crossFade().placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);

            // Viewing Photo
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returning false leaves the long press unconsumed, so releasing it can still
                    // trigger the click handler below.
                    return false;
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((Home) mContext).FragmentTransaction(position, images);

                }
            });

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView1 = AppHelpers.inflateView(parent, R.layout.gallery_thumbnail_squre_larg, parent, false);

            return new MyViewHolder(itemView1);
        }

        /**
         * Only thumbnail and RelLay are looked up. The other view fields stay null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public Button BtnDelete;
            public Button BtnPublish;
            public ImageView ImagePublish;
            public ImageView btnDelete;
            public ImageView thumbnail;
            public RelativeLayout RelLay;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);

            }
        }

    }

    /**
     * The constructor ignores its context. The event id is read from the fragment's arguments on
     * the background thread, so the fragment must still have them when the task runs.
     */
    public class GetEvent extends AsyncTask<String, Void, String> {
        public GetEvent(Context context) {
        }

        @Override
        public String doInBackground(String... params) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(appClass.BASE_URLC);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream ops = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops, "UTF-8"));
                // The form body has four pairs: act, the API key and password from appClass, and
                // EventId. Each name and value is URL-encoded as UTF-8 and joined with "=" and
                // "&".
                String data = URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("m-events-list", "UTF-8") + "&" + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8") + "&" + URLEncoder.encode("EventId", "UTF-8") + "=" + URLEncoder.encode(getArguments().getString("id"), "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                ops.close();
                // For an HTTP error status, HttpURLConnection throws here. That lands in the
                // IOException branch, and the task returns null.
                InputStream ips = httpURLConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(ips, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined back together with "\n", and the trim below removes the
                    // trailing newline and any surrounding whitespace.
                    result.append(line + "\n");
                }
                br.close();
                ips.close();
                return result.toString().trim();

            } catch (MalformedURLException m) {
                m.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            } finally {
                // Runs on both success and failure, so the connection is released before any value
                // is returned.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String s) {
            // the request failed, nothing to show
            if (s == null) {
                return;
            }
            Log.e("EventData: ", s);
            try {
                // The reply is expected to be an object with a boolean "Status" and a "Records"
                // array. optBoolean gives false when "Status" is missing, which is then treated as
                // a failure.
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.optBoolean("Status")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("Records"));
                    // Every record writes the same header, content and gallery, so when several
                    // records come back the last one is what stays on screen.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objEvent = jsonArray.getJSONObject(i);
                        url_c = "";
                        // The credit line is shown, and EVENT_ID and url_c are taken from the
                        // record, only when it has a Title; otherwise the credit line is hidden
                        // and url_c stays empty, so tapping it does nothing.
                        if (!objEvent.getString("Title").equalsIgnoreCase("")) {
                            EVENT_ID = objEvent.getString("EventId");
                            url_c = objEvent.getString("CreditURL");
                            TextCreatedBy.setVisibility(View.VISIBLE);
                            TextCreatedBy.setText(objEvent.getString("CreditTitle"));
                        } else {
                            TextCreatedBy.setVisibility(View.GONE);
                        }
                        // The listener reads the url_c field when it is tapped, so it opens the
                        // link of the last record processed, not the one current when it was
                        // attached.
                        TextCreatedBy.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!url_c.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url_c));
                                    startActivity(intent);
                                }
                            }
                        });
                        TextHeader.setText(objEvent.getString("Title"));
                        TextContent.setText(objEvent.getString("Content"));
                        // getString on an array value returns its JSON text, which ReadJson then
                        // parses again. If "Photos" is missing, the JSONException ends processing
                        // of this and any later records.
                        ReadJson(objEvent.getString("Photos"));

                    }
                } else {
                    // When Status is false, any progress dialog is dismissed, and the server's
                    // "Message" is shown only while the fragment is still attached.
                    Aleart_Dailog.Progressbar_Dismiss(Event.this.getActivity());
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and any fields set before the failing key keep
                // their new values.
                e.printStackTrace();
            }

        }
    }

    private void googleMap() {
    }

    /**
     * A comment tap needs only a login: it opens Comment_Event with this event's id. A like tap
     * also needs a connection, and with none it does nothing at all.
     */
    @Override
    public void onClick(View v) {
        if (v == RelComment) {
            if (sess.isLoggedIn()) {
                Fragment fragment = new Comment_Event();
                Bundle bundle = new Bundle();
                bundle.putString("id", EVENT_ID);
                ((Home) getActivity()).FragmentTransaction(fragment, bundle);
                // Set so that onResume fetches the comment count again when the user comes back
                // from the comment screen.
                appClass.IS_COMMENT_REFRESH = true;
            } else {
                AppHelpers.openLoginFragment((Home) getActivity());
            }
        }
        if (v == RelLike) {
            if (conn.isConnectedToInternet()) {
                if (sess.isLoggedIn()) {
                    LikeRequest();
                } else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }
            }
        }
    }

    /**
     * Asks the server ("m-module-liked") whether this user liked the event and how many likes it
     * has. The reply updates LIKE_BY_YOU, the icon and the label.
     */
    public void LikeCheck() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("EventId", EVENT_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-liked");
        LikeCheckSend(params);
    }

    /**
     * Sends the opposite of the current LIKE_BY_YOU: "0" when liked, "1" when not. It does not
     * change LIKE_BY_YOU itself, because the state is re-read from the server after a successful
     * submit.
     */
    public void LikeRequest() {
        String DO_LIKE = "0";
        if (LIKE_BY_YOU) {
            DO_LIKE = "0";
        } else {
            DO_LIKE = "1";
        }
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DoLike", DO_LIKE);
        params.put("EventId", EVENT_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-like-dislike-submit");

        LikeRequestSend(params);
    }

    private void LikeCheckSend(RequestParams rp) {
        // The false keeps the library's default SSL handling, and 80 and 443 are the usual HTTP
        // and HTTPS ports. The timeout is 30 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        client.setTimeout(30000);
        // With a null Looper the handler uses the calling thread's Looper, which here is the main
        // thread, so the callbacks can touch views directly.
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response, "UTF-8");
                    Log.e("Response", result);
                    JSONObject objJsonFeedStatus = new JSONObject(result);
                    if (objJsonFeedStatus.optBoolean("Status")) {
                        // The icon shows the dark drawable when liked and the plain one otherwise.
                        // Either way the label is the like string followed by the count: for
                        // example, TotalLikes "5" gives the like text plus "(5)".
                        LIKE_BY_YOU = objJsonFeedStatus.optBoolean("LikedByYou");
                        if (objJsonFeedStatus.optBoolean("LikedByYou")) {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + objJsonFeedStatus.getString("TotalLikes") + ")");
                        } else {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + objJsonFeedStatus.getString("TotalLikes") + ")");
                        }

                    } else {
                        // A false Status only dismisses the progress dialog, and the like icon and
                        // label stay as they were.
                        Aleart_Dailog.Progressbar_Dismiss(Event.this.getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Network or HTTP failures show a short toast built from the generic error string.
                AppHelpers.showToastFromResource(Event.this, R.string.some_thing_went_wroing, Event.this.getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void LikeRequestSend(RequestParams rp) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response, "UTF-8");
                    Log.e("Response", result);
                    JSONObject objJsonFeedStatus = new JSONObject(result);
                    // After a successful submit the like state is re-read from the server instead
                    // of being flipped locally. A false Status changes nothing.
                    if (objJsonFeedStatus.optBoolean("Status")) {

                        LikeCheck();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                AppHelpers.showToastFromResource(Event.this, R.string.some_thing_went_wroing, Event.this.getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Fetches the event's comment count ("m-module-comment-count"). It is called from inView and
     * again from onResume while the refresh flag is set.
     */
    public void CommentCheck() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("EventId", EVENT_ID);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "m-module-comment-count");
        CommentCheckSend(params);
    }

    private void CommentCheckSend(RequestParams rp) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rp, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, rp, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String result = new String(response, "UTF-8");
                    Log.e("Response", result);
                    JSONObject objJsonFeedStatus = new JSONObject(result);
                    if (objJsonFeedStatus.optBoolean("Status")) {
                        // The count arrives as a string and is parsed to an integer. The label
                        // changes only when the count is above zero: "3" gives the comment text
                        // plus "(3)", while "0" leaves the existing label. A non-numeric value
                        // throws NumberFormatException, which the catch below logs.
                        if (Integer.parseInt(objJsonFeedStatus.getString("TotalComments")) > 0) {
                            TextComment.setText(getResources().getString(R.string.comment) + "(" + objJsonFeedStatus.getString("TotalComments") + ")");
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Event.this.getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                AppHelpers.showToastFromResource(Event.this, R.string.some_thing_went_wroing, Event.this.getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    //----------For PDF------------------------------------

    public int ReadJsonPDF(String s) {

        // Expects an object whose "PDF" array holds objects with "Title" and "FileName". The list
        // is cleared first, but the adapter is notified only after the whole array parses. With
        // null input, 0 is returned without notifying.
        pdf.clear();
        if (s != null) {
            try {
                jsonObject = new JSONObject(s);
                jsonArray = jsonObject.getJSONArray("PDF");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    ModelPDF modelPDF = new ModelPDF(jsonObject.getString("Title"), jsonObject.getString("FileName"));
                    pdf.add(modelPDF);
                }
                mPdfAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return pdf.size();
    }

    /**
     * Row adapter over the fragment's PDF list: each row shows an entry's title and opens it in
     * PDF_Activity when tapped.
     */
    public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.MyViewHolder> {
        public boolean select = false;
        public int count = 0;
        public boolean select_item = false;
        public Context mContext;
        public List<ModelPDF> pdf;

        public PDFAdapter(Context context, List<ModelPDF> pdf) {
            mContext = context;
            this.pdf = pdf;
        }

        @Override
        public int getItemCount() {
            return pdf.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The entry is captured as a final local, so the click listener opens the item bound
            // at this position.
            final ModelPDF modelPDF = pdf.get(position);
            holder.TextTitle.setText(modelPDF.getTitle());

            holder.RelLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PDF_Activity with the entry's URL under "url" and its title under
                    // "title".
                    Intent intent = new Intent(getActivity(), PDF_Activity.class);
                    intent.putExtra("url", modelPDF.getPdf_url());
                    intent.putExtra("title", modelPDF.getTitle());
                    startActivity(intent);

                }
            });

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView1 = AppHelpers.inflateView(parent, R.layout.cous_pdf_show, parent, false);

            return new MyViewHolder(itemView1);
        }

        /**
         * Binds the title text and the row container that receives the click.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView TextTitle;
            public RelativeLayout RelLay;

            public MyViewHolder(View view) {
                super(view);
                TextTitle = (TextView) view.findViewById(R.id.TextTitle);
                RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);

            }
        }

    }
}
