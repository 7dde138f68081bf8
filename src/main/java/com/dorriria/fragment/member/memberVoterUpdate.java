/*
 * Lets a signed-in user edit their voting details: a chain of State, LGA, Ward and Polling Unit
 * choices plus an ACG choice and a voter-card flag. When the view is first built, it wires the
 * listeners and fetches the account's stored details to prefill the fields and the SELECTED_* ids.
 * For State, LGA, Ward and Polling Unit, a click clears the shared appClass.rows_item list, posts
 * a list request, fills the list from the response's "Records" array and opens Select_Record for a
 * result. onActivityResult stores the chosen id, shows the name and clears every choice below it.
 * Submit checks the form, copies the choices into modelOfflineData and posts them.
 */
package com.dorriria.fragment.member;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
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
import com.dorriria.fragment.groups.groupListActivity;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single onClick serves the submit button and every picker
 * field, telling them apart by comparing the clicked View by reference.
 */
public class memberVoterUpdate extends Fragment implements View.OnClickListener{
    /**
     * Holds the inflated layout so onCreateView inflates it and wires it up only once, returning
     * the same View on later calls.
     */
    public View view = null;
    public SqlHelper sqlHelper;
    public ConnectionDetector conn;
    public TextView TextTitleView;
    public SessionManager sessionManager;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * picker returned, and each list handler opens its screen with its own code.
     */
    public static final int RE_STATE = 1001;
    public static final int RE_LGA = 1002;
    public static final int RE_WARD = 1003;
    public static final int RE_POLLING = 1004;
    public static final int RE_ACG = 1005;
    public String COUNTRY_ID = "160";
    /**
     * Sent as DoHaveVoterCard; it stays "0" until the radio group's listener writes a value.
     */
    public String VOTER_CARD = "0";
    /**
     * Ids of the current choices, where an empty string means nothing is chosen; onClick refuses
     * to load a level until the level above is non-empty. MENU_ID is set only when a ward is
     * picked and goes into the polling-unit request.
     */
    public String SELECTED_STATE = "", SELECTED_LGA = "", SELECTED_WARD = "", SELECTED_POLLING = "", MENU_ID = "", SELECTED_ACG = "";
    public TextInputLayout  Lay_State;

    public TextInputEditText EdPolling, EdState, EdLGA, EdWard, EdAcg,
    EdAcgTitle, EdWardTitle, EdPollingTitle;

    public Button btnSubmit;

    public RadioGroup RGroup;
    public AppCompatRadioButton RMmle,RFmamle;

    public ArrayList<String> mSelectedItems;

