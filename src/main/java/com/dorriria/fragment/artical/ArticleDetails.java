/*
 * Shows one article: it fetches the article's title, text and attached photo, PDF and audio lists,
 * plus the user's like state and the comment count, and lets a logged-in user toggle a like or
 * open the comments. onCreateView inflates the layout once, and inView wires the views, loads the
 * session and fires three independent asynchronous POST requests whose replies may arrive in any
 * order. The detail reply feeds ReadPhoto, ReadPDF and ReadAudio, each of which rebuilds one
 * horizontal list. Liking sends a toggle and then re-runs the like check, so LIKE_BY_YOU and the
 * like label are set only from the server's answer. A shared appClass flag makes onResume refresh
 * the comment count after the comment screen was opened.
 */
package com.dorriria.fragment.artical;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dorriria.model.ModelAudio;
import com.dorriria.model.ModelPDF;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the like and comment areas; onClick tells them apart by
 * comparing the clicked view with the stored fields.
 */
public class ArticleDetails extends Fragment implements View.OnClickListener {
    public ConnectionDetector conn;
    public SessionManager sess;
    public RecyclerView RecycleAudio, RecyclePhoto, RecyclePdf;
    public RelativeLayout RelDoLikeComment;
    public TextView pdfTitle, audioTitle;
    /**
     * The backing lists are created once with the fragment; each Read method clears and refills
     * its own list in place before building a new adapter over it.
     */
    public List<Image> image_list = new ArrayList<>();
    public List<ModelPDF> pdf_list = new ArrayList<>();
    public List<ModelAudio> audio_list = new ArrayList<>();
    public GalleryAdapter _galleryAdapter;
    public PDFAdapter _pdfAdapter;
    public AudioAdapter _audioAdapter;
    public View rootView;
    public TextView textTitle, textDesc, TextLike, TextComment;
    public ImageView imgLike;
    public Bundle arguments;
    /**
     * Filled from the session by UserDetails; the token is sent with the like and comment
     * requests.
     */
    public String USER_ID = "", USER_TOKEN = "";
    /**
     * Taken from the fragment's "id" argument and used by the like and comment calls, while
     * GetData reads the argument again directly.
     */
    public String ARTICAL_ID = "";
    /**
     * Mirrors LikedByYou from the last successful like check; it stays false until that reply
     * arrives, so a tap before then sends a like ("1").
     */
    public boolean LIKE_BY_YOU = false;
    public RelativeLayout RelComment, RelLike;

    /**
     * Called from inView and again in LikeRequest, so a like sent after a later login carries the
     * current token.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
    }

    /**
     * Requires an arguments bundle with an "id" entry; without arguments the getString call below
     * fails. Runs once per fragment instance because onCreateView keeps the inflated view.
     */
    private void inView(View view) {
        arguments = this.getArguments();
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        ARTICAL_ID = arguments.getString("id");

        pdfTitle = (TextView) view.findViewById(R.id.pdfTitle);
        audioTitle = (TextView) view.findViewById(R.id.audioTitle);
        RelDoLikeComment = (RelativeLayout) view.findViewById(R.id.RelDoLikeComment);


        RecyclePhoto = (RecyclerView) view.findViewById(R.id.RecyclePhoto);
        RecyclePdf = (RecyclerView) view.findViewById(R.id.RecyclePdf);
        RecycleAudio = (RecyclerView) view.findViewById(R.id.RecycleAudio);

        // All three lists scroll horizontally; adapters are attached later by the Read methods,
        // and only when they parsed at least one entry.
        RecyclePdf.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclePhoto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecycleAudio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        _galleryAdapter = new GalleryAdapter(getContext(), image_list);
        _pdfAdapter = new PDFAdapter(getContext(), pdf_list);
        _audioAdapter = new AudioAdapter(getContext(), audio_list);

        textTitle = (TextView) view.findViewById(R.id.textTitle);
        textDesc = (TextView) view.findViewById(R.id.textDesc);
        // Must come before LikeCheck and CommentCheck below, which send USER_TOKEN.
        UserDetails();

        RelComment = (RelativeLayout) view.findViewById(R.id.RelComment);
        RelLike = (RelativeLayout) view.findViewById(R.id.RelLike);

        imgLike = (ImageView) view.findViewById(R.id.imgLike);
        TextLike = (TextView) view.findViewById(R.id.TextLike);
        TextComment = (TextView) view.findViewById(R.id.TextComment);

        RelLike.setOnClickListener(this);
        RelComment.setOnClickListener(this);

        // A global switch hides or shows the whole like and comment bar; the like and comment
        // requests below run either way.
        if (appClass.IS_DO_LIKE_COMMENT) {
            RelDoLikeComment.setVisibility(View.VISIBLE);
        } else {
            RelDoLikeComment.setVisibility(View.GONE);
        }


        ((Home) getActivity()).ViewRequest("ArticleId", arguments.getString("id"));
        // The detail, like and comment requests are independent; each callback updates its own
        // views, so their order of arrival does not matter.
        GetData();

        LikeCheck();
        CommentCheck();
    }

