/*
 * Shows one announcement, picked by the "id" argument, with its title, text, photo gallery,
 * tappable map, phone and link icons, and like and comment counts. Building the view starts three
 * separate POSTs to appClass.BASE_URLC: one for the record, one for the like state and one for the
 * comment count. Each handler writes into view fields when its response arrives. Fields such as
 * latitude, _phone and LIKE_BY_YOU are filled by those handlers and read later by the click
 * listeners, so an icon tapped before the record loads does nothing. A like is sent as a submit
 * request and then a fresh like-state query.
 */
package com.dorriria.fragment.announcement;

import app.helpers.AppHelpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.artical.AudioAdapter;
import com.dorriria.fragment.artical.GalleryAdapter;
import com.dorriria.fragment.artical.PDFAdapter;
import com.dorriria.model.Image;
import com.dorriria.model.ModelAudio;
import com.dorriria.model.ModelPDF;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementDetails extends Fragment implements View.OnClickListener {
    /**
     * Root view kept across view re-creation so inView, and the network calls it starts, run once
     * per fragment instance rather than on every return from the back stack.
     */
    public View X;
    public AVLoadingIndicatorView avi;
    /**
     * Backing list for the gallery; ReadPhoto clears and refills it, so the same instance is
     * shared with whichever GalleryAdapter is attached.
     */
    public List<Image> image_list = new ArrayList<Image>();
    public GalleryAdapter _galleryAdapter;
    public RecyclerView RecyclePhoto, RecyclePdf, RecycleAudio;
    public List<ModelPDF> pdf_list = new ArrayList<ModelPDF>();
    public List<ModelAudio> audio_list = new ArrayList<ModelAudio>();
    public PDFAdapter _pdfAdapter;
    public AudioAdapter _audioAdapter;
    public ConnectionDetector conn;
    public SessionManager sess;
    public TextView textTitle, textDesc, TextComment, TextLike, pdfTitle, audioTitle;
    /**
     * Set from the last parsed record; 0 is treated as "no location", which disables the map tap
     * and greys the map icon.
     */
    public double latitude, longitude;
    /**
     * USER_ID and USER_TOKEN come from the session in UserDetails; ANNO_ID comes from the "id"
     * argument and is sent with every request. The four contact strings stay null until the record
     * arrives.
     */
    public String USER_ID = "", USER_TOKEN = "", ANNO_ID = "", _phone, _fb, _twitter, _web;
    public ImageView imgMap, imgPhone, imgFb, imgWeb, imgTwitter, imgLike;
    public RelativeLayout RelComment, RelLike, RelDoLikeComment;
    /**
     * Holds the last record parsed by the detail response; with several records, the last one's
     * values are the ones shown.
     */
    public JSONObject JChild;
    /**
     * Mirrors the server's LikedByYou flag from the latest like-state response and decides whether
     * the next tap likes or unlikes.
     */
    public boolean LIKE_BY_YOU = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls return the cached
        // view with its listeners and loaded data intact.
        if (X == null) {
            X = inflater.inflate(R.layout.f_announcement_details, container, false);
            inView(X);
        }
        return X;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set when the comment screen is opened, so returning from it refreshes the
        // count. This class only ever sets it to true, so while it stays true every resume issues
        // another count request. On first display, that can mean a second request alongside the
        // one from inView.
        if (appClass.IS_COMMENT_REFRESH) {
            CommentCheck();
        }
    }

    private void inView(View view) {
        // getArguments() must carry "id"; without a Bundle, the getString below throws and the
        // view is never wired.
        Bundle bundle = getArguments();
        // The connection detector and session must exist before UserDetails and the click handlers
        // use them.
        conn = new ConnectionDetector(getActivity());
        sess = new SessionManager(getActivity());
        ANNO_ID = bundle.getString("id");
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        pdfTitle = (TextView) view.findViewById(R.id.pdfTitle);
        audioTitle = (TextView) view.findViewById(R.id.audioTitle);
        RelDoLikeComment = (RelativeLayout) view.findViewById(R.id.RelDoLikeComment);
        //Photos
        RecyclePhoto = (RecyclerView) view.findViewById(R.id.RecyclePhoto);
        RecyclePdf = (RecyclerView) view.findViewById(R.id.RecyclePdf);
        RecycleAudio = (RecyclerView) view.findViewById(R.id.RecycleAudio);
        // All three media rows scroll sideways. The adapters created just below are not attached
        // yet; ReadPhoto and ReadPDF attach fresh adapters once data exists.
        RecyclePdf.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclePhoto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecycleAudio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        _galleryAdapter = new GalleryAdapter(getContext(), image_list);
        _pdfAdapter = new PDFAdapter(getContext(), pdf_list);
        _audioAdapter = new AudioAdapter(getContext(), audio_list);
        textTitle = (TextView) view.findViewById(R.id.textTitle);
        textDesc = (TextView) view.findViewById(R.id.textDesc);
        imgWeb = (ImageView) view.findViewById(R.id.imgWeb);
        imgFb = (ImageView) view.findViewById(R.id.imgFb);
        imgMap = (ImageView) view.findViewById(R.id.imgMap);
        imgPhone = (ImageView) view.findViewById(R.id.imgPhone);
        imgTwitter = (ImageView) view.findViewById(R.id.imgTwitter);
        // Must run before LikeCheck and CommentCheck, which send USER_TOKEN taken from the session
        // here.
        UserDetails();
        RelComment = (RelativeLayout) view.findViewById(R.id.RelComment);
        RelLike = (RelativeLayout) view.findViewById(R.id.RelLike);
        imgLike = (ImageView) view.findViewById(R.id.imgLike);
        TextLike = (TextView) view.findViewById(R.id.TextLike);
        TextComment = (TextView) view.findViewById(R.id.TextComment);
        RelLike.setOnClickListener(this);
        RelComment.setOnClickListener(this);
        // A global switch in appClass decides whether the like and comment bar is shown at all;
        // when hidden, its listeners are still set but cannot be tapped.
        if (appClass.IS_DO_LIKE_COMMENT) {
            RelDoLikeComment.setVisibility(View.VISIBLE);
        } else {
            RelDoLikeComment.setVisibility(View.GONE);
        }
        // The detail, like-state and comment-count requests are sent in parallel with no ordering
        // between their responses; each handler updates only its own views.
        GetData();
        ((Home) getActivity()).ViewRequest("AnnouncementId", bundle.getString("id"));
        LikeCheck();
        CommentCheck();

        imgMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (latitude != 0) {
                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude + ""));
                    startActivity(navigation);
                }
            }
        });
        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_phone != null && !_phone.equalsIgnoreCase("")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. This call has no ActivityNotFoundException guard,
                    // unlike the link icons.
                    Intent dial = new Intent("android.intent.action.DIAL");
                    dial.setData(Uri.parse("tel:" + _phone));
                    startActivity(dial);
                }
            }
        });
        imgFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook, website and Twitter values are opened as-is with ACTION_VIEW. A
                // device with no app for that URI just logs the exception instead of crashing.
                if (_fb != null && !_fb.equalsIgnoreCase("")) {
                    String url = _fb;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        getActivity().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        imgWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_web != null && !_web.equalsIgnoreCase("")) {
                    String url = _web;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        getActivity().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_twitter != null && !_twitter.equalsIgnoreCase("")) {
                    String url = _twitter;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        getActivity().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the detail request for the current ANNO_ID using the "m-announcements-list" action
     * and the shared API key and password.
     */
    public void GetData() {
        RequestParams Params = new RequestParams();
        Params.put("act", "m-announcements-list");
        Params.put("APIKey", appClass.KEY_New);
        Params.put("APIPassword", appClass.PASS_New);
        Params.put("AnnouncementId", ANNO_ID);
        SendRGetData(Params);
    }

    private void SendRGetData(RequestParams params) {
        // The spinner is shown for the detail request only; both success and failure paths hide it
        // again.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // request parameters carry the API password and user token, so they are not logged
        Log.e(" : " + appClass.BASE_URLC, " URl");
        // 30000 ms gives each request a 30-second timeout. The same client setup is repeated for
        // the like and comment requests below.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                        try {
                            avi.setVisibility(View.GONE);
                            String res = new String(arg2, "UTF-8");
                            Log.e("ContactResponse", res);
                            JSONObject response = new JSONObject(res);
                            // Status false means the server rejected the request, and its Message
                            // text is shown as a toast instead of data.
                            if (response.optBoolean("Status")) {
                                JSONArray jArray = new JSONArray(response.getString("Records"));
                                // Every key below is read with getString, which throws when a key
                                // is absent, so one missing field aborts parsing into the catch.
                                // The icons and text then keep whatever was set before.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JChild = jArray.getJSONObject(i);
                                    String AnnouncementId = JChild.getString("AnnouncementId");
                                    String CategoryId = JChild.getString("CategoryId");
                                    String CategoryTitle = JChild.getString("CategoryTitle");
                                    String Title = JChild.getString("Title");
                                    String Content = JChild.getString("Content");
                                    String Latitude = JChild.getString("Latitude");
                                    String Longitude = JChild.getString("Longitude");
                                    String Phone = JChild.getString("Phone");
                                    String Website = JChild.getString("Website");
                                    String Facebook = JChild.getString("Facebook");
                                    String Twitter = JChild.getString("Twitter");
                                    String EntryDateTime = JChild.getString("EntryDateTime");
                                    String Status = JChild.getString("Status");
                                    String StatusTitle = JChild.getString("StatusTitle");
                                    String Photos = JChild.getString("Photos");
                                    String DoAllowEdit = JChild.getString("DoAllowEdit");
                                    String DoAllowDisable = JChild.getString("DoAllowDisable");
                                    String DoAllowRepublish = JChild.getString("DoAllowRepublish");
                                    String WhatsApp = JChild.getString("WhatsApp");
                                    // The coordinates must be numeric text. A non-numeric value
                                    // throws NumberFormatException, which the broad catch absorbs,
                                    // and the rest of that record's fields are skipped.
                                    latitude = Double.parseDouble(JChild.getString("Latitude"));
                                    longitude = Double.parseDouble(JChild.getString("Longitude"));
                                    _phone = JChild.getString("Phone");
                                    _fb = JChild.getString("Facebook");
                                    _twitter = JChild.getString("Twitter");
                                    _web = JChild.getString("Website");
                                    textTitle.setText(JChild.getString("Title"));
                                    textDesc.setText(JChild.getString("Content"));
                                    // Photos holds a JSON array text of objects with FileName and
                                    // ThumbFileName, which ReadPhoto turns into gallery items.
                                    ReadPhoto(JChild.getString("Photos"));
                                    ReadAudio("");
                                    ReadPDF("");
                                    // Each contact that is missing (latitude 0 or an empty string)
                                    // has its icon tinted colorPrimaryLight. Together with the
                                    // guards in the click listeners, this makes it look and act
                                    // disabled.
                                    if (latitude == 0) {
                                        Drawable wrappedDrawable = DrawableCompat.wrap(imgMap.getDrawable());
                                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                                    }
                                    if (_phone.equalsIgnoreCase("")) {
                                        Drawable wrappedDrawable = DrawableCompat.wrap(imgPhone.getDrawable());
                                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                                    }
                                    if (_fb.equalsIgnoreCase("")) {
                                        Drawable wrappedDrawable = DrawableCompat.wrap(imgFb.getDrawable());
                                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                                    }
                                    if (_web.equalsIgnoreCase("")) {
                                        Drawable wrappedDrawable = DrawableCompat.wrap(imgWeb.getDrawable());
                                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                                    }
                                    if (_twitter.equalsIgnoreCase("")) {
                                        Drawable wrappedDrawable = DrawableCompat.wrap(imgTwitter.getDrawable());
                                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                                    }
                                }
                            } else {
                                avi.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                            avi.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                        // Callbacks can arrive after the fragment leaves its activity, so the
                        // toast is only shown when getActivity() is still non-null.
                        avi.setVisibility(View.GONE);
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, activity.getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    public void ReadPDF(String aa) {
        // The title is hidden and the list cleared first, so a call that parses nothing leaves the
        // PDF section empty and hidden instead of showing stale items.
        pdfTitle.setVisibility(View.GONE);
        pdf_list.clear();
        if (aa != null) {
            JSONArray ParsentArray = null;
            try {
                // Text that is not a JSON array throws JSONException. Items parsed before the
                // error stay in pdf_list, but the section stays hidden because the visibility step
                // below is never reached.
                ParsentArray = new JSONArray(aa);
                for (int i = 0; i < ParsentArray.length(); i++) {
                    JSONObject ChildJobj = ParsentArray.getJSONObject(i);
                    String title = ChildJobj.getString("Title");
                    String fileName = ChildJobj.getString("FileName");
                    ModelPDF _pdfs = new ModelPDF(title, fileName);
                    pdf_list.add(_pdfs);
                }
                // A new adapter over the same list is attached only when at least one item was
                // read. For example, two entries make the title visible and show two cards.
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

    public void ReadAudio(String aa) {
        // Same flow as ReadPDF: hide and clear, parse Title and FileName pairs, and reveal the row
        // only when at least one item exists.
        audioTitle.setVisibility(View.GONE);
        audio_list.clear();
        if (aa != null) {
            JSONArray ParsentArray = null;
            try {
                ParsentArray = new JSONArray(aa);
                for (int i = 0; i < ParsentArray.length(); i++) {
                    JSONObject ChildJobj = ParsentArray.getJSONObject(i);
                    String title = ChildJobj.getString("Title");
                    String fileName = ChildJobj.getString("FileName");
                    ModelAudio _Audios = new ModelAudio(title, fileName);
                    audio_list.add(_Audios);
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

    public void ReadPhoto(String aa) {
        // Cleared before parsing so a repeated call replaces the gallery instead of adding
        // duplicates. The gallery has no title view to toggle.
        image_list.clear();
        if (aa != null) {
            JSONArray ParsentArray = null;
            try {
                ParsentArray = new JSONArray(aa);
                for (int i = 0; i < ParsentArray.length(); i++) {
                    JSONObject ChildJobj = ParsentArray.getJSONObject(i);
                    String fileName = ChildJobj.getString("FileName");
                    String ThumbFileName = ChildJobj.getString("ThumbFileName");
                    Image _ListModel = new Image(fileName, ThumbFileName);
                    image_list.add(_ListModel);
                }
                // The gallery adapter is attached only when there is at least one photo; with
                // none, RecyclePhoto keeps whatever adapter it already had.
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

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two bar layouts registered in inView, so any
        // other view passed here is ignored.
        if (v == RelComment) {
            if (sess.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ANNO_ID);
                ((Home) getActivity()).FragmentTransaction(new AnnComment(), bundle);
                // Set after opening the comment screen so the onResume on return reloads the
                // comment count.
                appClass.IS_COMMENT_REFRESH = true;
            } else {
                AppHelpers.openLoginFragment((Home) getActivity());
            }
        }
        if (v == RelLike) {
            // With no connection, a like tap does nothing and shows no message. Without a login,
            // it routes to the login fragment instead.
            if (conn.isConnectedToInternet()) {
                if (sess.isLoggedIn()) {
                    LikeRequest();
                } else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }
            }
        }
    }

    private void UserDetails() {
        // Reads the stored user id and token; for a logged-out user these may be null and are
        // still sent as request parameters.
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
    }

    public void LikeRequest() {
        String status = "";
        // The new state is the opposite of the last server-reported one: when liked, "0" is sent
        // to remove the like; otherwise "1" adds it.
        if (LIKE_BY_YOU) {
            status = "0";
        } else {
            status = "1";
        }
        RequestParams Params = new RequestParams();
        Params.put("APIKey", appClass.KEY_New);
        Params.put("APIPassword", appClass.PASS_New);
        Params.put("DoLike", status);
        Params.put("AnnouncementId", ANNO_ID);
        Params.put("Token", USER_TOKEN);
        Params.put("DeviceToken", appClass.DEVICE_IMEI);
        Params.put("act", "m-module-like-dislike-submit");
        // The icon is not toggled locally. It changes only after the server confirms and LikeCheck
        // reloads the state, so a second tap before that sends the same DoLike value again.
        LikeRequestSend(Params);
    }

    private void LikeRequestSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" : " + appClass.BASE_URLC, " URl");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String res = new String(bytes, "UTF-8");
                    Log.e("Response", res);
                    JSONObject response = new JSONObject(res);
                    // On success the like state and total are re-queried instead of computed here,
                    // keeping LIKE_BY_YOU in step with the server.
                    if (response.optBoolean("Status")) {
                        LikeCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, activity.getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server whether this user has liked the announcement and for the total like count,
     * identified by announcement id, user token and device id.
     */
    public void LikeCheck() {
        RequestParams Params = new RequestParams();
        Params.put("APIKey", appClass.KEY_New);
        Params.put("APIPassword", appClass.PASS_New);
        Params.put("AnnouncementId", ANNO_ID);
        Params.put("Token", USER_TOKEN);
        Params.put("DeviceToken", appClass.DEVICE_IMEI);
        Params.put("act", "m-module-liked");
        LikeCheckSend(Params);
    }

    private void LikeCheckSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" : " + appClass.BASE_URLC, " URl");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String res = new String(bytes, "UTF-8");
                    Log.e("Response", res);
                    JSONObject response = new JSONObject(res);
                    if (response.optBoolean("Status")) {
                        // The stored flag and the icon are set from the same response field, so
                        // the next LikeRequest always inverts what the user currently sees.
                        LIKE_BY_YOU = response.optBoolean("LikedByYou");
                        if (response.optBoolean("LikedByYou")) {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_dark));
                            // The label is the localized like string followed by the total in
                            // parentheses; a TotalLikes of 5 shows the like text plus "(5)". Both
                            // branches set the same label and differ only in the icon.
                            TextLike.setText(getResources().getString(R.string.like) + "(" + response.getString("TotalLikes") + ")");
                        } else {
                            imgLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            TextLike.setText(getResources().getString(R.string.like) + "(" + response.getString("TotalLikes") + ")");
                        }
                    } else {
                        // A false Status changes no like views; it only asks Aleart_Dailog to
                        // dismiss its progress dialog for the current activity.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, activity.getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests only the comment total for this announcement. It runs from inView and again from
     * onResume while the refresh flag is set.
     */
    public void CommentCheck() {
        RequestParams Params = new RequestParams();
        Params.put("APIKey", appClass.KEY_New);
        Params.put("APIPassword", appClass.PASS_New);
        Params.put("AnnouncementId", ANNO_ID);
        Params.put("Token", USER_TOKEN);
        Params.put("DeviceToken", appClass.DEVICE_IMEI);
        Params.put("act", "m-module-comment-count");
        CommentCheckSend(Params);
    }

    private void CommentCheckSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" : " + appClass.BASE_URLC, " URl");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String res = new String(bytes, "UTF-8");
                    Log.e("Response", res);
                    JSONObject response = new JSONObject(res);
                    if (response.optBoolean("Status")) {
                        // TotalComments arrives as text and is parsed as an int. A count of 3
                        // shows the comment label with "(3)", while 0 leaves the label as it was.
                        // Non-numeric text throws and is caught below.
                        if (Integer.parseInt(response.getString("TotalComments")) > 0) {
                            TextComment.setText(getResources().getString(R.string.comment) + "(" + response.getString("TotalComments") + ")");
                        }
                    } else {
                        // As in the like-state handler, a rejected request only dismisses the
                        // shared progress dialog and leaves the comment label unchanged.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, activity.getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
