/*
 * Shows one profile, picked by the numeric string under "id" in the fragment arguments, as a
 * header with contact icons, a grid of menu entries and a bookmark toggle. onCreateView inflates
 * the layout once and runs initUI. initUI binds the views, creates the grid adapter over listMenu,
 * then sends two POSTs to appClass.BASE_URLC. The profile-list reply fills the header and wires
 * the contact icons. The menu-list reply appends entries to listMenu and refreshes the adapter.
 * The replies touch different views, so they may arrive in either order. A bottom sheet opened
 * from imgMore leads to report, correction, picture and notification screens, three of which
 * require a logged-in session.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.MyBounceInterpolator;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.adapter.AdapterHomeMenu;
import com.dorriria.fragment.Login;
import com.dorriria.model.BookMark;
import com.dorriria.model.Model_Menu;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the bookmark icon; every other click is handled by an
 * anonymous listener.
 */
public class ProfileDetails extends Fragment implements View.OnClickListener {
    /**
     * Cached root view; onCreateView reuses it, so initUI and both requests run once per fragment
     * instance, even when the view is shown again from the back stack.
     */
    public View view;
    /**
     * Argument bundle assigned in initUI. Its "id" string is sent as ProfileId, parsed as an int
     * for bookmarks, and passed unchanged to every screen opened from the bottom sheet. A
     * non-numeric id makes Integer.parseInt throw.
     */
    public Bundle b;
    public ImageView imgBookmark;
    public SessionManager sess;
    public ImageView org_img, imgPhone, imgMessage, imgMap, imgFb, imgWeb;
    public TextView TextOrgName, TextTitle, TextCounty, TextCity, textAddress, TextState, TextPhone,textBranch;
    public RecyclerView menu_recycler;
    /**
     * Shared by reference with _adapter, so entries added here appear once notifyDataSetChanged
     * runs; this code only appends to it and never clears it.
     */
    public List<Model_Menu> listMenu = new ArrayList<>();
    public AdapterHomeMenu _adapter;
    /**
     * Set from the profile reply before the map listener is installed; that listener reads them at
     * click time.
     */
    public double latitude, longitude;
    /**
     * _phone, _fb and _web hold the profile's contact strings. The click listeners read these
     * fields, and an empty value turns that action into a no-op and greys its icon.
     */
    public String _phone, _fb, _web, _twitter, telephone;

