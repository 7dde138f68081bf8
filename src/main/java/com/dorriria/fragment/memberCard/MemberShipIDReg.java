/*
 * Fragment that runs a membership registration form with four chained location pickers (state,
 * LGA, ward, polling unit), a camera photo and a single submit. Each picker tap clears the static
 * appClass.rows_item list, posts a list request, fills rows_item from the response's Records array
 * and opens Select_Record for a result. onActivityResult then stores the chosen ID and blanks
 * every level below it. A level cannot be opened until the level above has an ID. Submit checks
 * state and LGA, then posts all fields plus an optional Base64 photo, and leaves the screen when
 * the reply's Status is true.
 */
package com.dorriria.fragment.memberCard;

import app.helpers.AppHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Select_Record;
import com.dorriria.fragment.member.modelOfflineData;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one onClick serves the picker fields and submit by
 * comparing the tapped view with each stored field reference.
 */
public class MemberShipIDReg extends Fragment implements View.OnClickListener {

    /**
     * Cached so that onCreateView inflates and binds only on the first call; later calls return
     * this same view, and inView does not run twice.
     */
    public View view = null;
    public ConnectionDetector conn;

    /**
     * Result code for the camera activity. It must differ from the RE_* codes because
     * onActivityResult tests every code in a separate if.
     */
    public static final int REQUEST_CAMERA = 1005;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int CAMERA_PERMISSION_CODE = 1006;

    /**
     * Each picker code pairs one Select_Record launch in a Request* handler with one branch in
     * onActivityResult.
     */
    public static final int RE_STATE = 1001;
    public static final int RE_LGA = 1002;
    public static final int RE_WARD = 1003;
    public static final int RE_POLLING = 1004;
    public SessionManager session;
    public SqlHelper sqlHelper;
    public TextInputEditText EdState, Ed_Fname, Ed_Lname, EdPolling, EdLGA, EdWard;
    public TextInputEditText EdGen1, EdGen2;
    public TextInputLayout Lay_State;
    public TextInputEditText EdWardTitle, EdPollingTitle;

    public ImageView imgProfile;
    /**
     * The thumbnail from the camera result. Whether it is non-null decides if SaveData adds
     * client_photo.
     */
    public Bitmap photo;
    public Button btnCamera, btnSubmit;

    //data
    public String USER_ID;
    public String ACCOUNT_ID;
    public String COUNTRY_ID = "160";
    public File filePhoto;
    /**
     * Selected IDs, where an empty string means nothing is chosen. onClick tests these to block
     * lower levels, and SaveData sends them as the *_id fields.
     */
    public String SELECTED_STATE = "", SELECTED_LGA = "",SELECTED_WARD = "",SELECTED_POLLING = "";
    public AlertDialog alertDialog;
    /**
     * Filled from the ward pick's "tow" extra and sent as MenuId by GetPollingUnit. It is cleared
     * whenever the state or LGA changes.
     */
    public String MENU_ID = "";
    public ArrayList<String> mSelectedItems;