    /**
     * Builds the account-details request with the KEY_New/PASS_New credentials, the session Token
     * and the device id. Unlike the list fetches it does not check connectivity first; inView
     * calls it once.
     */
    public void GetAccount() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", sessionManager.getPreferences(getActivity(), "Token"));
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("act", "customer-my-info");
        GetAccountDetails(params);
    }

    public void GetAgs() {
        // When there is no connection, the list fetches do nothing at all: no request is sent and
        // no message is shown.
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "customer-acg-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            RequestGetAgs(params);
        }
    }

    /**
     * Lists the LGAs under SELECTED_STATE; onClick calls this only after checking that a state is
     * chosen.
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
     * Sends both MENU_ID and the ward id. After the account prefill, MENU_ID stays empty until the
     * user picks a ward through the picker, so in that case MenuId goes out empty.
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
     * The CountryId here is a fixed literal and does not come from the COUNTRY_ID field.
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
     * Lists the wards under SELECTED_LGA, which is sent as ProfileId.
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
     * Reads every value from modelOfflineData, which onClick fills just before this call. CityId
     * is always sent empty, and the request uses the same KEY_New credentials as GetAccount.
     */
    public void SaveData() {
        RequestParams params = new RequestParams();
        params.put("act", "customer-update-vote-details");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("StateId", modelOfflineData.state);
        params.put("CityId", "");
        params.put("VoteProfileId", modelOfflineData.lga);
        params.put("VoteCategoryId", modelOfflineData.ward);
        params.put("VoteLocationId", modelOfflineData.polling);
        params.put("DoHaveVoterCard", modelOfflineData.voterCard);
        params.put("AcgId", modelOfflineData.acg);
        params.put("OS", "Android");
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("Token", sessionManager.getPreferences(getActivity(), "Token"));

        // The free-text titles are sent on every save, whether or not their fields are visible.
        params.put("AcgTitle", modelOfflineData.AcgTitle);
        params.put("VoteCategoryTitle", modelOfflineData.VoteWardTitle);
        params.put("VoteLocationTitle", modelOfflineData.VotePollingTitle);
        RSaveOfflineData(params);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The checks are separate ifs rather than else-ifs, so each branch tests the clicked view on
     * its own. Each of the State, LGA, Ward and Polling Unit pickers empties the shared list
     * before fetching.
     */
    @Override
    public void onClick(View view) {
        if (view == EdState) {
            // The response handlers only append to appClass.rows_item, so without this clear the
            // picker would show the old level's entries mixed with the new ones.
            appClass.rows_item.clear();
            GetState();
        }
        if (view == EdLGA) {
            appClass.rows_item.clear();
            if (!SELECTED_STATE.equalsIgnoreCase("")) {
                GetLga();
            } else {
                AppHelpers.showToast(memberVoterUpdate.this, "Select State First!!!", Toast.LENGTH_SHORT);
            }
        }
        if (view == EdWard) {
            appClass.rows_item.clear();
            if (!SELECTED_LGA.equalsIgnoreCase("")) {
                GetWard();
            } else {
                AppHelpers.showToast(memberVoterUpdate.this, "Select LGA First!!!", Toast.LENGTH_SHORT);
            }
        }

        if (view == EdPolling) {
            appClass.rows_item.clear();
            if (!SELECTED_WARD.equalsIgnoreCase("")) {
                GetPollingUnit();
            } else {
                AppHelpers.showToast(memberVoterUpdate.this, "Select Ward First!!!", Toast.LENGTH_SHORT);
            }
        }
        // ACG does not go through the shared list: it opens groupListActivity directly, and the
        // choice comes back under RE_ACG.
        if (view == EdAcg) {
            Intent intent = new Intent(getActivity(), groupListActivity.class);
            intent.putExtra("title", "ACG");
            startActivityForResult(intent, RE_ACG);
        }

        // FormValidation checks only State and LGA, so an empty ward, polling unit or ACG is sent
        // as an empty string.
        if(view==btnSubmit){
            if(FormValidation()){

                // Copies the current selections into modelOfflineData, because SaveData reads its
                // parameters from there and not from these fields.
                modelOfflineData.state=SELECTED_STATE;
                modelOfflineData.lga=SELECTED_LGA;
                modelOfflineData.ward=SELECTED_WARD;
                modelOfflineData.polling=SELECTED_POLLING;
                modelOfflineData.acg=SELECTED_ACG;
                modelOfflineData.voterCard=VOTER_CARD;

                modelOfflineData.AcgTitle=EdAcgTitle.getText().toString();
                modelOfflineData.VotePollingTitle=EdPollingTitle.getText().toString();
                modelOfflineData.VoteWardTitle=EdWardTitle.getText().toString();
                SaveData();
            }else{
                AppHelpers.showToast(memberVoterUpdate.this,"Error in form ",Toast.LENGTH_SHORT);
            }

        }

    }

    /**
     * Prefills the form with the account's stored choices and sets the matching SELECTED_* ids. It
     * goes through the static accessors because the code runs inside the anonymous handler.
     */
    private void GetAccountDetails(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        // 30 * 1000 ms gives a 30-second timeout.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The progress indicator is closed before parsing, so a parse failure below
                    // does not leave it on screen.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("Response", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    // optBoolean gives false when "Status" is missing or is not a boolean, so such
                    // a reply skips the prefill without any message.
                    if (js.optBoolean("Status")) {

                        // getString returns the JSON text of the nested object, which is parsed
                        // again here to read the customer fields.
                        JSONObject userInfoJSON = new JSONObject(js.getString("CustomerInfo"));

                        // getString throws if a key is missing. The remaining fields are then
                        // skipped, while the fields set before the missing key keep their new
                        // values; for example, a reply without "VoteCategoryId" fills state and
                        // LGA but leaves ward, polling and ACG as they were.
                        setSelectedState(memberVoterUpdate.this, userInfoJSON.getString("StateId"));
                        getEdState(memberVoterUpdate.this).setText(userInfoJSON.getString("State"));

                        setSelectedLga(memberVoterUpdate.this, userInfoJSON.getString("VoteProfileId"));
                        getEdLGA(memberVoterUpdate.this).setText(userInfoJSON.getString("VoteProfileTitle"));

                        setSelectedWard(memberVoterUpdate.this, userInfoJSON.getString("VoteCategoryId"));
                        getEdWard(memberVoterUpdate.this).setText(userInfoJSON.getString("VoteCategoryTitle"));

                        setSelectedPolling(memberVoterUpdate.this, userInfoJSON.getString("VoteLocationId"));
                        getEdPolling(memberVoterUpdate.this).setText(userInfoJSON.getString("VoteLocationTitle"));

                        setSelectedAcg(memberVoterUpdate.this, userInfoJSON.getString("AcgId"));
                        getEdAcg(memberVoterUpdate.this).setText(userInfoJSON.getString("AcgTitle"));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On a network or HTTP failure, the progress indicator is closed and a generic
                // error toast is shown.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


            }

        });
    }

    /**
     * Posts the edited details. A true Status shows the server's Message as a toast; any other
     * Status shows it in an error dialog that the user must confirm.
     */
    private void RSaveOfflineData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("RegOfflineSave", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    if (js.optBoolean("Status")) {

                        Toast.makeText(getActivity(), js.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
                                .setContentText(js.getString("Message"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The OK button only closes the dialog; the form stays on
                                        // screen so the user can correct it and submit again.
                                        alertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());

                AppHelpers.showToastFromResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }

        });
    }

    /**
     * Fills the shared list with ACG entries (AcgId, Title) and opens Select_Record under RE_ACG.
     * Nothing in the onClick paths calls this, because the ACG click opens groupListActivity
     * directly.
     */
    private void RequestGetAgs(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("Response: ", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    if (js.optBoolean("Status")) {
                        JSONArray ContactLstIDs = js.getJSONArray("Records");
                        for (int i = 0; i < ContactLstIDs.length(); i++) {
                            JSONObject c = ContactLstIDs.getJSONObject(i);
                            Model_List_Values model_1 = new Model_List_Values(c.getString("AcgId"), c.getString("Title"), "", "");
                            appClass.rows_item.add(model_1);
                        }
                        // The check counts the whole shared list, not only this response. When the
                        // list starts empty, a reply with 3 records yields 4 entries, with "Other"
                        // last; with 0 records no "Other" is added and no picker opens.
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values model_1 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(model_1);

                            Intent city_intent = new Intent(getActivity(), Select_Record.class);
                            city_intent.putExtra("title", "ACG");
                            startActivityForResult(city_intent, RE_ACG);

                        }

                    } else {

                        // A false Status shows the server's Message and does not open a picker.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), js.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // A parse failure is logged and the progress indicator is closed; the user
                    // gets no message.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Turns each LGA record into (ProfileId, Title, StateId, "") and opens the picker under
     * RE_LGA. Unlike the ward, polling and ACG lists, no "Other" entry is added here.
     */
    private void RequestGetLga(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("Response: ", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    if (js.optBoolean("Status")) {
                        JSONArray ContactLstIDs = js.getJSONArray("Records");
                        for (int i = 0; i < ContactLstIDs.length(); i++) {
                            JSONObject c = ContactLstIDs.getJSONObject(i);
                            Model_List_Values model_1 = new Model_List_Values(c.getString("ProfileId"), c.getString("Title"), c.getString("StateId"), "");
                            appClass.rows_item.add(model_1);
                        }
                        // A true Status with an empty "Records" array (and a list that started
                        // empty) opens nothing and shows no message.
                        if (appClass.rows_item.size() > 0) {
                            Intent city_intent = new Intent(getActivity(), Select_Record.class);
                            city_intent.putExtra("title", "LGA");
                            startActivityForResult(city_intent, RE_LGA);
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), js.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


            }

        });
    }

    /**
     * The third slot of each polling entry is the ward id currently chosen, read through the
     * static accessor because this runs inside the anonymous handler.
     */
    private void RequestGetPollingUnit(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("Response: ", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    if (js.optBoolean("Status")) {
                        JSONArray ContactLstIDs = js.getJSONArray("Records");
                        for (int i = 0; i < ContactLstIDs.length(); i++) {
                            JSONObject c = ContactLstIDs.getJSONObject(i);
                            Model_List_Values model_1 = new Model_List_Values(c.getString("LocationId"), c.getString("Title"), getSelectedWard(memberVoterUpdate.this), "");
                            appClass.rows_item.add(model_1);
                        }
                        // The "Other" entry is added after the server records, so it is always
                        // last and is only added when the list is non-empty.
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values model_1 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(model_1);
                            Intent city_intent = new Intent(getActivity(), Select_Record.class);
                            city_intent.putExtra("title", "Polling Unit");
                            startActivityForResult(city_intent, RE_POLLING);

                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), js.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


            }

        });
    }

    /**
     * Each state record becomes (StateId, State, "", ""); note that the title comes from the
     * "State" key rather than "Title".
     */
    private void RequestGetState(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("Response: ", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    if (js.optBoolean("Status")) {
                        JSONArray ContactLstIDs = js.getJSONArray("Records");
                        for (int i = 0; i < ContactLstIDs.length(); i++) {
                            JSONObject c = ContactLstIDs.getJSONObject(i);
                            Model_List_Values model_1 = new Model_List_Values(c.getString("StateId"), c.getString("State"), "", "");
                            appClass.rows_item.add(model_1);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent city_intent = new Intent(getActivity(), Select_Record.class);
                            city_intent.putExtra("title", "State");
                            startActivityForResult(city_intent, RE_STATE);
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), js.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);


            }

        });
    }

    /**
     * Ward entries carry the current LGA id in the third slot and the record's MenuId in the
     * fourth. After the user picks, onActivityResult reads MENU_ID from the "tow" extra of the
     * result.
     */
    private void RequestGetWard(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(memberVoterUpdate.this, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String SuccessResponse = new String(response, "UTF-8");
                    Log.e("Response: ", SuccessResponse);

                    JSONObject js = new JSONObject(SuccessResponse);
                    if (js.optBoolean("Status")) {
                        JSONArray ContactLstIDs = js.getJSONArray("Records");
                        for (int i = 0; i < ContactLstIDs.length(); i++) {
                            JSONObject c = ContactLstIDs.getJSONObject(i);
                            Model_List_Values model_1 = new Model_List_Values(c.getString("CategoryId"), c.getString("Title"), getSelectedLga(memberVoterUpdate.this), c.getString("MenuId"));
                            appClass.rows_item.add(model_1);
                        }
                        // As with polling units, "Other" is added only after at least one ward
                        // came back, so an empty ward list opens no picker.
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values model_1 = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(model_1);
                            Intent city_intent = new Intent(getActivity(), Select_Record.class);
                            city_intent.putExtra("title", "Ward");
                            startActivityForResult(city_intent, RE_WARD);

                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), js.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(memberVoterUpdate.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }

        });
    }



    /**
     * These static accessors take the fragment explicitly so the anonymous HTTP handlers can reach
     * its fields through memberVoterUpdate.this. Each setter returns the value it just assigned,
     * because a Java assignment is itself an expression.
     */
    public static TextInputEditText getEdAcg(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.EdAcg;
    }



    /**
     * Called from the radio group listener with "1" or "0"; it also returns the stored value.
     */
    public static String setVoterCard(memberVoterUpdate memberVoterUpdate, String s) {
        return memberVoterUpdate.VOTER_CARD=s;
    }

    public static TextInputEditText getEdState(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.EdState;
    }

    public static String setSelectedState(memberVoterUpdate memberVoterUpdate, String string) {
        return memberVoterUpdate.SELECTED_STATE=string;
    }




    public static String getSelectedLga(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.SELECTED_LGA;
    }
    public static String setSelectedLga(memberVoterUpdate memberVoterUpdate, String string) {
        return memberVoterUpdate.SELECTED_LGA=string;
    }
    public static TextInputEditText getEdLGA(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.EdLGA;
    }
    public static String setSelectedWard(memberVoterUpdate memberVoterUpdate, String string) {
        return memberVoterUpdate.SELECTED_WARD=string;
    }

    public static String getSelectedWard(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.SELECTED_WARD;
    }
    public static String setSelectedPolling(memberVoterUpdate memberVoterUpdate, String string) {
        return memberVoterUpdate.SELECTED_POLLING=string;
    }
    public static TextInputEditText getEdWard(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.EdWard;
    }
    public static String setSelectedAcg(memberVoterUpdate memberVoterUpdate, String string) {
        return memberVoterUpdate.SELECTED_ACG=string;
    }
    public static TextInputEditText getEdPolling(memberVoterUpdate memberVoterUpdate) {
        return memberVoterUpdate.EdPolling;
    }

    /**
     * Sets up the helpers before anything uses them, finds and wires the views, and only then
     * calls GetAccount. That order matters, because the account reply writes into EdState and the
     * other fields, and the request reads the Token through sessionManager.
     */
    private void inView(View v) {
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        sqlHelper = new SqlHelper(getActivity());
        TextTitleView=(TextView)v.findViewById(R.id.TextTitleView);

        TextTitleView.setText("Edit - My Voting Details");


        Lay_State = (TextInputLayout) v.findViewById(R.id.Lay_State);

        EdAcgTitle = (TextInputEditText) v.findViewById(R.id.EdAcgTitle);
        EdWardTitle = (TextInputEditText) v.findViewById(R.id.EdWardTitle);
        EdPollingTitle = (TextInputEditText) v.findViewById(R.id.EdPollingTitle);
        EdAcg = (TextInputEditText) v.findViewById(R.id.EdAcg);
        EdState = (TextInputEditText) v.findViewById(R.id.EdState);
        EdPolling = (TextInputEditText) v.findViewById(R.id.EdPolling);
        EdLGA = (TextInputEditText) v.findViewById(R.id.EdLGA);
        EdWard = (TextInputEditText) v.findViewById(R.id.EdWard);

        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);


        RGroup = (RadioGroup) v.findViewById(R.id.RGroup);
        RMmle = (AppCompatRadioButton) v.findViewById(R.id.RMmle);
        RFmamle = (AppCompatRadioButton) v.findViewById(R.id.RFmamle);


        btnSubmit.setOnClickListener(this);

        EdPolling.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdLGA.setOnClickListener(this);
        EdWard.setOnClickListener(this);
        EdAcg.setOnClickListener(this);

        // The account prefill never reads or sets this group, so VOTER_CARD stays "0" until the
        // user checks an option.
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // voter card flag: "1" when "Yes" is checked
                setVoterCard(memberVoterUpdate.this, checkedId == R.id.RYes ? "1" : "0");
            }
        });

        // The values these session calls return are not kept.
        GetSessionValue();
        GetAccount();

    }


    /**
     * Tests the displayed text of the State and LGA fields, not the SELECTED_* ids. Both are set
     * together by the prefill and by the pickers. Only a missing state puts an error on the layout
     * and moves focus there; a missing LGA only shows a toast.
     */
    public boolean FormValidation() {
        // Clears any state error left from an earlier submit, so a valid form no longer shows it.
        RemoverError();

        if (EdState.getText().toString().equals("")) {
            Lay_State.setError("Please Select State!!");
            Lay_State.setErrorEnabled(true);
            Lay_State.requestFocus();
            return false;
        } else if (EdLGA.getText().toString().equals("")) {
            AppHelpers.showToast(memberVoterUpdate.this, "Please select LGA!!", Toast.LENGTH_SHORT);
            return false;
        }

       else {
            Lay_State.setErrorEnabled(false);
            return true;
        }
    }

    public void GetSessionValue() {
        sessionManager.getUserDetails();
        sessionManager.isLoggedIn();
    }

    /**
     * Clears only the state layout error, which is the only inline error FormValidation ever sets.
     */
    public void RemoverError() {

        Lay_State.setErrorEnabled(false);
    }

    /**
     * Returns the Uri that AppHelpers gives back after saving the bitmap to the gallery with the
     * title "Title".
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);


    }

    /**
     * Returns "" when there is no content resolver or the query returns no cursor; otherwise it
     * reads the MediaStore DATA column through the helper.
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

    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps as much detail as the format allows; Base64.DEFAULT output
        // includes padding and line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * Handles the results of all picker screens. Only RESULT_OK is processed, so backing out of a
     * picker leaves every choice unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();

        // A choice at one level clears every level below it, so the form never keeps, for example,
        // a ward from an LGA that is no longer chosen.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == RE_STATE) {
                // The helper receives the result Intent, the "Name" and "ID" extra keys and the
                // field; its return value is stored as the state id, and the name is also copied
                // into appClass.MemberState.
                SELECTED_STATE = AppHelpers.setTextFromExtra(data, "Name", EdState, "ID");
                appClass.MemberState = data.getStringExtra("Name");
                // A new state clears the LGA, ward, MENU_ID, polling unit and ACG, and hides the
                // ACG title field.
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
                EdAcg.setText("");
                SELECTED_ACG = "";
                EdAcgTitle.setVisibility(View.GONE);
            }
            // A new LGA clears the ward, MENU_ID and polling unit but keeps the ACG choice.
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
            if (requestCode == RE_WARD) {
                appClass.MemberWard = data.getStringExtra("Name");
                SELECTED_WARD = AppHelpers.setTextFromExtra(data, "Name", EdWard, "ID");
                MENU_ID = data.getStringExtra("tow");
                // Choosing "Other" as the ward shows the free-text fields for both ward and
                // polling unit. Any ward choice clears the polling unit, so the user must pick one
                // again for the new ward.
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
            if (requestCode == RE_POLLING) {
                appClass.MemberPolling = data.getStringExtra("Name");
                SELECTED_POLLING = AppHelpers.setTextFromExtra(data, "Name", EdPolling, "ID");
                // Only the polling title field is toggled here. If the ward is "Other" and a
                // listed polling unit is then picked, the polling title field is hidden while the
                // ward title field stays visible.
                if (SELECTED_POLLING.equalsIgnoreCase("Other")) {
                    EdPollingTitle.setVisibility(View.VISIBLE);
                } else {
                    EdPollingTitle.setVisibility(View.GONE);
                }
            }

            if (requestCode == RE_ACG) {
                SELECTED_ACG = AppHelpers.setTextFromExtra(data, "Name", EdAcg, "ID");
                // The ACG title field is shown on "Other" and hidden and emptied when another ACG
                // is picked.
                if (SELECTED_ACG.equalsIgnoreCase("Other")) {
                    EdAcgTitle.setVisibility(View.VISIBLE);
                } else {
                    EdAcgTitle.setVisibility(View.GONE);
                    EdAcgTitle.setText("");
                }
            }
        }
    }

    /**
     * The theme is set before inflating so the inflated views pick it up. Because the View is
     * cached, inView (and with it the account fetch) runs only on the first call; later calls
     * return the same, already filled View.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            getActivity().setTheme(R.style.LoginRegis);
            view = inflater.inflate(R.layout.f_offline_registration_two, container, false);
            inView(view);
        }

        return view;
    }
}
