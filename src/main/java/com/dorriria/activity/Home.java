/*
 * Runs the app's home screen, which shows a banner slider, a four-column menu grid and a bottom
 * bar whose tabs load fragments into R.id.frame on the back stack. On creation it checks
 * connectivity once and, when online, posts form requests to appClass.BASE_URLC for banners, menu
 * items, push-token registration and the unread count; the "act" parameter picks the operation. It
 * downloads states only when the local table is empty, and offers the group download only when the
 * group table is empty. Location comes from two GoogleApiClient instances: googleApiClient only
 * checks the device settings, while locationApiClient, built once the map is ready, writes each
 * fix into the shared appClass.DEVICE_LAT and DEVICE_LNG strings. onCreate must call IntiView
 * before any request that reads sess, _adapter or bottomBar.
 */
package com.dorriria.activity;

import app.helpers.AppHelpers;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.smarteist.autoimageslider.SliderView;
import com.dorriria.NoInternet;
import com.dorriria.R;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.NetworkChangeReceiver;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SlideshowDialogFragment;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.appClass;
import com.dorriria.adapter.AdapterHomeMenu;
import com.dorriria.adapter.BannerAdapter;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.More;
import com.dorriria.fragment.My_AccountHome;
import com.dorriria.fragment.gloablSearch.GlobalSearch;
import com.dorriria.fragment.groups.modelGroup;
import com.dorriria.fragment.notification.NotificatonList;
import com.dorriria.model.Image;
import com.dorriria.model.Model_Banner;
import com.dorriria.model.Model_List_Values;
import com.dorriria.model.Model_Menu;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map, connection and location listener interfaces so the activity itself is the
 * callback target of locationApiClient; googleApiClient uses anonymous callbacks instead, so the
 * overrides below never see its events.
 */