    /**
     * Builds the profile-list request; b must already hold the arguments, which is why initUI
     * assigns it before calling this.
     */
    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "profile-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("ProfileId", b.getString("id"));
        SendRGetData(params);
    }

    /**
     * Same credentials and ProfileId as GetData, differing only in act; its reply fills the menu
     * grid instead of the header.
     */
    public void GetMenu() {
        RequestParams params = new RequestParams();
        params.put("act", "m-menu-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("ProfileId", b.getString("id"));
        SendRGetMenu(params);
    }

    // Send data
    private void SendRGetData(RequestParams params) {
        // A new client with HTTP port 80 and HTTPS port 443 is created for each request.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // Logs the endpoint together with the params as returned by AppHelpers.hideCredentials,
        // not the raw params.
        Log.e(" : ", appClass.BASE_URLC + " URl" + " : " + AppHelpers.hideCredentials(params) + " URl Data");
        client.setTimeout(30 * 1000);   // 30 seconds timeout
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // Dismisses the progress bar before parsing, so it closes even if parsing
                    // below throws.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // Decodes the raw body as UTF-8 before JSON parsing.
                    String responce = new String(response, "UTF-8");
                    Log.e("ContactResponse", responce);
                    JSONObject jsonObject = new JSONObject(responce);
                    // optBoolean treats a missing or non-boolean Status as false, which takes the
                    // else branch and shows the server's Message.
                    if (jsonObject.optBoolean("Status")) {
                        // getString yields the Record value as text, which is parsed again here,
                        // so the record works whether sent as an object or as a JSON-encoded
                        // string.
                        JSONObject record = new JSONObject(jsonObject.getString("Record"));
                        // Double.parseDouble throws on an empty or non-numeric Latitude, which
                        // skips all the wiring below through the catch. A value of "0" gives 0.0,
                        // which greys the map icon further down.
                        latitude = Double.parseDouble(record.getString("Latitude"));
                        longitude = Double.parseDouble(record.getString("Longitude"));
                        // Glide loads FileName into the logo and falls back to ic_profile if the
                        // load fails.
                        Glide.with(ProfileDetails.this.getActivity()).load(record.getString("FileName")).error(R.drawable.ic_profile).into(org_img);
                        TextOrgName.setText(record.getString("Title"));
                        TextTitle.setText(record.getString("Title"));
                        // Joins four fields with commas. For example, "12 Main St", "Springfield",
                        // "IL" and "USA" give "12 Main St, Springfield, IL, USA". Empty fields
                        // still leave their commas.
                        textAddress.setText(record.getString("Address") + ", "
                                + record.getString("City") + ", "
                                + record.getString("State") + ", "
                                + record.getString("Country"));
                        // Opens a directions URL for the stored coordinates with ACTION_VIEW; the
                        // listener is installed even when latitude is 0.0, where only the tint
                        // differs.
                        imgMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude + ""));
                                startActivity(intent);
                            }
                        });
                        _phone = record.getString("Phone");
                        _fb = record.getString("FacebookURL");
                        _web = record.getString("Website");

                        // Only latitude is tested, so a 0.0 latitude greys the map icon with
                        // colorPrimaryLight whatever the longitude is.
                        if (latitude == 0.0)
                            DrawableCompat.setTint(DrawableCompat.wrap(imgMap.getDrawable()), ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                        // Both the call and the message icons depend on _phone, so an empty phone
                        // greys both.
                        if (_phone.equalsIgnoreCase("")) {
                            DrawableCompat.setTint(DrawableCompat.wrap(imgPhone.getDrawable()), ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                            DrawableCompat.setTint(DrawableCompat.wrap(imgMessage.getDrawable()), ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                        }
                        if (_fb.equalsIgnoreCase(""))
                            DrawableCompat.setTint(DrawableCompat.wrap(imgFb.getDrawable()), ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));

                        if (_web.equalsIgnoreCase(""))
                            DrawableCompat.setTint(DrawableCompat.wrap(imgWeb.getDrawable()), ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));

                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                        // but does not place the call.
                        imgPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_phone.equalsIgnoreCase("")) {
                                    String telephone = "tel:" + _phone;
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse(telephone));
                                    startActivity(callIntent);

                                }
                            }
                        });

                        // ACTION_SENDTO with an smsto: URI targets messaging apps; the empty
                        // sms_body extra opens a blank message to that number.
                        imgMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_phone.equalsIgnoreCase("")) {
                                    String telephone = "smsto:" + _phone;

                                    Uri smsUri = Uri.parse(telephone);
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                                    intent.putExtra("sms_body", "");
                                    getActivity().startActivity(intent);
                                }
                            }
                        });

                        // startActivity throws when no app can handle the URL, and the catch turns
                        // that into a toast; an empty _fb makes the click do nothing.
                        imgFb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_fb.equalsIgnoreCase("")) {
                                    try {
                                        String url = _fb;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        getActivity().startActivity(i);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Browser not found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                        // Same handling as the Facebook icon, driven by the Website field.
                        imgWeb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_web.equalsIgnoreCase("")) {
                                    try {
                                        String url = _web;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        getActivity().startActivity(i);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Browser not fount", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });

                    } else {
                        // Shows the server's Message; getString throws if Message is absent, which
                        // lands in the catch below.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any JSON or number error lands here. Text, tints and listeners applied
                    // before the failing line stay in place.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Runs for network errors and error status codes; the progress bar is closed and a
                // generic message is shown.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                Toast.makeText(getActivity(), getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Menu counterpart of SendRGetData, with the same client setup, timeout and logging.
     */
    private void SendRGetMenu(RequestParams params) {
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" : ", appClass.BASE_URLC + " URl" + " : " + AppHelpers.hideCredentials(params) + " URl Data");
        client.setTimeout(30 * 1000);   // 30 seconds timeout
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String responce = new String(response, "UTF-8");
                    Log.e("ContactResponse", responce);
                    JSONObject jsonObject = new JSONObject(responce);
                    if (jsonObject.optBoolean("Status")) {
                        // Records is read as text and parsed as an array, so it works whether sent
                        // as an array or as a JSON-encoded string.
                        JSONArray records = new JSONArray(jsonObject.getString("Records"));

                        // Each record becomes one Model_Menu. getString throws on any missing key,
                        // which leaves earlier records appended to listMenu but the adapter not
                        // yet notified.
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject jsonObject1 = records.getJSONObject(i);
                            Model_Menu menu;
                            // Arguments follow the record keys in this order, all as strings,
                            // including flag fields such as IsOfflineSupport.
                            menu = new Model_Menu(jsonObject1.getString("MenuId"),
                                    jsonObject1.getString("SectionType"),
                                    jsonObject1.getString("SectionTypeTitle"),
                                    jsonObject1.getString("Title"),
                                    jsonObject1.getString("FileName"),
                                    jsonObject1.getString("IsOfflineSupport"),
                                    jsonObject1.getString("DoHideDateTime"),
                                    jsonObject1.getString("DoShowSearchOption"),
                                    jsonObject1.getString("DoShowOneListing"),
                                    jsonObject1.getString("DoAllowLikesAndComments"),
                                    jsonObject1.getString("PCategoryId"),
                                    jsonObject1.getString("InfoMessage"),
                                    jsonObject1.getString("IsSubCatListAvailableBeforeProfile"),
                                    jsonObject1.getString("URL"));
                            listMenu.add(menu);
                        }
                        // Refreshes the grid only when the list is non-empty; with zero records
                        // the grid keeps whatever it showed.
                        if (listMenu.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Menu parse errors are only logged; the user sees no message.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                FragmentActivity activity = ProfileDetails.this.getActivity();
                Toast.makeText(activity, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * Drives the options sheet; initUI creates it with peek height 0 before bottomSheetView
     * installs the listeners that use it.
     */
    public BottomSheetBehavior<View> mBottomSheetBehavior;
    public ImageView imgMore;
    public TextView tvPushNotification, tvReportProfile, tvSubInfoCorr, tvSubPic, tvTextCancel;

    /**
     * Binds the options sheet's views and attaches their listeners. Every option except cancel
     * navigates through Home.FragmentTransaction, so the host activity must be Home or the cast
     * throws.
     */
    private void bottomSheetView(final View v) {
        imgMore = (ImageView) v.findViewById(R.id.imgMore);
        tvReportProfile = (TextView) v.findViewById(R.id.tvReportProfile);
        tvSubInfoCorr = (TextView) v.findViewById(R.id.tvSubInfoCorr);
        tvSubPic = (TextView) v.findViewById(R.id.tvSubPic);
        tvPushNotification = (TextView) v.findViewById(R.id.tvPushNotification);
        tvTextCancel = (TextView) v.findViewById(R.id.tvTextCancel);

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the display size on each tap so the peek matches the current screen. On a
                // 1080x2340 screen, for example, the peek becomes 2340 pixels and the collapsed
                // sheet takes the full height.
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                mBottomSheetBehavior.setPeekHeight(height);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });


        // Reporting needs no login. It hides the sheet and opens ReportThisProfile with the
        // fragment's own arguments b.
        tvReportProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Bundle args = new Bundle();
                args.putString("id", b.getString("id"));
                ((Home) getActivity()).FragmentTransaction(new ReportThisProfile(), b);
            }
        });

        // Logged-in users reach ProfileCoreection after the sheet hides. Others go to Login with
        // the same bundle, and the sheet state is left as it was.
        tvSubInfoCorr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sess.isLoggedIn()) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    Bundle args = new Bundle();
                    args.putString("id", b.getString("id"));
                    ((Home) getActivity()).FragmentTransaction(new ProfileCoreection(), b);

                } else {
                    ((Home) getActivity()).FragmentTransaction(new Login(), b);
                }

            }
        });


        // Same login gate as the correction option, opening ProfileImageCoreection.
        tvSubPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sess.isLoggedIn()) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    Bundle args = new Bundle();
                    args.putString("id", b.getString("id"));
                    ((Home) getActivity()).FragmentTransaction(new ProfileImageCoreection(), b);
                } else {
                    ((Home) getActivity()).FragmentTransaction(new Login(), b);
                }
            }
        });


        // Hides the sheet before the login check, so it closes on both paths. Logged-in users
        // reach ProfileNotificationOffOn and others reach Login.
        tvPushNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (sess.isLoggedIn()) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    Bundle args = new Bundle();
                    args.putString("id", b.getString("id"));
                    ((Home) getActivity()).FragmentTransaction(new ProfileNotificationOffOn(), b);

                } else {
                    ((Home) getActivity()).FragmentTransaction(new Login(), b);
                }
            }
        });

        // Only hides the sheet; nothing is opened.
        tvTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

    }


    /**
     * Order matters here. b and sess are set first because GetData, GetMenu and the bookmark check
     * read them. The adapter is attached before the requests so the menu reply has a list to fill.
     */
    public void initUI(View v) {
        b = getArguments();
        sess = new SessionManager(getActivity());
        imgMessage = (ImageView) v.findViewById(R.id.imgMessage);
        imgWeb = (ImageView) v.findViewById(R.id.imgWeb);
        imgBookmark = (ImageView) v.findViewById(R.id.imgBookmark);
        imgBookmark.setOnClickListener(this);
        imgFb = (ImageView) v.findViewById(R.id.imgFb);
        imgMap = (ImageView) v.findViewById(R.id.imgMap);
        imgPhone = (ImageView) v.findViewById(R.id.imgPhone);
        org_img = (ImageView) v.findViewById(R.id.org_img);
        TextOrgName = (TextView) v.findViewById(R.id.TextOrgName);
        TextTitle = (TextView) v.findViewById(R.id.TextTitle);
        textAddress = (TextView) v.findViewById(R.id.textAddress);
        menu_recycler = (RecyclerView) v.findViewById(R.id.menu_recycler);
        // Lays out the menu entries four per row.
        menu_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        _adapter = new AdapterHomeMenu(getActivity(), listMenu, "profile");
        menu_recycler.setAdapter(_adapter);
        // Both requests are asynchronous, so initUI carries on without waiting for either reply.
        GetData();
        GetMenu();
        // Picks the filled or empty bookmark background according to whether the session already
        // stores this id.
        if (sess.checkItemInBookMark(Integer.parseInt(b.getString("id")))) {
            imgBookmark.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark_fill));
        } else {
            imgBookmark.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark));
        }

        // RelBottomSheet must carry a BottomSheetBehavior in the layout, or from throws. Peek 0
        // keeps the sheet out of view until imgMore is tapped.
        mBottomSheetBehavior = BottomSheetBehavior.from(v.findViewById(R.id.RelBottomSheet));
        mBottomSheetBehavior.setPeekHeight(0);
        bottomSheetView(v);
    }


    /**
     * Left empty; all setup runs from onCreateView through initUI.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Toggles the bookmark. It animates first, then removes the entry if present or adds a new
        // BookMark, and swaps the icon to match. For example, if id "42" is already stored, it is
        // removed at the index returnIndexOfBookmark reports for 42.
        if (v == imgBookmark) {
            didTapFav(imgBookmark);
            if (sess.checkItemInBookMark(Integer.parseInt(b.getString("id")))) {
                sess.removeItemBookMark("yes", sess.returnIndexOfBookmark(Integer.parseInt(b.getString("id"))));
                imgBookmark.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark));
            } else {
                BookMark bookMark = new BookMark();
                bookMark.setId(Integer.parseInt(b.getString("id")));
                sess.addItemInBookMark(bookMark, "", 0);
                imgBookmark.setBackgroundDrawable(getResources().getDrawable(R.drawable.bookmark_fill));
            }
            sess.returnBookMark();
        }
    }

    /**
     * Plays the bubble animation on the given button; it only affects how the button looks, not
     * the bookmark state.
     */
    private void didTapFav(ImageView btn) {
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble);

        // Use bounce interpolator with amplitude 0.12 and frequency 40
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40.0);
        myAnim.setInterpolator(interpolator);
        btn.startAnimation(myAnim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and initialises only on the first call. Later calls return the same view, so
        // the requests and listener setup are not repeated when the fragment is shown again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_product_details, container, false);
            initUI(view);
        }
        return view;
    }
}
