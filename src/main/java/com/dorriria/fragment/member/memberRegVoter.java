/*
 * Runs the location and group step of a member registration: the user picks a state, LGA, ward,
 * polling unit and ACG, marks whether they hold a voter card, and submits. Each picker tap fills
 * the shared appClass.rows_item list, either from SqlHelper or from a list request posted to
 * appClass.BASE_URLC, and then starts a picker activity with its own request code.
 * onActivityResult reads the chosen ID back into a SELECTED_* field and clears every pick below
 * the one that changed, so a lower picker only opens once the one above it is set. On submit the
 * picks are copied into the static fields of modelOfflineData and posted with the name, phone and
 * other values that class holds; the reply leads to a summary dialog or to a timed retry dialog.
 */
package com.dorriria.fragment.member;

import app.helpers.AppHelpers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import com.dorriria.activity.Home;
import com.dorriria.activity.Select_Record;
import com.dorriria.fragment.SetupPin;
import com.dorriria.fragment.groups.groupListActivity;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class memberRegVoter extends Fragment implements View.OnClickListener {

    /**
     * Cached root view: onCreateView inflates only while this is null, so when the fragment is
     * shown again the same views, with their typed text and picks, are returned.
     */
    public View view = null;
    public TextInputLayout Lay_State;
    public TextInputEditText EdAcgTitle,EdWardTitle,EdPollingTitle, EdAcg, EdState, EdLGA, EdWard, EdPolling;
    public ConnectionDetector conn;
    public SessionManager session;
    public SqlHelper sqlHelper;
    /**
     * VOTER_CARD is "1" when RYes is checked and "0" otherwise; it starts at "0", so a form where
     * the radio group is never touched submits "0".
     */
    public String COUNTRY_ID = "160",VOTER_CARD="0";
    public Button btnSubmit;
    /**
     * The SELECTED_* fields hold the ID returned by each picker, and "" means nothing is chosen
     * yet; onClick uses these to block a lower picker until the one above it is set.
     */
    public String SELECTED_STATE = "";
    public String SELECTED_LGA = "";
    public String SELECTED_WARD = "";
    public String SELECTED_POLLING = "";
    /**
     * Filled from the "tow" extra of the ward pick and sent with the polling unit list request, so
     * it must be set before that request is built.
     */
    public String MENU_ID = "";
    public String SELECTED_ACG = "";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * picker returned.
     */
    public static final int RE_STATE = 1001;
    public static final int RE_LGA = 1002;
    public static final int RE_WARD = 1003;
    public static final int RE_POLLING = 1004;
    public static final int RE_ACG = 1005;
    public AlertDialog alertDialog;
    public ArrayList<String> mSelectedItems;
    public RadioGroup RGroup;
    public AppCompatRadioButton RMmle, RFmamle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Theme is set on the host activity before inflating, and only on the first call, together
        // with the inflate and the view binding.
        if (view == null) {
            getActivity().setTheme(R.style.LoginRegis);
            view = inflater.inflate(R.layout.f_offline_registration_two, container, false);
            inView(view);

        }
        return view;
    }

    /**
     * Creates the session, connection and database helpers, binds the form views, and registers
     * this fragment as the click listener for the five picker fields and the submit button. All of
     * this must run before any click can reach onClick.
     */
    private void inView(View v) {
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        sqlHelper = new SqlHelper(getActivity());
        Lay_State = v.findViewById(R.id.Lay_State);

        EdAcgTitle = v.findViewById(R.id.EdAcgTitle);
        EdWardTitle = v.findViewById(R.id.EdWardTitle);
        EdPollingTitle = v.findViewById(R.id.EdPollingTitle);
        EdAcg = v.findViewById(R.id.EdAcg);
        EdState = v.findViewById(R.id.EdState);
        EdPolling = v.findViewById(R.id.EdPolling);
        EdLGA = v.findViewById(R.id.EdLGA);
        EdWard = v.findViewById(R.id.EdWard);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        RGroup = v.findViewById(R.id.RGroup);
        RMmle = v.findViewById(R.id.RMmle);
        RFmamle = v.findViewById(R.id.RFmamle);
        btnSubmit.setOnClickListener(this);
        EdPolling.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdLGA.setOnClickListener(this);
        EdWard.setOnClickListener(this);
        EdAcg.setOnClickListener(this);

        // Any checked id other than RYes, including the other button in the group, resets
        // VOTER_CARD to "0".
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                if(checkedId == R.id.RYes) {
                    VOTER_CARD="1";
                } else {
                    VOTER_CARD="0";
                }

            }
        });
        // Called last, after session has been created above.
        GetSessionValue();
    }

    /**
     * Each branch first clears appClass.rows_item, because that one shared list is what the picker
     * screens read; without the clear, rows from the previous list would be shown along with the
     * new ones. The branches are separate ifs, but v matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        if (v == EdState) {
            appClass.rows_item.clear();
            // When the local table has states, rows_item is replaced by that list and the picker
            // opens at once; when it is empty the list is fetched online, and the picker opens
            // from the reply.
            if (!(sqlHelper.getState().size() > 0)) {
                GetState();
            } else {
                appClass.rows_item = sqlHelper.getState();
                if (appClass.rows_item.size() > 0) {
                    Intent I = new Intent(getActivity(), Select_Record.class);
                    I.putExtra("title", "State");
                    startActivityForResult(I, RE_STATE);
                }
            }
        }
        // LGA, ward and polling unit lists are always fetched online, and each requires the pick
        // above it. For example, tapping Ward while SELECTED_LGA is "" only shows the toast and
        // sends no request.
        if (v == EdLGA) {
            appClass.rows_item.clear();
            if (!SELECTED_STATE.equalsIgnoreCase("")) {
                GetLga();

            } else {
                AppHelpers.showToast(this, "Select State First!!!", Toast.LENGTH_SHORT);
            }
        }
        if (v == EdWard) {
            appClass.rows_item.clear();
            if (!SELECTED_LGA.equalsIgnoreCase("")) {
                GetWard();

            } else {
                AppHelpers.showToast(this, "Select LGA First!!!", Toast.LENGTH_SHORT);
            }
        }
        if (v == EdPolling) {
            appClass.rows_item.clear();
            if (!SELECTED_WARD.equalsIgnoreCase("")) {
                GetPollingUnit();

            } else {
                AppHelpers.showToast(this, "Select Ward First!!!", Toast.LENGTH_SHORT);
            }
        }

        // The local group list path opens groupListActivity, while the online path in
        // RequestGetAgs opens Select_Record; both use RE_ACG, so onActivityResult handles either
        // result the same way.
        if (v == EdAcg) {
            appClass.rows_item.clear();
            if (!(sqlHelper.getGroup1().size() > 0)) {
                GetAgs();
            } else {
                appClass.rows_item.addAll(sqlHelper.getGroup1());
                if (appClass.rows_item.size() > 0) {
                    // The added row uses "Other" as both ID and name, so picking it sets
                    // SELECTED_ACG to "Other", which is what makes EdAcgTitle visible in
                    // onActivityResult.
                    Model_List_Values obj1 = new Model_List_Values("Other", "Other", "", "");
                    appClass.rows_item.add(obj1);
                    Intent I = new Intent(getActivity(), groupListActivity.class);
                    I.putExtra("title", "ACG");
                    startActivityForResult(I, RE_ACG);
                }
            }
        }

        // The three typed titles are read from their fields even when those fields are hidden;
        // EdAcgTitle is emptied when a non-Other ACG is picked, so its value is then "".
        if (v == btnSubmit) {
            if (FormValidation()) {
                modelOfflineData.state = SELECTED_STATE;
                modelOfflineData.lga = SELECTED_LGA;
                modelOfflineData.ward = SELECTED_WARD;
                modelOfflineData.polling = SELECTED_POLLING;
                modelOfflineData.acg = SELECTED_ACG;
                modelOfflineData.voterCard=VOTER_CARD;
                modelOfflineData.AcgTitle=EdAcgTitle.getText().toString();
                modelOfflineData.VotePollingTitle=EdPollingTitle.getText().toString();
                modelOfflineData.VoteWardTitle=EdWardTitle.getText().toString();
                SaveData();
            } else {
                AppHelpers.showToast(this, "Error in form ", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Checks only state and LGA, in that order, and stops at the first gap: with both empty, only
     * the state error is shown. Ward, polling unit and ACG may still be "", and they are then
     * submitted as empty values.
     */
    public boolean FormValidation() {
        RemoverError();
        if (EdState.getText().toString().equals("")) {
            Lay_State.setError("Please Select State!!");
            Lay_State.setErrorEnabled(true);
            Lay_State.requestFocus();
            return false;
        }
        if (EdLGA.getText().toString().equals("")) {
            AppHelpers.showToast(this, "Please select LGA!!", Toast.LENGTH_SHORT);
            return false;
        }
        // Reached only when both checks pass, so the state error is switched off before returning
        // true.
        Lay_State.setErrorEnabled(false);
        return true;
    }

    public void GetSessionValue() {
        HashMap<String, String> userDetail = session.getUserDetails();
        Boolean logginIn = session.isLoggedIn();
    }

    /**
     * Called at the start of each validation so an error from an earlier submit does not stay on
     * screen once the state is filled.
     */
    public void RemoverError() {
        Lay_State.setErrorEnabled(false);

    }



    /**
     * Each Get* method sends its request only when connected; offline, the tap does nothing and
     * shows no message. GetState sends a fixed CountryId rather than COUNTRY_ID.
     */
    public void GetState() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "loc-state-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("CountryId", "156");

            RequestGetState(params);
        }
    }

    /**
     * The LGA list is filtered by the chosen state ID; its rows arrive keyed by ProfileId.
     */
    public void GetLga() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "profile-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            params.put("StateId", SELECTED_STATE);

            RequestGetLga(params);
        }
    }

    /**
     * The ward list is filtered by SELECTED_LGA sent as ProfileId, which is the ProfileId of the
     * chosen LGA row.
     */
    public void GetWard() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "m-categories-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            params.put("ProfileId", SELECTED_LGA);

            RequestGetWard(params);
        }
    }

    /**
     * Needs both the ward ID and MENU_ID. If the ward pick gave no "tow" extra, MENU_ID is null
     * and goes into the request that way.
     */
    public void GetPollingUnit() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "m-location-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            params.put("MenuId", MENU_ID);
            params.put("CategoryId", SELECTED_WARD);

            RequestGetPollingUnit(params);
        }
    }

    /**
     * The ACG list is requested with no filter, so it does not depend on any location pick.
     */
    public void GetAgs() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "customer-acg-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);

            RequestGetAgs(params);
        }
    }
    /**
     * Builds the registration request only from modelOfflineData and appClass, not from the views,
     * so onClick must copy the picks into modelOfflineData first. It uses KEY_New and PASS_New,
     * while the list requests use KEY and PASS. The retry dialog calls this again, which rebuilds
     * the same request from the same static values.
     */
    public void SaveData() {
        RequestParams params = new RequestParams();
        params.put("act", "customer-register");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("FirstName", modelOfflineData.name);
        params.put("LastName", modelOfflineData.lname);
        params.put("Gender", modelOfflineData.gender);
        params.put("AgeGroup",  modelOfflineData.ageGroup);
        params.put("Phone", modelOfflineData.phone);
        params.put("Email", modelOfflineData.email);
        params.put("Latitude", modelOfflineData.latitude);
        params.put("Longitude", modelOfflineData.longitude);
        params.put("CountryId", modelOfflineData.country);
        params.put("StateId", modelOfflineData.state);
        params.put("CityId", "");
        params.put("VoteProfileId", modelOfflineData.lga);
        params.put("VoteCategoryId", modelOfflineData.ward);
        params.put("VoteLocationId", modelOfflineData.polling);
        params.put("DoHaveVoterCard", modelOfflineData.voterCard);
        params.put("AcgId", modelOfflineData.acg);
        params.put("OS", "Android");
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("DeviceIP", appClass.DEVICE_IMEI);
        params.put("DeviceManufacturer", appClass.DEVICE_MENUFACTURE);
        params.put("DeviceCode", "");
        params.put("Generic1", "");
        params.put("Generic2", "");
        params.put("AcgTitle", modelOfflineData.AcgTitle);
        params.put("VoteCategoryTitle", modelOfflineData.VoteWardTitle);
        params.put("VoteLocationTitle", modelOfflineData.VotePollingTitle);
        params.put("AppUKey", modelOfflineData.AppUKey);

        RSaveOfflineData(params);
    }

    /**
     * Every request method here follows the same flow: a client that shows a progress bar, a log
     * of the URL and params, a 30 second timeout, then a POST to appClass.BASE_URLC.
     */
    private void RSaveOfflineData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The body is decoded as UTF-8 before it is parsed as JSON; a non-JSON body
                    // throws and ends in the generic toast below.
                    String s = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(s);
                    // optBoolean gives false when Status is missing or not a boolean, so such
                    // replies take the error branch. There, a missing Message throws and a
                    // generic toast is shown.
                    Boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        // The token and IsPinSetup are stored before the dialog opens. If Token,
                        // CustomerInfo, AccountId or IsPinSetup is missing, an exception is thrown
                        // and caught below, which shows a generic toast. The progress bar is already
                        // dismissed by then.
                        session.setPreferences(getActivity(), "USER_TOKEN", jsonObject.getString("Token"));
                        JSONObject customerInfoJsonObj = new JSONObject(jsonObject.getString("CustomerInfo"));
                        String AccountId = customerInfoJsonObj.getString("AccountId");
                        session.setPreferences(getActivity(), "IsPinSetup", customerInfoJsonObj.getString("IsPinSetup"));
                        // AccountId is shown in the dialog as the membership value, and it is
                        // passed on as "uid" when the dialog moves on to SetupPin.
                        AlertDialog_Message("Registration submitted successfully.", AccountId, getActivity());

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
                                .setContentText(jsonObject.getString("Message"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        pDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Server Error");
                    AppHelpers.showToastFromActivityResource(memberRegVoter.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport failure, such as a timeout or an error status, opens the retry
                // dialog instead of a toast, so the user can resend the same registration.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                openRetryDialog();
            }
        });
    }


    /**
     * Each record becomes a row of AcgId and Title. The "Other" row is added only when at least
     * one record came back, so an empty list opens no picker and shows no message.
     */
    private void RequestGetAgs(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        JSONArray jArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject data_obj = jArray.getJSONObject(i);
                            Model_List_Values obj = new Model_List_Values(data_obj.getString("AcgId"), data_obj.getString("Title"), "", "");
                            appClass.rows_item.add(obj);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values obj1 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(obj1);
                            Intent I = new Intent(getActivity(), Select_Record.class);
                            I.putExtra("title", "ACG");
                            startActivityForResult(I, RE_ACG);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // If Message is missing here, getString throws and the catch below only
                        // logs it, so the user sees nothing.
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors in a list reply are only logged and the progress bar is closed;
                    // no picker opens and no toast is shown.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // getActivity() is read once and that value is used for both the dismiss and the
                // toast.
                FragmentActivity activity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromActivityResource(memberRegVoter.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Rows carry ProfileId, Title and the record's StateId. Unlike the ward and polling lists, no
     * "Other" row is added, so an LGA must be one of the listed ones.
     */
    private void RequestGetLga(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FragmentActivity activity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromActivityResource(memberRegVoter.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        JSONArray jArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject data_obj = jArray.getJSONObject(i);
                            Model_List_Values obj = new Model_List_Values(data_obj.getString("ProfileId"), data_obj.getString("Title"), data_obj.getString("StateId"), "");
                            appClass.rows_item.add(obj);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent I = new Intent(getActivity(), Select_Record.class);
                            I.putExtra("title", "LGA");
                            startActivityForResult(I, RE_LGA);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    /**
     * SELECTED_WARD is read when the reply arrives, not when the request was sent, so each row's
     * third value is the ward chosen at that moment.
     */
    private void RequestGetPollingUnit(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FragmentActivity activity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromActivityResource(memberRegVoter.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        JSONArray jArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject data_obj = jArray.getJSONObject(i);
                            Model_List_Values obj = new Model_List_Values(data_obj.getString("LocationId"), data_obj.getString("Title"), SELECTED_WARD, "");
                            appClass.rows_item.add(obj);
                        }
                        if (appClass.rows_item.size() > 0) {
                            // Like the ward list, the "Other" row is appended after the records,
                            // so it is always the last choice.
                            Model_List_Values obj1 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(obj1);
                            Intent I = new Intent(getActivity(), Select_Record.class);
                            I.putExtra("title", "Polling Unit");
                            startActivityForResult(I, RE_POLLING);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    /**
     * State rows take their name from the "State" key rather than "Title". The rows are not saved
     * to SqlHelper here, so while the local table is empty each tap on the state field sends this
     * request again.
     */
    private void RequestGetState(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FragmentActivity activity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromActivityResource(memberRegVoter.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        JSONArray jArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject data_obj = jArray.getJSONObject(i);
                            Model_List_Values obj = new Model_List_Values(data_obj.getString("StateId"), data_obj.getString("State"), "", "");
                            appClass.rows_item.add(obj);
                        }

                        if (appClass.rows_item.size() > 0) {
                            Intent I = new Intent(getActivity(), Select_Record.class);
                            I.putExtra("title", "State");
                            startActivityForResult(I, RE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    /**
     * Each row's fourth value is the record's MenuId; the ward branch of onActivityResult then
     * reads MENU_ID from the "tow" extra of the result.
     */
    private void RequestGetWard(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FragmentActivity activity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromActivityResource(memberRegVoter.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONObject jsonObject = new JSONObject(s);
                    Boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        JSONArray jArray = jsonObject.getJSONArray("Records");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject data_obj = jArray.getJSONObject(i);
                            Model_List_Values obj = new Model_List_Values(data_obj.getString("CategoryId"), data_obj.getString("Title"), SELECTED_LGA, data_obj.getString("MenuId"));
                            appClass.rows_item.add(obj);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values obj1 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(obj1);
                            Intent I = new Intent(getActivity(), Select_Record.class);
                            I.putExtra("title", "Ward");
                            startActivityForResult(I, RE_WARD);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }


    /**
     * Returns the Uri given by AppHelpers.saveBitmapToGallery for the bitmap, saved with the title
     * "Title".
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    /**
     * Returns "" when there is no content resolver or the query gives no cursor; otherwise it
     * returns the DATA column of the first row as read by AppHelpers.readFirstString.
     */
    public String getRealPathFromURI(Uri uri) {


        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {

                return AppHelpers.readFirstString(cursor, MediaStore.Images.Media.DATA);
            }
        }
        return "";
    }


    /**
     * Encodes the bitmap as a full quality JPEG and then as Base64.DEFAULT, which puts line breaks
     * into the output string.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String encodedImage = null;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * Only RESULT_OK results are handled, so backing out of a picker leaves every field and ID as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getActivity();

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RE_STATE) {
                // SELECTED_STATE takes the value AppHelpers.setTextFromExtra returns for the Name
                // and ID extras, and the plain name is also kept in appClass.MemberState for the
                // summary dialog.
                SELECTED_STATE = AppHelpers.setTextFromExtra(data, "Name", EdState, "ID");
                appClass.MemberState=data.getStringExtra("Name");
                // A new state clears LGA, ward, menu ID, polling unit and ACG, both on screen and
                // in the appClass Member* copies, so no pick tied to the old state can be
                // submitted or shown in the summary.
                appClass.MemberLga="";
                EdLGA.setText("");
                SELECTED_LGA="";
                appClass.MemberWard="";
                EdWard.setText("");
                SELECTED_WARD="";
                MENU_ID="";
                appClass.MemberPolling="";
                EdPolling.setText("");
                SELECTED_POLLING="";
                EdAcg.setText("");
                SELECTED_ACG="";
                EdAcgTitle.setVisibility(View.GONE);

            }
            // A new LGA clears ward, menu ID and polling unit, but keeps the ACG, which is cleared
            // only by a new state.
            if (requestCode == RE_LGA) {
                appClass.MemberLga=data.getStringExtra("Name");
                SELECTED_LGA = AppHelpers.setTextFromExtra(data, "Name", EdLGA, "ID");
                appClass.MemberWard="";
                EdWard.setText("");
                SELECTED_WARD="";
                MENU_ID="";
                appClass.MemberPolling="";
                EdPolling.setText("");
                SELECTED_POLLING="";

            }
            if (requestCode == RE_WARD) {
                appClass.MemberWard=data.getStringExtra("Name");
                SELECTED_WARD = AppHelpers.setTextFromExtra(data, "Name", EdWard, "ID");
                // MENU_ID is taken from the "tow" extra and is later sent with the polling unit
                // request.
                MENU_ID = data.getStringExtra("tow");
                // Both branches clear the polling unit, because it belongs to the old ward; they
                // differ only in whether the ward and polling title fields are shown. For example,
                // picking the "Other" row sets SELECTED_WARD to "Other" and shows both title
                // fields.
                if(SELECTED_WARD.equalsIgnoreCase("Other")) {
                    EdWardTitle.setVisibility(View.VISIBLE);
                    EdPollingTitle.setVisibility(View.VISIBLE);
                    appClass.MemberPolling="";
                    EdPolling.setText("");
                    SELECTED_POLLING="";
                }else{
                    EdWardTitle.setVisibility(View.GONE);
                    EdPollingTitle.setVisibility(View.GONE);
                    appClass.MemberPolling="";
                    EdPolling.setText("");
                    SELECTED_POLLING="";
                }

            }
            if (requestCode == RE_POLLING) {
                appClass.MemberPolling=data.getStringExtra("Name");
                SELECTED_POLLING = AppHelpers.setTextFromExtra(data, "Name", EdPolling, "ID");
                // Choosing "Other" shows the polling title field; any listed unit hides it again.
                if(SELECTED_POLLING.equalsIgnoreCase("Other")) {
                    EdPollingTitle.setVisibility(View.VISIBLE);
                }else{
                    EdPollingTitle.setVisibility(View.GONE);
                }

            }
            if (requestCode == RE_ACG) {
                SELECTED_ACG = AppHelpers.setTextFromExtra(data, "Name", EdAcg, "ID");
                // A listed ACG hides the title field and also empties it, so text typed for
                // "Other" is not submitted with a real ACG ID.
                if(SELECTED_ACG.equalsIgnoreCase("Other")) {
                    EdAcgTitle.setVisibility(View.VISIBLE);
                }else{
                    EdAcgTitle.setVisibility(View.GONE);
                    EdAcgTitle.setText("");
                }
            }
        }
    }
    /**
     * Shows the registration summary: txt as the title, s as the membership value, the name and
     * phone from modelOfflineData, and the location names from the appClass Member* fields, which
     * onActivityResult keeps in line with the picks. The builder is made cancelable, but
     * setCancelable(false) on the dialog then applies, so only the three buttons close it. If
     * show() throws, the error is only printed and the views are still filled. The context must be
     * a Home, because every button casts it to one.
     */
    public void AlertDialog_Message(String txt, String s,Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.alert_dailog_member_save, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setView(convertView);
        dialog.setCancelable(true);
        AlertDialog alertDialog = dialog.create();

        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().
                setWindowAnimations(R.style.DialogAnimation);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvSurname = (TextView) convertView.findViewById(R.id.tvSurname);
        TextView tvFName = (TextView) convertView.findViewById(R.id.tvFname);
        TextView tvState = (TextView) convertView.findViewById(R.id.tvState);
        TextView tvWard = (TextView) convertView.findViewById(R.id.tvWard);
        TextView tvLGA = (TextView) convertView.findViewById(R.id.tvLGA);
        TextView tvPU = (TextView) convertView.findViewById(R.id.tvPU);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        TextView tvMemberShip = (TextView) convertView.findViewById(R.id.tvMemberShip);
        ImageView imgClose = (ImageView) convertView.findViewById(R.id.imgClose);
        Button btnClose = (Button) convertView.findViewById(R.id.btnClose);
        Button btnPrint = (Button) convertView.findViewById(R.id.btnPrint);
        tvTitle.setText(txt);
        tvMemberShip.setText(s);
        tvSurname.setText(modelOfflineData.lname);
        tvFName.setText(modelOfflineData.name);
        tvPhone.setText(modelOfflineData.phone);
        tvLGA.setText(appClass.MemberLga);
        tvState.setText(appClass.MemberState);
        tvWard.setText(appClass.MemberWard);
        tvPU.setText(appClass.MemberPolling);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelOfflineData modelOfflineData = new modelOfflineData();
                ((Home) context).ClearFragment();
                // Close and the close icon do the same thing: they clear the fragment stack on
                // Home, open SetupPin with the account ID as "uid", and then dismiss the dialog.
                Fragment newFragment = new SetupPin();
                Bundle bundle = new Bundle();
                bundle.putString("uid", s);
                ((Home) context).FragmentTransaction(newFragment, bundle);
                alertDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelOfflineData modelOfflineData = new modelOfflineData();
                ((Home) context).ClearFragment();
                Fragment newFragment = new SetupPin();
                Bundle bundle = new Bundle();
                bundle.putString("uid", s);
                ((Home) context).FragmentTransaction(newFragment, bundle);
                alertDialog.dismiss();
            }
        });

        // Unlike the close buttons, this replaces the screen with a new memberRegister fragment
        // and passes no bundle, so no account ID is handed on.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) context).ClearFragment();
                Fragment newFragment = new memberRegister();
                ((Home) context).FragmentTransaction(newFragment);
                alertDialog.dismiss();
            }
        });


    }
    /**
     * Non-cancelable retry dialog whose button stays disabled for 10 seconds. Each tick shows the
     * whole seconds left, rounded down, so a tick at 8998 ms shows "8". A press checks the
     * connection again: when connected it resends through SaveData, and otherwise it only shows a
     * toast, so the user then has to submit the form again.
     */
    private void openRetryDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_retry);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = dialog.getWindow().findViewById(R.id.submit);
        button.setEnabled(false);
        TextView textView = dialog.getWindow().findViewById(R.id.lblCount);
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                textView.setText(l / 1000 + "");
                setTvZoomInOutAnimation(textView);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);

            }
        }.start();
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (conn.isConnectedToInternet()) {
                SaveData();
            } else {
                Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Animates the text size from 20 to 13 over 900 ms and repeats it twice, so three runs take
     * 2700 ms. Because a new animator starts on every 1000 ms tick, earlier ones are still running
     * and all of them set the size at once.
     */
    private void setTvZoomInOutAnimation(TextView textView) {
        ValueAnimator zoomAnimator =
                ValueAnimator.ofFloat(20, 13);
        zoomAnimator.setDuration(900);
        zoomAnimator.addUpdateListener(animation -> {
            textView.setTextSize((float) animation.getAnimatedValue());
        });
        zoomAnimator.setRepeatCount(2);
        zoomAnimator.start();
    }

    /**
     * Only calls super; nothing else is set up here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }
}