    /**
     * Binds views and wires listeners. The helpers are created first because GetUserDetails reads
     * session.
     */
    private void inView(View view) {

        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        sqlHelper = new SqlHelper(getActivity());

        //-------------Form -------------------------------------
        Lay_State = view.findViewById(R.id.Lay_State);

        // Must come after session is created above, or getUserDetails would be called on null.
        GetUserDetails();
        EdWardTitle = (TextInputEditText) view.findViewById(R.id.EdWardTitle);
        EdPollingTitle = (TextInputEditText) view.findViewById(R.id.EdPollingTitle);

        EdState = (TextInputEditText) view.findViewById(R.id.EdState);
        EdPolling = (TextInputEditText) view.findViewById(R.id.EdPolling);
        EdLGA = (TextInputEditText) view.findViewById(R.id.EdLGA);
        EdWard = (TextInputEditText) view.findViewById(R.id.EdWard);
        Ed_Fname = (TextInputEditText) view.findViewById(R.id.EdFname);
        Ed_Lname = (TextInputEditText) view.findViewById(R.id.EdFLname);
        EdGen1 = (TextInputEditText) view.findViewById(R.id.EdGen1);
        EdGen2 = (TextInputEditText) view.findViewById(R.id.EdGen2);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        EdPolling.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdLGA.setOnClickListener(this);
        EdWard.setOnClickListener(this);

        //-------------Capture -------------------------------------
        imgProfile = view.findViewById(R.id.imgProfile);
        btnCamera = view.findViewById(R.id.btnCamera);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
        btnCamera.setOnClickListener(this);

        // Replaces the fragment listener set just above for the camera button. Camera taps
        // therefore go through the permission check and never reach onClick.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE);
            }
        });


        // Seeds the selections from the static modelOfflineData fields, so the onClick guards and
        // SaveData see those IDs before any picker is used.
        SELECTED_LGA = modelOfflineData.lga;
        SELECTED_STATE = modelOfflineData.state;
        SELECTED_WARD = modelOfflineData.ward;
        SELECTED_POLLING = modelOfflineData.polling;

    }


    /**
     * Requests the LGA list for the chosen state, sent as StateId. Without a connection nothing is
     * sent and no message is shown.
     */
    public void GetLga() {
        if (conn.isConnectedToInternet()) {
            RequestParams rp = new RequestParams();
            rp.put("act", "profile-list");
            rp.put("APIKey", appClass.KEY);
            rp.put("APIPassword", appClass.PASS);
            rp.put("no_paging", "1");
            rp.put("StateId", SELECTED_STATE);
            RequestGetLga(rp);
        }
    }

    /**
     * Sends the ward ID as CategoryId and the ward's MenuId, so GetPollingUnit relies on a ward
     * having been picked first.
     */
    public void GetPollingUnit() {
        if (conn.isConnectedToInternet()) {
            RequestParams rp = new RequestParams();
            rp.put("act", "m-location-list");
            rp.put("APIKey", appClass.KEY);
            rp.put("APIPassword", appClass.PASS);
            rp.put("no_paging", "1");
            rp.put("MenuId", MENU_ID);
            rp.put("CategoryId", SELECTED_WARD);
            RequestGetPollingUnit(rp);
        }
    }

    /**
     * Sends a fixed CountryId literal and, unlike the other list requests, no no_paging flag.
     */
    public void GetState() {
        if (conn.isConnectedToInternet()) {
            RequestParams rp = new RequestParams();
            rp.put("act", "loc-state-list");
            rp.put("APIKey", appClass.KEY);
            rp.put("APIPassword", appClass.PASS);
            rp.put("CountryId", "156");
            RequestGetState(rp);
        }
    }

    /**
     * Sends the chosen LGA ID as ProfileId to fetch wards.
     */
    public void GetWard() {
        if (conn.isConnectedToInternet()) {
            RequestParams rp = new RequestParams();
            rp.put("act", "m-categories-list");
            rp.put("APIKey", appClass.KEY);
            rp.put("APIPassword", appClass.PASS);
            rp.put("no_paging", "1");
            rp.put("ProfileId", SELECTED_LGA);
            RequestGetWard(rp);
        }
    }


    /**
     * Sends the whole form in one POST. The photo goes as Base64 JPEG text built from the
     * in-memory bitmap; without a captured photo the request goes out without client_photo.
     */
    public void SaveData() {
        RequestParams rp = new RequestParams();
        rp.put("api_key", appClass.KEY_K);
        rp.put("api_pass", appClass.PASS_K);
        // Display texts are sent next to their IDs, so each level reaches the server as both an ID
        // and a title.
        rp.put("client_surname", Ed_Lname.getText().toString());
        rp.put("client_firstname", Ed_Fname.getText().toString());
        // The account ID read from the session in GetUserDetails goes in as the membership ID.
        rp.put("client_membership_id", ACCOUNT_ID);
        rp.put("client_state_id", SELECTED_STATE);
        rp.put("client_state_title", EdState.getText().toString());
        rp.put("client_lga_id", SELECTED_LGA);
        rp.put("client_lga_title", EdLGA.getText().toString());
        rp.put("client_ward_id", SELECTED_WARD);
        rp.put("client_ward_title", EdWard.getText().toString());
        rp.put("client_polling_id", SELECTED_POLLING);
        rp.put("client_poling_title", EdPolling.getText().toString());
        rp.put("client_generic1", EdGen1.getText().toString());
        rp.put("client_generic2", EdGen2.getText().toString());
        if (photo != null) {
            Uri uri = Uri.parse(modelOfflineData.img);
            File file = new File(getRealPathFromURI(uri));
            rp.put("client_photo", getStringImage(photo));
        }
        // Unlike the list fetchers, this step does not check connectivity; network errors surface
        // through onFailure.
        RSaveOfflineData(rp);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Only the first grant result is read, because checkPermission asks for one permission at a
     * time. On grant, the camera opens at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppHelpers.showToast(this, "Camera Permission Granted", Toast.LENGTH_SHORT);
                cameraIntent();
            } else
                AppHelpers.showToast(this, "Camera Permission Denied", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Every branch needs RESULT_OK, so a cancelled picker or camera leaves all selections and
     * fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TextInputEditText trow;
        final Activity context = getActivity();

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // ACTION_IMAGE_CAPTURE with no output URI returns a small bitmap in the "data"
                // extra, and this bitmap is what gets uploaded.
                photo = (Bitmap) data.getExtras().get("data");
                imgProfile.setImageBitmap(photo);
                // The bitmap is saved through the media store to get a content URI. Its string
                // form is kept in modelOfflineData.img and then resolved to a file path.
                Uri uri = getImageUri(getActivity().getApplicationContext(), (Bitmap) photo);
                modelOfflineData.img = String.valueOf(uri);
                filePhoto = new File(getRealPathFromURI(uri));
            }

            // A new state makes the old LGA, ward and polling choices meaningless, so their IDs,
            // field texts, appClass copies and MENU_ID are all blanked. For example, with LGA "12"
            // chosen, picking another state sets SELECTED_LGA to "" and the ward field again shows
            // "Select LGA First!!!".
            if (requestCode == RE_STATE) {
                trow = EdState;
                // The helper gets both extra keys, "Name" and "ID", plus the field to fill; its
                // return value becomes the state's selected ID.
                SELECTED_STATE = AppHelpers.setTextFromExtra(data, "Name", trow, "ID");
                appClass.MemberState = data.getStringExtra("Name");
                appClass.MemberLga = "";
                EdLGA.setText("");
                SELECTED_LGA = "";
                appClass.MemberWard = "";
                EdWard.setText("");
                SELECTED_WARD = "";
                MENU_ID = "";
                appClass.MemberPolling = "";
                EdPolling.setText("");
                SELECTED_POLLING = "";
            }
            // An LGA change keeps the state but resets ward, polling and MENU_ID, the same way the
            // state branch resets everything below it.
            if (requestCode == RE_LGA) {
                appClass.MemberLga = data.getStringExtra("Name");
                SELECTED_LGA = AppHelpers.setTextFromExtra(data, "Name", EdLGA, "ID");
                appClass.MemberWard = "";
                EdWard.setText("");
                SELECTED_WARD = "";
                MENU_ID = "";
                appClass.MemberPolling = "";
                EdPolling.setText("");
                SELECTED_POLLING = "";
            }
            // "Other" is the sentinel row that RequestGetWard appends, matched here without regard
            // to case. It reveals both free-text title fields. Both branches clear the polling
            // choice, because polling units belong to a ward.
            if (requestCode == RE_WARD) {
                SELECTED_WARD = AppHelpers.setTextFromExtra(data, "Name", EdWard, "ID");
                MENU_ID = data.getStringExtra("tow");
                if (SELECTED_WARD.equalsIgnoreCase("Other")) {
                    EdWardTitle.setVisibility(View.VISIBLE);
                    EdPollingTitle.setVisibility(View.VISIBLE);
                    appClass.MemberPolling = "";
                    EdPolling.setText("");
                    SELECTED_POLLING = "";
                } else {
                    EdWardTitle.setVisibility(View.GONE);
                    EdPollingTitle.setVisibility(View.GONE);
                    appClass.MemberPolling = "";
                    EdPolling.setText("");
                    SELECTED_POLLING = "";
                }
            }
            // A polling "Other" shows only the polling title field. The ward title field's
            // visibility is left as the ward pick set it.
            if (requestCode == RE_POLLING) {
                SELECTED_POLLING = AppHelpers.setTextFromExtra(data, "Name", EdPolling, "ID");
                if (SELECTED_POLLING.equalsIgnoreCase("Other")) {
                    EdPollingTitle.setVisibility(View.VISIBLE);
                } else {
                    EdPollingTitle.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Copies the user and account IDs from the session's map into fields that SaveData reads
     * later.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = session.getUserDetails();
        USER_ID = user.get("USER_ID");
        ACCOUNT_ID = user.get("USER_ACCID");
        Log.e("AcountID: ", ACCOUNT_ID);
    }


    /**
     * Posts the form to BASE_URLK plus "getreg" with a 30-second timeout. A true Status shows the
     * server's msg and pops this fragment off the back stack. A false Status shows msg in an error
     * dialog that its OK button closes.
     */
    private void RSaveOfflineData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        Log.e(" URl", AppHelpers.startBuilder(" : ").append(appClass.BASE_URLK).append("getreg").toString());
        client.setTimeout(30000);
        client.post(AppHelpers.appendTwoStrings(new StringBuilder(), appClass.BASE_URLK, "getreg"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The body is decoded as UTF-8 JSON. optBoolean gives false when Status is
                    // missing, so a reply without it takes the error-dialog path.
                    String strResponse = new String(response, "UTF-8");
                    Log.e("RegOfflineSave", strResponse);
                    JSONObject res = new JSONObject(strResponse);
                    final boolean status = res.optBoolean("Status");
                    if (status) {

                        Toast.makeText(getActivity(), res.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Popping the back stack returns the user to the previous screen, and only
                        // a successful save does this.
                        getActivity().getSupportFragmentManager().popBackStack();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        final SweetAlertDialog s;
                        s = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        s.setTitleText(getActivity().getResources().getString(R.string.warning)).setContentText(res.getString("msg"))
                                .setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                s.dismissWithAnimation();
                            }
                        }).show();
                    }

                } catch (Exception e) {
                    // Any parse failure, including a missing "msg" key from getString, ends here.
                    // The progress dialog was already dismissed at the top of onSuccess, so a
                    // generic error message is shown instead.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    AppHelpers.showToastFromResource(MemberShipIDReg.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            // Called for transport errors and non-2xx replies. It dismisses the progress dialog
            // and shows the generic error string.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(MemberShipIDReg.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Turns each record into Model_List_Values(ProfileId, Title, StateId, "") and appends it to
     * the static rows_item, which onClick cleared before the request. Select_Record is opened,
     * titled "LGA", only when rows exist, and its answer arrives as RE_LGA.
     */
    private void RequestGetLga(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str_response = new String(response, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject res = new JSONObject(str_response);
                    final boolean status = res.optBoolean("Status");
                    if (status) {
                        Model_List_Values m_list = null;
                        JSONArray records = res.getJSONArray("Records");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);
                            m_list = new Model_List_Values(object.getString("ProfileId"), object.getString("Title"), object.getString("StateId"), "");
                            appClass.rows_item.add(m_list);
                        }
                        // With zero records, neither the picker nor a message is shown; the user
                        // only sees the progress dialog go away.
                        if (appClass.rows_item.size() > 0) {
                            Intent inte = new Intent(getActivity(), Select_Record.class);
                            inte.putExtra("title", "LGA");
                            startActivityForResult(inte, RE_LGA);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // List endpoints report their error text under "Message", while the save
                        // endpoint uses "msg". If the key is missing, getString throws into the
                        // catch below.
                        Toast.makeText(getActivity(), res.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(MemberShipIDReg.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Tags each polling row with the current ward ID through getSelectedWard. The Select_Record
     * result comes back as RE_POLLING.
     */
    private void RequestGetPollingUnit(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str_response = new String(response, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject res = new JSONObject(str_response);
                    final boolean status = res.optBoolean("Status");
                    if (status) {
                        Model_List_Values m_list = null;
                        JSONArray records = res.getJSONArray("Records");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);
                            m_list = new Model_List_Values(object.getString("LocationId"), object.getString("Title"), getSelectedWard(MemberShipIDReg.this), "");
                            appClass.rows_item.add(m_list);
                        }
                        // "Other" is appended only when the server returned at least one row, so
                        // an empty list never offers it. For example, 3 records give 4 rows, with
                        // "Other" last.
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values m_list2 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(m_list2);
                            Intent inte = new Intent(getActivity(), Select_Record.class);
                            inte.putExtra("title", "Polling Unit");
                            startActivityForResult(inte, RE_POLLING);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), res.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(MemberShipIDReg.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * State rows use StateId and State as ID and title, with both other slots empty. The result
     * returns as RE_STATE.
     */
    private void RequestGetState(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str_response = new String(response, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject res = new JSONObject(str_response);
                    final boolean status = res.optBoolean("Status");
                    if (status) {
                        Model_List_Values m_list = null;
                        JSONArray records = res.getJSONArray("Records");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);
                            m_list = new Model_List_Values(object.getString("StateId"), object.getString("State"), "", "");
                            appClass.rows_item.add(m_list);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent inte = new Intent(getActivity(), Select_Record.class);
                            inte.putExtra("title", "State");
                            startActivityForResult(inte, RE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), res.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(MemberShipIDReg.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Ward rows carry the LGA ID in the third slot and MenuId in the fourth. The answer comes back
     * as RE_WARD, where MENU_ID is read from the "tow" extra.
     */
    private void RequestGetWard(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str_response = new String(response, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject res = new JSONObject(str_response);
                    final boolean status = res.optBoolean("Status");
                    if (status) {
                        Model_List_Values m_list = null;
                        JSONArray records = res.getJSONArray("Records");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);
                            // getString throws if a record lacks MenuId, so one incomplete record
                            // drops the whole list into the catch.
                            m_list = new Model_List_Values(object.getString("CategoryId"), object.getString("Title"), getSelectedLga(MemberShipIDReg.this), object.getString("MenuId"));
                            appClass.rows_item.add(m_list);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values m_list2 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(m_list2);
                            Intent inte = new Intent(getActivity(), Select_Record.class);
                            inte.putExtra("title", "Ward");
                            startActivityForResult(inte, RE_WARD);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), res.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(MemberShipIDReg.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Static accessor the response handlers use to read this fragment's current LGA choice when
     * tagging rows.
     */
    public static String getSelectedLga(MemberShipIDReg fragment) {
        return fragment.SELECTED_LGA;
    }

    /**
     * Same accessor for the ward choice, used to tag polling rows.
     */
    public static String getSelectedWard(MemberShipIDReg fragment) {
        return fragment.SELECTED_WARD;
    }


    /**
     * No EXTRA_OUTPUT is given, so the result carries only the thumbnail bitmap read in
     * onActivityResult.
     */
    private void cameraIntent() {
        Intent intent = new Intent((MediaStore.ACTION_IMAGE_CAPTURE));
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    //region Validation Method
    public boolean FormValidation() {
        // Only state and LGA are required, and checking stops at the first failure. A missing
        // state shows an inline error on Lay_State, while a missing LGA shows a toast. Names, ward
        // and polling are not checked.
        boolean isvalid = false;

        // Clears the old state error before rechecking, so a field the user has since filled loses
        // its message.
        RemoverError();

        if (EdState.getText().toString().equals("")) {
            Lay_State.setError("Please Select State!!");
            Lay_State.setErrorEnabled(true);
            Lay_State.requestFocus();
            isvalid = false;
            return isvalid;

        } else if (EdLGA.getText().toString().equals("")) {
            AppHelpers.showToast(this, "Please select LGA!!", Toast.LENGTH_SHORT);

            return isvalid;

        }else{
            Lay_State.setErrorEnabled(false);
            return true;
        }
    }

    public void RemoverError() {


        Lay_State.setErrorEnabled(false);
    }


    /**
     * If the permission is denied, the fragment's requestPermissions is used so the answer returns
     * to this fragment's onRequestPermissionsResult, which then opens the camera. If it is already
     * granted, the camera opens directly.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{permission}, requestCode);
        } else {
            cameraIntent();
        }
    }

    //Image Work ------------------

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The returned URI comes from the media-store save in AppHelpers and is used afterwards
        // for the path lookup.
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    /**
     * Queries the content resolver for the URI and reads the media DATA column through AppHelpers.
     * The result is "" when the resolver or the cursor is null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = "";
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                path = AppHelpers.readFirstString(cursor, MediaStore.Images.ImageColumns.DATA);
            }
        }
        return path;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 with DEFAULT flags, which adds
     * line breaks. Every 3 bytes become 4 characters, so a 3,000-byte JPEG becomes about 4,000
     * characters plus newlines.
     */
    public String getStringImage(Bitmap photo) {
        ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, ByteStream);
        byte[] b = ByteStream.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }


    /**
     * The theme is set before inflating so the layout picks up that style. Both steps happen only
     * while the cached view is null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            getActivity().setTheme(R.style.LoginRegis);

            view = inflater.inflate(R.layout.f_membership_reg, container, false);
            inView(view);

        }

        return view;
    }

    /**
     * Each picker branch clears the shared rows_item first, so Select_Record shows only rows from
     * the new response. For example, tapping the ward field while SELECTED_LGA is "" clears the
     * list, shows "Select LGA First!!!" and sends nothing.
     */
    @Override
    public void onClick(View vi) {
        if (vi == EdState) {
            appClass.rows_item.clear();
            GetState();
        }
        if (vi == EdLGA) {
            appClass.rows_item.clear();
            if (!SELECTED_STATE.equalsIgnoreCase(""))
                GetLga();
            else
                AppHelpers.showToast(this, "Select State First!!!", Toast.LENGTH_SHORT);
        }
        if (vi == EdWard) {
            appClass.rows_item.clear();
            if (!SELECTED_LGA.equalsIgnoreCase(""))
                GetWard();
            else
                AppHelpers.showToast(this, "Select LGA First!!!", Toast.LENGTH_SHORT);
        }
        if (vi == EdPolling) {
            appClass.rows_item.clear();
            if (!SELECTED_WARD.equalsIgnoreCase(""))
                GetPollingUnit();
            else
                AppHelpers.showToast(this, "Select Ward First!!!", Toast.LENGTH_SHORT);
        }
        // Submit sends only after FormValidation passes. Otherwise a generic toast joins whatever
        // specific error validation already showed.
        if (vi == btnSubmit) {
            if (FormValidation())
                SaveData();
            else
                AppHelpers.showToast(this, "Error in form ", Toast.LENGTH_SHORT);
        }
    }
}