    /**
     * Parses a JSON array of objects with FileName and ThumbFileName into image_list. There is no
     * header to toggle here, and a null or empty array leaves RecyclePhoto's current adapter in
     * place. A JSONException stops parsing and skips the adapter swap, so the list may be left
     * partly filled.
     */
    public void ReadPhoto(String json) {
        image_list.clear();
        if (json != null) {
            try {
                Image obj;
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsnobject1 = jsonArray.getJSONObject(i);
                    obj = new Image(jsnobject1.getString("FileName"), jsnobject1.getString("ThumbFileName"));
                    image_list.add(obj);
                }

                if (image_list.size() > 0) {
                    _galleryAdapter = new GalleryAdapter(getActivity(), image_list);
                    _galleryAdapter.notifyDataSetChanged();
                    RecyclePhoto.setAdapter(_galleryAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scheme as ReadPhoto with Title and FileName entries. The header is hidden first so it
     * shows only when at least one entry parsed: "[]" leaves it hidden, while one entry makes it
     * visible.
     */
    public void ReadPDF(String json) {
        pdfTitle.setVisibility(View.GONE);
        pdf_list.clear();
        if (json != null) {
            try {
                ModelPDF obj;
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsnobject1 = jsonArray.getJSONObject(i);
                    obj = new ModelPDF(jsnobject1.getString("Title"), jsnobject1.getString("FileName"));
                    pdf_list.add(obj);
                }

                if (pdf_list.size() > 0) {
                    pdfTitle.setVisibility(View.VISIBLE);
                    _pdfAdapter = new PDFAdapter(getActivity(), pdf_list);
                    _pdfAdapter.notifyDataSetChanged();
                    RecyclePdf.setAdapter(_pdfAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows ReadPDF for audio entries, with the same hide-then-show rule for the audio header.
     */
    public void ReadAudio(String json) {
        audioTitle.setVisibility(View.GONE);
        audio_list.clear();
        if (json != null) {
            try {
                ModelAudio obj;
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsnobject1 = jsonArray.getJSONObject(i);
                    obj = new ModelAudio(jsnobject1.getString("Title"), jsnobject1.getString("FileName"));
                    audio_list.add(obj);
                }

                if (audio_list.size() > 0) {
                    audioTitle.setVisibility(View.VISIBLE);
                    _audioAdapter = new AudioAdapter(getActivity(), audio_list);
                    _audioAdapter.notifyDataSetChanged();
                    RecycleAudio.setAdapter(_audioAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls, such as a return from the
        // back stack, reuse the same view and its loaded data without fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_aboutus_details, container, false);
            inView(rootView);
        }
        return rootView;
    }

    private void SendRGetData(RequestParams rq) {
        // Each callback branch below dismisses the progress dialog, whether the reply succeeds,
        // reports Status false, fails to parse or fails on the network.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rq, " URl Data");
        // 30000 ms, that is 30 seconds.
        client.setTimeout(30000);


        client.post(appClass.BASE_URLC, rq, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject resp = new JSONObject(response);
                    // optBoolean gives false when Status is missing, which takes the message
                    // branch.
                    if (resp.optBoolean("Status")) {
                        // getString followed by a fresh parse accepts Records either as an
                        // embedded array or as a string holding one; the same holds for the
                        // Photos, PDFs and Audio fields below.
                        JSONArray rec = new JSONArray(resp.getString("Records"));
                        // Each record overwrites the title, the text and all three lists, so with
                        // several records only the last one stays on screen.
                        for (int i = 0; i < rec.length(); i++) {
                            JSONObject obj = rec.getJSONObject(i);
                            textTitle.setText(obj.getString("Title"));
                            textDesc.setText(obj.getString("Content"));
                            ReadPhoto(obj.getString("Photos"));
                            ReadPDF(obj.getString("PDFs"));
                            ReadAudio(obj.getString("Audio"));
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), resp.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // The toast is skipped once the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(ArticleDetails.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Requests the detail record for the article named by the "id" argument, so inView must
     * already have stored the arguments.
     */
    public void GetData() {
        RequestParams rq = new RequestParams();
        rq.put("act", "m-articles-list");
        rq.put("APIKey", appClass.KEY_New);
        rq.put("APIPassword", appClass.PASS_New);
        rq.put("ArticleId", arguments.getString("id"));
        SendRGetData(rq);
    }


    /**
     * Sends the like toggle without a progress dialog. A successful reply does not change the
     * views directly but calls LikeCheck, so the icon, the count and LIKE_BY_YOU come from a fresh
     * server read; a Status false reply changes nothing.
     */
    private void LikeRequestSend(RequestParams rq) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rq, " URl Data");


        client.setTimeout(30000);


        client.post(appClass.BASE_URLC, rq, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject resp = new JSONObject(response);
                    if (resp.optBoolean("Status")) {
                        LikeCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(ArticleDetails.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void LikeRequest() {
        // Reloads the user's token in case the login happened after the view was built.
        UserDetails();
        // Toggle: "0" removes an existing like, "1" adds one
        String like = "1";

        if (LIKE_BY_YOU) {
            like = "0";
        }

        RequestParams rq = new RequestParams();
        rq.put("APIKey", appClass.KEY_New);
        rq.put("APIPassword", appClass.PASS_New);
        rq.put("DoLike", like);
        rq.put("ArticleId", ARTICAL_ID);
        rq.put("Token", USER_TOKEN);
        rq.put("DeviceToken", appClass.DEVICE_IMEI);
        rq.put("act", "m-module-like-dislike-submit");

        LikeRequestSend(rq);
    }

    /**
     * Applies the server's like state: LikedByYou picks the dark or the plain icon and is stored
     * in LIKE_BY_YOU, and the label becomes the like string followed by TotalLikes in brackets.
     * For example, LikedByYou true with TotalLikes "5" gives the dark icon and a label ending in
     * "(5)". Once the fragment is detached, getResources throws, and the catch absorbs it.
     */
    private void LikeCheckSend(RequestParams rq) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rq, " URl Data");


        client.setTimeout(30000);


        client.post(appClass.BASE_URLC, rq, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject resp = new JSONObject(response);
                    if (resp.optBoolean("Status")) {

                        LIKE_BY_YOU = resp.optBoolean("LikedByYou");
                        if (resp.optBoolean("LikedByYou")) {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + resp.getString("TotalLikes") + ")");

                        } else {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + resp.getString("TotalLikes") + ")");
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(ArticleDetails.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Asks for this user's like state and the article's like total; called from inView and after
     * each successful like toggle.
     */
    public void LikeCheck() {
        RequestParams rq = new RequestParams();
        rq.put("APIKey", appClass.KEY_New);
        rq.put("APIPassword", appClass.PASS_New);
        rq.put("ArticleId", ARTICAL_ID);
        rq.put("Token", USER_TOKEN);
        rq.put("DeviceToken", appClass.DEVICE_IMEI);
        rq.put("act", "m-module-liked");

        LikeCheckSend(rq);
    }

    private void CommentCheckSend(RequestParams rq) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", rq, " URl Data");


        client.setTimeout(30000);


        client.post(appClass.BASE_URLC, rq, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response", response);
                    JSONObject resp = new JSONObject(response);
                    if (resp.optBoolean("Status")) {
                        // TotalComments must be an integer string; anything else throws
                        // NumberFormatException into the catch. A count of "3" shows the comment
                        // string with "(3)", while "0" leaves the label as the layout set it.
                        if (Integer.parseInt(resp.getString("TotalComments")) > 0) {
                            TextComment.setText(getResources().getString(R.string.comment) + "(" + resp.getString("TotalComments") + ")");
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(ArticleDetails.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Called from inView and from onResume when the shared refresh flag is set.
     */
    public void CommentCheck() {
        RequestParams rq = new RequestParams();
        rq.put("APIKey", appClass.KEY_New);
        rq.put("APIPassword", appClass.PASS_New);
        rq.put("ArticleId", ARTICAL_ID);
        rq.put("Token", USER_TOKEN);
        rq.put("DeviceToken", appClass.DEVICE_IMEI);
        rq.put("act", "m-module-comment-count");

        CommentCheckSend(rq);
    }

    @Override
    public void onClick(View view) {
        // The two checks are separate ifs, but a view equals at most one of these fields, so only
        // one branch runs per click.
        if (view == RelComment) {
            if (sess.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ARTICAL_ID);
                ((Home) getActivity()).FragmentTransaction(new Comment(), bundle);
                // Set so that onResume fetches the comment count again when this fragment comes
                // back from the comment screen.
                appClass.IS_COMMENT_REFRESH = true;
            } else {
                AppHelpers.openLoginFragment((Home) getActivity());

            }
        }

        if (view == RelLike) {
            // Like taps while offline are ignored without a message; the comment branch above has
            // no connectivity check.
            if (conn.isConnectedToInternet()) {
                if (sess.isLoggedIn()) {
                    LikeRequest();
                } else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not cleared here, so once it is set, every later resume fetches the count
        // again.
        if (appClass.IS_COMMENT_REFRESH) {
            CommentCheck();
        }
    }
}