public class Home extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    public ImageView imgBanner;
    /**
     * Bound in IntiView. SetNotificationCount reads it, which is safe because onCreate binds it
     * before GetNotificationCount can send its request.
     */
    public BottomBar bottomBar;
    public RelativeLayout RelLocation;
    /**
     * Holds the latest fix from locationApiClient, written by onConnected and onLocationChanged;
     * it stays null until the first fix arrives.
     */
    public LatLng latLng;
    /**
     * Built once by enableLoc and used only for the location-settings check; onStart connects it
     * and onStop disconnects it.
     */
    public GoogleApiClient googleApiClient;
    public RecyclerView menu_recycler;
    /**
     * Shares the listMenu instance, so SendRGetMenu appends to that same list and then notifies;
     * replacing the list object would detach it from the adapter.
     */
    public AdapterHomeMenu _adapter;
    public ImageView imgInfo, imgHome;
    /**
     * Each successful banner reply appends to this list; nothing in this class clears it, so a
     * second GetBanner call adds the same banners again.
     */
    public List<Model_Banner> listBanner = new ArrayList<>();
    public List<Model_Menu> listMenu = new ArrayList<>();
    /**
     * Filled from the session map by GetUserDetails and sent as "Token" by GetNotificationCount;
     * it is null if the map has no "USER_TOKEN" entry.
     */
    public String USER_TOKEN = "";
    /**
     * Used only to read user details, while sess below answers login state and stored preferences;
     * the two are separate instances over the same context.
     */
    public SessionManager sessionManager;
    public ConnectionDetector conn;
    /**
     * Seeded in onCreate and replaced with a fresh tracker by getHome.
     */
    public GPSTracker gpsTracker;
    public SliderView imageSlider;
    /**
     * Rebuilt on every banner reply that yields at least one banner, and handed to imageSlider.
     */
    public BannerAdapter PagerAdapter;
    /**
     * Local store for the state list and the association/club group list; onCreate and the banner
     * reply both read its sizes to decide whether to download.
     */
    public SqlHelper sqlHelper;
    /**
     * Registered only on API 23 and above by registerNetworkBroadcastForNougat and unregistered in
     * onDestroy.
     */
    public NetworkChangeReceiver mNetworkReceiver;
    public TextView textNoInternet, textLocation;
    /**
     * Created by buildGoogleApiClient when the map is ready; its connection callbacks arrive at
     * this activity's onConnected, onConnectionSuspended and onConnectionFailed.
     */
    public GoogleApiClient locationApiClient;
    public LocationRequest mLocationRequest;
    public SessionManager sess;
    /**
     * Set by MyAnnouncement when it resumes; nothing reads it.
     */
    public boolean H;

    /**
     * Shows imgInfo only for a non-empty text and rebinds its click so the latest call's text is
     * the one displayed. For example, infoMenu("") hides the button, and infoMenu("Open daily")
     * shows it with that message. A null argument throws NullPointerException on equalsIgnoreCase.
     */
    public void infoMenu(final String info) {
        if (info.equalsIgnoreCase("")) {
            imgInfo.setVisibility(View.GONE);
        } else {
            imgInfo.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the button is hidden; it captures info at call time,
        // so a later call replaces both visibility and text.
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Theme_NoTitleBar gives the dialog a full-screen window with no title bar,
                // matching the full-screen layout inflated next.
                final AlertDialog.Builder alert = new AlertDialog.Builder(Home.this, android.R.style.Theme_NoTitleBar);
                View view2 = getLayoutInflater().inflate(R.layout.dialog_webview_fullscreen, null);
                alert.setView(view2);
                alert.setCancelable(true);
                ImageButton dialog_button = (ImageButton) view2.findViewById(R.id.dialog_button);
                TextView dialog_title = (TextView) view2.findViewById(R.id.dialog_title);
                TextView dialog_webView = (TextView) view2.findViewById(R.id.dialog_webView);
                dialog_webView.setText(info);
                final AlertDialog dialog = alert.create();
                // Window status bar colouring exists only from API 21, so older devices keep the
                // default bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    dialog.getWindow().setStatusBarColor(ContextCompat.getColor(Home.this, R.color.colorPrimaryDark));
                }
                // The layout's own close button dismisses the dialog; setCancelable(true) also
                // lets Back or an outside touch close it.
                dialog_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: IntiView creates sess, _adapter and bottomBar, which GetBanner,
        // GetMenu and SetNotificationCount use, so it must run before the network block below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        conn = new ConnectionDetector(Home.this);
        sqlHelper = new SqlHelper(Home.this);
        imageSlider = findViewById(R.id.imageSlider);
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        // Building an empty VmPolicy and installing it sets the VM policy to detect nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The permitAll thread policy lets disk and network work on the main thread run without
        // StrictMode penalties on any device above API 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        sessionManager = new SessionManager(Home.this);
        GetUserDetails();
        gpsTracker = new GPSTracker(this);
        IntiView();
        textNoInternet = findViewById(R.id.textNoInternet);
        // The state list is requested only while the local table is empty, so once states are
        // stored later launches skip the request.
        if (sqlHelper.getState().size() <= 0) {
            GetState();
        }
        enableLoc();
        // Connectivity is checked once, at creation; when offline, only the notice is shown and
        // none of the four requests is sent.
        if (conn.isConnectedToInternet()) {
            textNoInternet.setVisibility(View.GONE);
            GetBanner();
            GetMenu();
            RegisterDevicePushNotification();
            GetNotificationCount();
        } else {
            textNoInternet.setVisibility(View.VISIBLE);
        }
        // Starts with the info button hidden until a caller supplies text.
        infoMenu("");
    }

    /**
     * Runs once per activity because of the null check. It builds and connects googleApiClient,
     * then asks the settings API whether a high-accuracy request at a 30 s interval and 5 s
     * fastest interval can be met. That request only describes the check, since this client never
     * subscribes to updates. setAlwaysShow(true) asks for the resolution dialog without a "never"
     * option. Only RESOLUTION_REQUIRED is handled, and any other status code is ignored.
     */
    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects on suspension so the settings client stays usable without
                            // user action.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Failures are logged with their error code and nothing else is done.
                            Log.d("Location error", AppHelpers.startBuilder("Location error ").append(connectionResult.getErrorCode()).toString());
                        }
                    }).build();
            googleApiClient.connect();
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Launches the system dialog to change location settings; Android
                                // returns the user's answer to onActivityResult with request code
                                // 199.
                                status.startResolutionForResult(Home.this, 199);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Clears the stored groups before sending the request, so if the request fails or returns
     * Status false the table stays empty, and the next successful banner reply offers the download
     * again. On success each record is inserted on a background thread. The progress dialog is
     * dismissed on every path, but on success that happens before the inserts finish.
     */
    private void getGroups() {
        List<modelGroup> list = new ArrayList<modelGroup>();
        sqlHelper.deleteGroup();
        list.clear();
        final RequestParams params = new RequestParams();
        params.put("act", "customer-acg-list");
        // Uses the KEY_New and PASS_New credentials, like the banner, menu and notification calls;
        // GetState uses KEY and PASS instead.
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        Aleart_Dailog.Progressbar_Show(this);
        // No fix for NoHttpResponseException, with HTTP port 80 and HTTPS port 443; the same
        // client setup is repeated in every request method below.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // The timeout is in milliseconds, so 30000 means 30 seconds for the connection and the
        // response.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GroupResponse", response);
                    final JSONObject json = new JSONObject(response);
                    if (json.optBoolean("Status")) {
                        // The inserts run off the UI thread; nothing reports when they finish, and
                        // each record opens its own SqlHelper.
                        Thread InsertRecord = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // "Records" is read as a string and parsed again; getString on
                                    // an array value returns its JSON text, so this works whether
                                    // the server sends an array or a string holding one.
                                    JSONArray jsonArr = new JSONArray(json.getString("Records"));
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                                        modelGroup mm = new modelGroup(jsonObj.getString("AcgId"), jsonObj.getString("Title"), jsonObj.getString("AcgCode"));
                                        SqlHelper sql = new SqlHelper(Home.this);
                                        // A positive return from GroupEntry is treated as a saved
                                        // row and logged; anything else is skipped silently.
                                        if (sql.GroupEntry(mm) > 0) {
                                            Log.e("GroupSave: ", mm.getTitle());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        InsertRecord.start();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                }
            }

            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
            }
        });
    }

    /**
     * Copies the session token into USER_TOKEN; it must run after sessionManager is created and
     * before GetNotificationCount builds its parameters.
     */
    private void GetUserDetails() {
        HashMap<String, String> user_detail = sessionManager.getUserDetails();
        USER_TOKEN = user_detail.get("USER_TOKEN");
    }

    @Override
    public void onStart() {
        super.onStart();
        // googleApiClient is created in onCreate, so it is normally present here; the connect
        // restores the link that onStop dropped.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Disconnects before super.onStop so the client does not stay connected while the activity
        // is stopped.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Seeds the shared coordinates from GPSTracker, or shows its settings alert when no location
     * is available. It then creates sess, which later requests depend on, sets up the menu grid
     * over listMenu, and wires the home button and the tab listeners.
     */
    private void IntiView() {
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        } else {
            gpsTracker.showSettingsAlert();
        }
        sess = new SessionManager(Home.this);
        menu_recycler = findViewById(R.id.menu_recycler);
        // Four columns, so the menu items returned by the server fill rows of four.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        menu_recycler.setLayoutManager(mLayoutManager);
        _adapter = new AdapterHomeMenu(this, listMenu, "main");
        menu_recycler.setAdapter(_adapter);
        //***************botoom bar code start here
        bottomBar = findViewById(R.id.bottomBar);
        imgHome = findViewById(R.id.imgHome);
        imgInfo = findViewById(R.id.imgInfo);
        // Behaves like onBackPressed: it pops one fragment and hides the info button, or finishes
        // the activity when the back stack is empty.
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    imgInfo.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        // Home pops the whole back stack. Search opens GlobalSearch with empty menu_id and cate_id
        // arguments. Account and notification open Login for users who are not logged in, and the
        // settings tab opens More. Each opened fragment is pushed on the back stack, so switching
        // tabs stacks entries until Home clears them. An unknown id returns before infoMenu, which
        // leaves the info button as it was.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_home:
                        ClearFragment();
                        break;
                    case R.id.tab_search:
                        Bundle args = AppHelpers.createPairBundle("menu_id", "", "cate_id", "");
                        FragmentTransaction(new GlobalSearch(), args);
                        appClass.IS_DO_LIKE_COMMENT = false;
                        break;
                    case R.id.tab_account:
                        if (sess.isLoggedIn()) {
                            FragmentTransaction(new My_AccountHome());
                        } else {
                            FragmentTransaction(new Login());
                        }
                        break;
                    case R.id.tab_notification:
                        if (sess.isLoggedIn()) {
                            FragmentTransaction(new NotificatonList());
                        } else {
                            FragmentTransaction(new Login());
                        }
                        break;
                    case R.id.tab_setting:
                        FragmentTransaction(new More());
                        break;
                    default:
                        return;
                }
                infoMenu("");
            }
        });
        // Matches the select handler except on the notification tab: a logged-in user who taps it
        // again gets no new list pushed and no infoMenu call; a logged-out user still gets Login.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.tab_home:
                        ClearFragment();
                        break;
                    case R.id.tab_search:
                        Bundle args = AppHelpers.createPairBundle("menu_id", "", "cate_id", "");
                        FragmentTransaction(new GlobalSearch(), args);
                        appClass.IS_DO_LIKE_COMMENT = false;
                        break;
                    case R.id.tab_account:
                        if (sess.isLoggedIn()) {
                            FragmentTransaction(new My_AccountHome());
                        } else {
                            FragmentTransaction(new Login());
                        }
                        break;
                    case R.id.tab_notification:
                        if (sess.isLoggedIn()) {
                            return;
                        } else {
                            FragmentTransaction(new Login());
                        }
                        break;
                    case R.id.tab_setting:
                        FragmentTransaction(new More());
                        break;
                    default:
                        return;
                }
                infoMenu("");
            }
        });
        //***************botoom bar code end here
    }

    /**
     * A null fragment leaves the transaction uncommitted, so nothing changes. Otherwise the
     * fragment replaces R.id.frame under the tag "visible_fragment" and is pushed with a null
     * back-stack name, which is what lets ClearFragment's inclusive pop remove every entry.
     */
    public void FragmentTransaction(Fragment custom) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (custom != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.frame, custom);
            fragmentTransaction.replace(R.id.frame, custom, "visible_fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Same as the one-argument form but attaches args first; there is no null check, so custom
     * must be non-null or setArguments throws.
     */
    public void FragmentTransaction(Fragment custom, Bundle args) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        custom.setArguments(args);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.frame, custom);
        fragmentTransaction.replace(R.id.frame, custom, "visible_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same transaction as the one-argument form, but into R.id.frame_lang; it shares the
     * activity's single back stack, so Back and ClearFragment pop these entries too.
     */
    public void Fragment_Tr_Select_Country(Fragment custom) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (custom != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.frame_lang, custom);
            fragmentTransaction.replace(R.id.frame_lang, custom, "visible_fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Pops only the top back-stack entry; the pop is asynchronous and runs on the next frame.
     */
    public void ClearOneFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning to the activity's own
     * layout.
     */
    public void ClearFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Opens the image slideshow as a dialog at index pos. The list is stored by casting it to
     * Serializable, so callers must pass a serializable list such as ArrayList or the cast throws.
     * show() adds and commits without a back-stack entry.
     */
    public void FragmentTransaction(int pos, List<Image> images) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", (Serializable) images);
        bundle.putInt("position", pos);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SlideshowDialogFragment newFragment = new SlideshowDialogFragment();
        newFragment.setArguments(bundle);
        newFragment.show(fragmentTransaction, "slideshow");
    }

    @Override
    public void onBackPressed() {
        // The entry count is read before the asynchronous pop, so one Back press removes exactly
        // one fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            imgInfo.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Replaces gpsTracker with a new tracker and copies its current fix into the shared coordinate
     * strings, or shows the tracker's settings alert when no location is available.
     */
    public void getHome() {
        gpsTracker = new GPSTracker(Home.this);
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
            if (appClass.DEVICE_LAT.equalsIgnoreCase("")) {
                appClass.DEVICE_LAT.equalsIgnoreCase("0.0");
            } else {
                Log.e("C_Lat_From_GPS: ", appClass.DEVICE_LAT);
            }
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Stops silently unless at least one of the fine or coarse permissions is granted; otherwise
     * it builds a new locationApiClient and connects it, and onConnected follows once the
     * connection succeeds.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        buildGoogleApiClient();
        locationApiClient.connect();
    }

    /**
     * Runs only for locationApiClient. It checks the permissions again because getLastLocation and
     * requestLocationUpdates need them. A null last location, meaning none is cached yet, leaves
     * the shared coordinates unchanged. Updates are then requested every 5 s, at most every 3 s,
     * at balanced-power accuracy, and each one arrives at onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(locationApiClient);
        if (location != null) {
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            latLng = new LatLng(currentLatitude, currentLongitude);
            MarkerOptions options = new MarkerOptions().position(latLng);
            // Stored with String.valueOf, so a latitude of 12.5 becomes "12.5" in the shared
            // appClass field.
            appClass.DEVICE_LAT = String.valueOf(location.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(location.getLongitude());
        }
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(locationApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // These toasts report only locationApiClient events; googleApiClient handles its own
        // suspension by reconnecting.
        Toast.makeText(this, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "onConnectionFailed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Synchronized on the activity; each call replaces the previous client reference without
     * disconnecting it.
     */
    public synchronized void buildGoogleApiClient() {
        locationApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Returns true only when LocationManager lists the GPS provider; a missing manager or a null
     * provider list yields false.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Either permission is enough, which matches the "neither granted" checks in onMapReady and
     * onConnected.
     */
    public static boolean haveLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The location is stored both as latLng and as strings in appClass, so code reading
        // DEVICE_LAT or DEVICE_LNG sees the newest update.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        appClass.DEVICE_LAT = String.valueOf(location.getLatitude());
        appClass.DEVICE_LNG = String.valueOf(location.getLongitude());
    }

    /**
     * Shows the progress dialog, posts the banner request and, on Status true, turns each record
     * into a Model_Banner appended to listBanner. When the list is non-empty it attaches a new
     * slider adapter. After that, if no groups are stored, it shows a non-cancelable prompt whose
     * OK calls getGroups. A false Status shows the reply's "msg" field; any exception, including a
     * missing field, opens the NoInternet fragment.
     */
    private void SendRGetBanner(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(this);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject object = new JSONObject(response);
                    if (object.optBoolean("Status")) {
                        JSONArray jsonArray = new JSONArray(object.getString("Records"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException when any of these keys is absent,
                            // which sends control to the catch and the NoInternet fragment.
                            Model_Banner modelprof = new Model_Banner(jsonObject.getString("BannerId"),
                                    jsonObject.getString("BannerCode"),
                                    jsonObject.getString("BannerFileName"),
                                    jsonObject.getString("ExternalURL"),
                                    jsonObject.getString("LanguageId"),
                                    jsonObject.getString("ProfileId"),
                                    jsonObject.getString("MenuId"),
                                    jsonObject.getString("CategoryId"),
                                    jsonObject.getString("ArticleId"),
                                    jsonObject.getString("PAlbumId"),
                                    jsonObject.getString("VAlbumId"),
                                    jsonObject.getString("AAlbumId"),
                                    jsonObject.getString("FAlbumId"),
                                    jsonObject.getString("EventId")
                            );
                            listBanner.add(modelprof);
                        }
                        if (listBanner.size() > 0) {
                            PagerAdapter = new BannerAdapter(Home.this, listBanner);
                            imageSlider.setSliderAdapter(PagerAdapter);
                        }
                        // The prompt appears after every successful banner reply while the group
                        // table is empty, and it cannot be dismissed except through OK.
                        if (sqlHelper.getGroup().size() <= 0) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(Home.this, SweetAlertDialog.NORMAL_TYPE);
                            pDialog.setCancelable(false);
                            pDialog.setTitleText("Association/Club Download")
                                    .setContentText("For App Optimisation, please download YSO association/club list for enhance registration process.")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            pDialog.dismissWithAnimation();
                                            getGroups();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    FragmentTransaction(new NoInternet());
                }
            }

            // A transport failure or a non-2xx status dismisses the progress dialog and shows the
            // generic error text.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the menu request without showing a progress dialog. On Status true it appends one
     * Model_Menu per record to listMenu, the list the grid adapter already holds, and refreshes
     * the grid when that list is non-empty. A false Status shows the reply's "Message"; exceptions
     * are only logged.
     */
    private void SendRGetMenu(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject object = new JSONObject(response);
                    // optBoolean returns false when "Status" is missing or not a boolean, so such
                    // replies take the error-message branch.
                    if (object.optBoolean("Status")) {
                        JSONArray jsonArray = new JSONArray(object.getString("Records"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Model_Menu modelprof = new Model_Menu(
                                    jsonObject.getString("MenuId"),
                                    jsonObject.getString("SectionType"),
                                    jsonObject.getString("SectionTypeTitle"),
                                    jsonObject.getString("Title"),
                                    jsonObject.getString("FileName"),
                                    jsonObject.getString("IsOfflineSupport"),
                                    jsonObject.getString("DoHideDateTime"),
                                    jsonObject.getString("DoShowSearchOption"),
                                    jsonObject.getString("DoShowOneListing"),
                                    jsonObject.getString("DoAllowLikesAndComments"),
                                    jsonObject.getString("PCategoryId"),
                                    jsonObject.getString("InfoMessage"),
                                    jsonObject.getString("IsSubCatListAvailableBeforeProfile"),
                                    jsonObject.getString("URL")
                            );
                            listMenu.add(modelprof);
                        }
                        if (listMenu.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the connectivity receiver at runtime only on API 23 and above; on older versions
     * nothing is registered here.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * for example below API 23, so the exception is caught and only printed.
     */
    public void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the activity.
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    /**
     * Sends the state request only when online; offline, nothing is sent and the table stays
     * empty, so the next onCreate tries again. It uses the KEY and PASS credentials and a fixed
     * CountryId of "156".
     */
    public void GetState() {
        if (conn.isConnectedToInternet()) {
            final RequestParams params = new RequestParams();
            params.put("act", "loc-state-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("CountryId", "156");
            RequestGetState(params);
        }
    }

    /**
     * Reads "Records" directly as an array and first collects every state into listSt. It then
     * stores each state whose id is not already in the table. Because the state list is parsed in
     * full before any insert, a record missing StateId or State aborts the reply and nothing is
     * stored.
     */
    private void RequestGetState(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response: ", response);
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.optBoolean("Status")) {
                        List<Model_List_Values> listSt = new ArrayList<>();
                        JSONArray jArray = jsonObj.getJSONArray("Records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonLin = jArray.getJSONObject(i);
                            Model_List_Values mods = new Model_List_Values(jsonLin.getString("StateId"), jsonLin.getString("State"), "", "");
                            listSt.add(mods);
                        }
                        // A successful reply with no states stores nothing. States already stored are
                        // skipped by isStateInTable, so repeated calls add no duplicates.
                        if (listSt.size() > 0) {
                            for (int j = 0; j < listSt.size(); j++) {
                                Model_List_Values mod_ = new Model_List_Values(listSt.get(j).getID(), listSt.get(j).getName(), "", "");
                                if (!sqlHelper.isStateInTable(listSt.get(j).getID())) {
                                    sqlHelper.State_Entry(mod_);
                                }
                            }
                        } else {
                            Log.e("Response: ", "No states");
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        // A false Status shows the server's "Message" text; the table is left as
                        // it was.
                        Toast.makeText(Home.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(Home.this);
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Get api Data
    public void GetBanner() {
        final RequestParams params = new RequestParams();
        params.put("act", "banner-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(Home.this, "SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(Home.this, "SELECTED_LANG"));
        SendRGetBanner(params);
    }

    /**
     * Sends the same country and language filter as GetBanner; the reply fills the grid through
     * SendRGetMenu.
     */
    public void GetMenu() {
        final RequestParams params = new RequestParams();
        params.put("act", "m-menu-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(Home.this, "SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(Home.this, "SELECTED_LANG"));
        SendRGetMenu(params);
    }

    /**
     * Only a positive count touches the badge: a count of 3 shows 3, while 0 leaves any badge
     * already shown in place.
     */
    public void SetNotificationCount(int count) {
        if (count > 0) {
            BottomBarTab notificationTab = bottomBar.getTabWithId(R.id.tab_notification);
            notificationTab.setBadgeCount(count);
        }
    }

    /**
     * The push token is read from the "lgMap" preferences under "regId"; if it was never saved,
     * getString returns null.
     */
    public void RegisterDevicePushNotification() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        final RequestParams params = new RequestParams();
        params.put("act", "push-token-register");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("LanguageId", sess.getPreferences(Home.this, "SELECTED_LANG"));
        params.put("NotificationOption", "0");
        params.put("OS", "Android");
        params.put("PushToken", prefs.getString("regId", null));
        SendRRegisterDevicePushNotification(params);
    }

    /**
     * Identifies the device by push token, user token and appClass.DEVICE_IMEI; the reply's unread
     * count sets the notification tab badge.
     */
    public void GetNotificationCount() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        final RequestParams params = new RequestParams();
        params.put("act", "notification-count");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("OS", "Android");
        params.put("PushToken", prefs.getString("regId", null));
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        SendRGetNotificationCount(params);
    }


    /**
     * The type argument becomes the parameter name, so ViewRequest("ArticleId", "42") sends
     * ArticleId=42 with act "m-module-view".
     */
    public void ViewRequest(String type, String id) {
        final RequestParams params = new RequestParams();
        params.put("act", "m-module-view");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put(type, id);
        SendRViewRequest(params);
    }

    /**
     * The reply is only logged; a transport failure shows the generic error toast.
     */
    private void SendRViewRequest(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Rm-module-viewR", response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A Status of true needs no action; false shows the server's "Message", and exceptions are
     * only logged.
     */
    private void SendRRegisterDevicePushNotification(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("RegForNoti", response);
                    JSONObject object = new JSONObject(response);
                    if (object.optBoolean("Status")) {
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On Status true it parses "UnreadNotificationCount" with Integer.parseInt, so "5" sets a
     * badge of 5. A non-numeric value throws NumberFormatException, which the catch logs, and the
     * badge stays unchanged.
     */
    private void SendRGetNotificationCount(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(Home.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject object = new JSONObject(response);
                    if (object.optBoolean("Status")) {
                        SetNotificationCount(Integer.parseInt(object.getString("UnreadNotificationCount")));
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(Home.this);
                        Toast.makeText(Home.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(Home.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
