/*
 * Collects a member's voter location (state, LGA, ward, polling unit and ACG) plus a voter-card
 * flag, then posts a registration that also carries the personal fields already held in the static
 * modelOfflineData. Each picker field clears the shared appClass.rows_item list and refills it,
 * from the local SqlHelper store for states when it has rows and otherwise by a POST to
 * appClass.BASE_URLC. It then opens Select_Record for a result. onActivityResult stores the chosen
 * ID, shows its name and empties every level below it. LGA, ward and polling unit can only be
 * fetched once the level above has a non-empty ID. A successful save stores the returned token and
 * PIN flag in the session and shows a summary dialog that leads on to SetupPin or to a fresh
 * memberRegister.
 */
package com.dorriria.fragment.groups;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dorriria.activity.Home;
import com.dorriria.activity.Select_Record;
import com.dorriria.fragment.SetupPin;
import com.dorriria.fragment.member.memberRegister;
import com.dorriria.fragment.member.modelOfflineData;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view. It tells them apart by comparing the clicked view with
 * the stored field references.
 */
public class g_memberRegVoter extends Fragment  implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
     * instance. A later call returns the same view with its entered values intact.
     */
    public View view = null;

    public AlertDialog alertDialog;
    //EditText
    public TextInputEditText EdState,EdWard,EdLGA,EdPolling,EdAcg,EdAcgTitle,EdWardTitle,EdPollingTitle;
    /**
     * Only the state field has an inline error. A missing LGA is reported with a toast instead.
     */
    public TextInputLayout Lay_State;
    public Button btnSubmit;
    public AppCompatRadioButton RMmle,RFmamle;

    /**
     * Drives VOTER_CARD. Checking R.id.RYes sets "1", and any other checked id sets "0".
     */
    public RadioGroup RGroup;

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell which
     * picker returned.
     */
    public static final int RE_STATE = 1001,RE_LGA=1002,RE_WARD=1003,RE_POLLING=1004,
            RE_ACG=1005;


    //Connection Detector
    public ConnectionDetector conn;

    //Session Manager Class
    public SessionManager session;
    /**
     * Local store consulted first for the state list. Only when it returns no rows is the network
     * asked.
     */
    public SqlHelper sqlHelper;

    public ArrayList<String> mSelectedItems;

    /**
     * Each SELECTED_* holds the ID picked for that level, and the empty string means nothing is
     * picked yet. onClick uses these as preconditions for the next level down. MENU_ID comes with
     * the ward choice and is sent with the polling unit request. VOTER_CARD stays "0" until the
     * radio group changes.
     */
    public String COUNTRY_ID="160",VOTER_CARD="0", SELECTED_STATE = "", SELECTED_LGA = "",
            SELECTED_WARD="", SELECTED_POLLING = "", MENU_ID="",SELECTED_ACG = "";



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The whole setup runs only on the first call. Later calls skip both inflation and inView.
        if (view == null) {

            // The activity theme is switched before the layout is inflated.
            getActivity().setTheme(R.style.LoginRegis);

            view = inflater.inflate(R.layout.f_offline_registration_two, container, false);
            // Must run before any click can arrive, because onClick and the request methods use
            // the conn, sqlHelper and session objects created there.
            inView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Creates the session, connectivity and SQL helpers, binds the views and registers this
     * fragment as click listener for the submit button and the five picker fields.
     */
    private void inView(View v) {
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        sqlHelper = new SqlHelper(getActivity());

        // TextInput
        Lay_State = v.findViewById(R.id.Lay_State);

        //Text Input Edit
        EdAcgTitle = v.findViewById(R.id.EdAcgTitle);
        // The ward and polling title boxes take free text when "Other" is picked. Their text is
        // copied on submit whether or not they are visible.
        EdWardTitle = v.findViewById(R.id.EdWardTitle);
        EdPollingTitle = v.findViewById(R.id.EdPollingTitle);

        EdAcg = v.findViewById(R.id.EdAcg);
        EdState = v.findViewById(R.id.EdState);
        EdPolling = v.findViewById(R.id.EdPolling);
        EdLGA=v.findViewById(R.id.EdLGA);
        EdWard=v.findViewById(R.id.EdWard);

        //Button
        btnSubmit = v.findViewById(R.id.btnSubmit);

        //RadioButton
        RGroup=v.findViewById(R.id.RGroup);
        RMmle=v.findViewById(R.id.RMmle);
        RFmamle=v.findViewById(R.id.RFmamle);


        // Setup on click listener
        btnSubmit.setOnClickListener(this);
        // The picker fields act as buttons. A tap opens a selection list instead of taking typed
        // input.
        EdPolling.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdLGA.setOnClickListener(this);
        EdWard.setOnClickListener(this);
        EdAcg.setOnClickListener(this);

        // radio on check change listener
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only this id counts as "has voter card". Every other checked id, including the
                // empty value -1 after clearCheck, maps to "0".
                if (checkedId == R.id.RYes) {
                    setVoterCard(g_memberRegVoter.this,"1");
                }else setVoterCard(g_memberRegVoter.this,"0");
            }
        });

        // call for already login
        GetSessionValue();

    }//inView

    /**
     * The blocks are separate ifs rather than else-ifs. Since the view matches at most one field,
     * only one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v == EdState) {
            // The shared list is emptied before each fill, so rows from an earlier picker never
            // mix into this one.
            appClass.rows_item.clear();
            // A local store with no states falls back to the network. Otherwise the stored rows
            // are copied into the shared list and the picker opens with no request at all.
            if (sqlHelper.getState().size() <= 0) {
                GetState();
            } else {
                appClass.rows_item = sqlHelper.getState();
                if (appClass.rows_item.size() > 0) {
                    Intent intent = new Intent(getActivity(), Select_Record.class);
                    intent.putExtra("title", "State");
                    startActivityForResult(intent, RE_STATE);
                }
            }
        }
        if (v == EdLGA){
            appClass.rows_item.clear();
            // Enforces the order state, then LGA. With no state ID the request is not sent and a
            // toast asks for the state.
            if(!SELECTED_STATE.equalsIgnoreCase("")){
                GetLga();
            }else AppHelpers.showToast(this,"Select State First!!!",Toast.LENGTH_SHORT);
        }

        if (v == EdWard){
            appClass.rows_item.clear();
            // Ward needs an LGA ID, because GetWard sends it as ProfileId.
            if(!SELECTED_LGA.equalsIgnoreCase("")){
                GetWard();
            }else AppHelpers.showToast(this,"Select LGA First!!!",Toast.LENGTH_SHORT);
        }
        if (v == EdPolling){
            appClass.rows_item.clear();
            // Polling unit needs a ward ID, because GetPollingUnit sends it as CategoryId together
            // with MENU_ID.
            if(!SELECTED_WARD.equalsIgnoreCase("")){
                GetPollingUnit();
            }else AppHelpers.showToast(this,"Select Ward First!!!",Toast.LENGTH_SHORT);
        }

        if (v == EdAcg) {
            // ACG has no precondition and can be picked at any time.
            appClass.rows_item.clear();
            GetAgs();

        }

        if (v == btnSubmit) {
            // FormValidation checks only state and LGA. Ward, polling unit and ACG may still be
            // empty strings, and they are sent as such.
            if(FormValidation()){
                // add value into modelOfflineData
                modelOfflineData.state=SELECTED_STATE;
                modelOfflineData.lga=SELECTED_LGA;
                modelOfflineData.ward=SELECTED_WARD;
                modelOfflineData.polling=SELECTED_POLLING;
                modelOfflineData.acg=SELECTED_ACG;
                modelOfflineData.voterCard=VOTER_CARD;
                // The title boxes are read even when hidden. After a regular ACG pick the ACG
                // title has been emptied, so an empty AcgTitle is sent.
                modelOfflineData.AcgTitle=EdAcgTitle.getText().toString();
                modelOfflineData.VotePollingTitle=EdPollingTitle.getText().toString();
                modelOfflineData.VoteWardTitle=EdWardTitle.getText().toString();

                // Only reached when validation passed. On failure a generic "Error in form" toast
                // shows as well as the specific message from FormValidation.
                SaveData();

            }else AppHelpers.showToast(this,"Error in form ",Toast.LENGTH_SHORT);

        }

    }

    //region Alert Dailog Region
    public void AlertDialog_Message(String Text,String account,Context context) {

        // Builds the success summary from a custom layout. The title and account come from the
        // arguments, the names and phone from modelOfflineData, and the location names from
        // appClass.Member* set in onActivityResult.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.alert_dailog_member_save, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        final android.app.AlertDialog alertDialog = builder.create();
        // Overrides the builder's setCancelable(true), so back or an outside tap does not close
        // the dialog. The user must use one of its three controls.
        alertDialog.setCancelable(false);
        // A transparent window background lets the custom layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // Any exception from show() is only printed. The views are still filled after it, which
        // works because setText updates a dialog that is already showing.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvSurname = (TextView) view.findViewById(R.id.tvSurname);
        TextView tvFname = (TextView) view.findViewById(R.id.tvFname);
        TextView tvState = (TextView) view.findViewById(R.id.tvState);
        TextView tvWard = (TextView) view.findViewById(R.id.tvWard);
        TextView tvLga = (TextView) view.findViewById(R.id.tvLGA);
        TextView tvPU = (TextView) view.findViewById(R.id.tvPU);
        TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        TextView tvMemberShip = (TextView) view.findViewById(R.id.tvMemberShip);

        ImageView imgClose=(ImageView)view.findViewById(R.id.imgClose);

        Button btnClose=(Button) view.findViewById(R.id.btnClose);
        Button btnPrint=(Button) view.findViewById(R.id.btnPrint);

        tvTitle.setText(Text);
        // The account ID returned by the server is shown as the membership number and also passed
        // on as "uid".
        tvMemberShip.setText(account);
        tvSurname.setText(modelOfflineData.lname);
        tvFname.setText(modelOfflineData.name);
        tvPhone.setText(modelOfflineData.phone);
        tvLga.setText(appClass.MemberLga);
        tvState.setText(appClass.MemberState);
        tvWard.setText(appClass.MemberWard);
        tvPU.setText(appClass.MemberPolling);


        // Closing by icon and by button behave the same. Both clear the fragment stack through
        // Home and open SetupPin with "uid" set to the account ID. Both cast context to Home, so
        // the dialog must be opened from that activity.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelOfflineData mod=new modelOfflineData();
                // call transaction function witout back button
                ((Home)context).ClearFragment();
                // add bundle to fragmentData Object
                Bundle fragmentData = new Bundle();
                fragmentData.putString("uid", account);
                // start Fragmnet
                ((Home)context).FragmentTransaction(new SetupPin(),fragmentData);
                alertDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelOfflineData mod=new modelOfflineData();
                // call transaction function witout back button
                ((Home)context).ClearFragment();
                // add bundle to fragmentData Object
                Bundle fragmentData = new Bundle();
                fragmentData.putString("uid", account);
                // start Fragmnet
                ((Home)context).FragmentTransaction(new SetupPin(),fragmentData);
                alertDialog.dismiss();
            }
        });

        // Clears the stack and opens a new, empty memberRegister fragment without arguments, then
        // closes the dialog.
        btnPrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                ((Home)context).ClearFragment();
                ((Home)context).FragmentTransaction(new memberRegister());
                alertDialog.dismiss();

            }
        });


    }

    //endregion


    //region Get members Region


    // GetAgs
    public void GetAgs() {

        // When offline nothing is sent and no message is shown. The tap simply does nothing. The
        // same holds for the other list fetches.
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            // All list fetches post to the same BASE_URLC endpoint. Only "act" and the filter
            // parameters differ.
            params.put("act", "customer-acg-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            RequestGetAgs(params);
        }
    }


    // GetLGA
    public void GetLga() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "profile-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            // Filters LGAs by the chosen state ID. The response rows carry ProfileId, which later
            // serves as the LGA ID.
            params.put("StateId", SELECTED_STATE);
            RequestGetLga(params);
        }
    }

    // GetState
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

    // GetWard
    public void GetWard() {
        if (conn.isConnectedToInternet()) {

            RequestParams params = new RequestParams();
            params.put("act", "m-categories-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            // The LGA ID goes under ProfileId, matching the ProfileId the LGA response supplied as
            // each row's ID.
            params.put("ProfileId",SELECTED_LGA);
            RequestGetWard(params);
        }
    }

    // GetPollingUnit
    public void GetPollingUnit() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("act", "m-location-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            // MenuId comes from the chosen ward row and CategoryId is the ward ID, so both must be
            // set by a ward pick first.
            params.put("MenuId", MENU_ID);
            params.put("CategoryId", SELECTED_WARD);
            RequestGetPollingUnit(params);
        }
    }


    //endregion

    //region Save Data

    public void SaveData() {
        // Unlike the list fetches, it uses the KEY_New/PASS_New credentials and posts without a
        // connectivity check. When the network is down, the handler's onFailure path runs.
        RequestParams params = new RequestParams();

        params.put("act", "customer-register");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);

        // Personal Info
        params.put("FirstName", modelOfflineData.name);
        params.put("LastName",modelOfflineData.lname);
        params.put("Gender", modelOfflineData.gender);
        params.put("AgeGroup", modelOfflineData.ageGroup);
        params.put("Phone", modelOfflineData.phone);
        params.put("Email", modelOfflineData.email);
        params.put("Latitude", modelOfflineData.latitude);
        params.put("Longitude", modelOfflineData.longitude);

        // location
        params.put("CountryId", modelOfflineData.country);
        params.put("StateId", modelOfflineData.state);
        // CityId is always sent empty.
        params.put("CityId", "");
        // The LGA, ward and polling IDs are sent under the Vote*Id names. An "Other" pick is sent
        // as the literal ID "Other", and the typed title goes alongside it.
        params.put("VoteProfileId", modelOfflineData.lga);
        params.put("VoteCategoryId", modelOfflineData.ward);
        params.put("VoteLocationId", modelOfflineData.polling);
        params.put("DoHaveVoterCard", modelOfflineData.voterCard);
        params.put("AcgId", modelOfflineData.acg);
        params.put("OS", "Android");
        params.put("DeviceToken", appClass.DEVICE_IMEI);


        // add other value
        params.put("AcgTitle", modelOfflineData.AcgTitle);
        params.put("VoteCategoryTitle", modelOfflineData.VoteWardTitle);
        params.put("VoteLocationTitle", modelOfflineData.VotePollingTitle);

        RSaveOfflineData(params);

    }

    //endregion Save Data

    //region Request Getting Region

    private void RequestGetAgs (RequestParams requestParams){
        // The client shows a progress indicator. Each handler dismisses it, a success before parsing.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        // The progress client is created before the request is logged with its URL and parameters,
        // so the indicator is up before the POST starts.
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", requestParams, " URl Data");

        // 30000 ms gives up after thirty seconds. A timeout takes the onFailure path, which
        // dismisses the progress indicator and shows a generic toast.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,requestParams,new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(g_memberRegVoter.this, R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");


                    Log.e("Response: ", response);
                    JSONObject json = new JSONObject(response);
                    // optBoolean yields false when "Status" is missing or not a boolean, so such
                    // replies take the else branch. If "Message" is also missing, getString throws
                    // and the catch below handles it.
                    if (json.optBoolean("Status")) {
                        JSONArray jarry = json.getJSONArray("Records");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jobj = jarry.getJSONObject(i);
                            // Each row holds the AcgId and Title, with empty third and fourth
                            // values.
                            Model_List_Values m = new Model_List_Values(jobj.getString("AcgId"), jobj.getString("Title"), "","");
                            appClass.rows_item.add(m);
                        }
                        // "Other" is appended only when the server sent at least one row. An empty
                        // list opens no picker and shows nothing. Its ID is the literal "Other",
                        // and onActivityResult compares against exactly that to reveal the title
                        // box.
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values m = new Model_List_Values("Other", "Other", "","");
                            appClass.rows_item.add(m);
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "ACG");
                            startActivityForResult(intent, RE_ACG);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });

    }

    private void RequestGetLga(RequestParams requestParams) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", requestParams, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,requestParams,new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(g_memberRegVoter.this, R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");


                    Log.e("Response: ", response);
                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("Status")) {
                        JSONArray jarry = json.getJSONArray("Records");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jobj = jarry.getJSONObject(i);
                            // LGA rows keep their StateId as the third value and have no "Other"
                            // entry, so an LGA must come from the server list.
                            Model_List_Values m = new Model_List_Values(jobj.getString("ProfileId"), jobj.getString("Title"), jobj.getString("StateId"),"");
                            appClass.rows_item.add(m);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "LGA");
                            startActivityForResult(intent, RE_LGA);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });

    }

    private void RequestGetPollingUnit(RequestParams requestParams){
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", requestParams, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,requestParams,new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
               AppHelpers.showToastFromActivityResource(g_memberRegVoter.this, R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");


                    Log.e("Response: ", response);
                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("Status")) {
                        JSONArray jarry = json.getJSONArray("Records");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jobj = jarry.getJSONObject(i);
                            // Polling rows take the current ward ID as their third value, not a
                            // field from the reply.
                            Model_List_Values m = new Model_List_Values(jobj.getString("LocationId"), jobj.getString("Title"), SELECTED_WARD,"");
                            appClass.rows_item.add(m);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values m = new Model_List_Values("Other", "Other","","");
                            appClass.rows_item.add(m);
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Polling Unit");
                            startActivityForResult(intent, RE_POLLING);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                       Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });

    }

    private void RequestGetState(RequestParams requestParams) {

        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", requestParams, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,requestParams,new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
               AppHelpers.showToastFromActivityResource(g_memberRegVoter.this, R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");

                    Log.e("Response: ", response);
                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("Status")) {
                        JSONArray jarry = json.getJSONArray("Records");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jobj = jarry.getJSONObject(i);
                            // State rows take their name from the "State" key, whereas the other
                            // lists read "Title". No "Other" entry is added.
                            Model_List_Values m = new Model_List_Values(jobj.getString("StateId"), jobj.getString("State"), "","");
                            appClass.rows_item.add(m);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "State");
                            startActivityForResult(intent, RE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });

    }

    private void RequestGetWard(RequestParams requestParams) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", requestParams, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,requestParams,new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(g_memberRegVoter.this, R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");


                    Log.e("Response: ", response);
                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("Status")) {
                        JSONArray jarry = json.getJSONArray("Records");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject jobj = jarry.getJSONObject(i);
                            // Ward rows carry MenuId as the fourth value. onActivityResult reads
                            // the ward's MENU_ID from the "tow" extra, and GetPollingUnit then
                            // needs it.
                            Model_List_Values m = new Model_List_Values(jobj.getString("CategoryId"), jobj.getString("Title"), SELECTED_LGA,jobj.getString("MenuId"));
                            appClass.rows_item.add(m);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values m = new Model_List_Values("Other", "Other","","");
                            appClass.rows_item.add(m);
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Ward");
                            startActivityForResult(intent, RE_WARD);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });

    }

    private void RSaveOfflineData(RequestParams requestParams) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", requestParams, " URl Data");

        client.setTimeout(30000);
        client.post(appClass.BASE_URLC,requestParams,new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromResource(g_memberRegVoter.this, R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    // the response carries the user token, so its body is not logged
                    Log.e("RegOfflineSave", "Response received");

                    JSONObject json = new JSONObject(response);

                    // On success the token is saved as USER_TOKEN before anything else. If parsing
                    // CustomerInfo then fails, the token is already stored but no dialog appears.
                    if (json.optBoolean("Status")) {
                        String token = json.getString("Token");
                        getSession(g_memberRegVoter.this).setPreferences(getActivity(),"USER_TOKEN",token);

                        // parse string to json then get data
                        JSONObject jOpb=new JSONObject(json.getString("CustomerInfo"));
                        String AccountId=jOpb.getString("AccountId");
                        String PinSetup=jOpb.getString("IsPinSetup");

                        // IsPinSetup is stored as the raw string from the reply, not as a boolean.
                        getSession(g_memberRegVoter.this).setPreferences(getActivity(),"IsPinSetup",PinSetup);

                        // getActivity() serves as the dialog context, and the dialog's buttons
                        // cast it to Home.
                        AlertDialog_Message("Registration submitted successfully.",AccountId,getActivity());



                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // A refused registration shows the server's Message in an error dialog.
                        // Its single OK button only closes the dialog, so the form stays as it
                        // was.
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
                                .setContentText(json.getString("Message"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        pDialog.dismissWithAnimation();
                                    }
                    }).show();

                    }
                } catch (Exception e) {
                    // The progress indicator was already dismissed at the top of the try, so this
                    // catch only logs.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
        });

    }

    //endregion

    //Function Base
    public void GetSessionValue() {
        session.getUserDetails();
        session.isLoggedIn();
    }

    /**
     * Returns false at the first empty field, checking state before LGA. For example, with a state
     * filled and LGA empty, the state error is cleared, the LGA toast shows and false is returned.
     */
    public boolean FormValidation() {
        boolean isValid = false;
        RemoverError();

        // The field text is checked rather than SELECTED_STATE. The two stay in step because
        // onActivityResult sets both together.
        if (EdState.getText().toString().equals("")) {
            Lay_State.setError("Please Select State!!");
            Lay_State.setErrorEnabled(true);
            Lay_State.requestFocus();
            return isValid;
        }
        if (EdLGA.getText().toString().equals("")) {
            isValid = false;
            AppHelpers.showToast(this,"Please select LGA!!",Toast.LENGTH_SHORT);

            return isValid;
        }
        // Clears the state error on success. RemoverError has already done this at the start, so a
        // pass always leaves no error shown.
        Lay_State.setErrorEnabled(false);
        isValid = true;
        return isValid;
    }//FormValidation

    public void RemoverError() {
        Lay_State.setErrorEnabled(false);
    }


    /**
     * Compresses into a byte buffer at JPEG quality 100. The Uri that is returned comes from
     * AppHelpers.saveBitmapToGallery, called with the title "Title".
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext,inImage,"Title",null);
    }

    /**
     * Returns the empty string when there is no content resolver or the query gives no cursor.
     * Otherwise it returns the first string in the MediaStore DATA column, as read by
     * AppHelpers.readFirstString.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor,MediaStore.Images.Media.DATA);

            }
        }
        return path;
    }

    /**
     * JPEG at quality 100, encoded with Base64.DEFAULT, whose output is wrapped with line breaks.
     * The receiving side must accept that.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Only RESULT_OK is handled. A cancelled picker leaves every earlier selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RE_STATE) {
                // The helper is given the "Name" and "ID" extra keys and the state field. Its
                // return value becomes SELECTED_STATE, which later requests send as StateId.
                SELECTED_STATE = AppHelpers.setTextFromExtra(data,"Name",EdState,"ID" );

                appClass.MemberState = data.getStringExtra("Name");

                // A new state empties LGA, ward, MENU_ID, polling unit and ACG, and hides the ACG
                // title. For example, changing state after a full selection leaves only the state
                // set, so submit fails validation until an LGA is picked again.
                appClass.MemberLga="";
                EdLGA.setText("");
                SELECTED_LGA="";

                appClass.MemberWard="";
                EdWard.setText("");
                SELECTED_WARD="";
                MENU_ID="";

                appClass.MemberPolling="";
                EdPolling.setText("");
                SELECTED_POLLING = "";

                EdAcg.setText("");
                SELECTED_ACG = "";
                EdAcgTitle.setVisibility(View.GONE);

            }

            // Choosing an LGA clears the ward and polling unit that depend on it.
            if (requestCode == RE_LGA) {
                // The display name is kept in appClass.MemberLga for the success dialog,
                // separately from the ID.
                appClass.MemberLga= data.getStringExtra("Name");
                SELECTED_LGA = AppHelpers.setTextFromExtra(data,"Name",EdLGA,"ID" );

                appClass.MemberWard="";
                EdWard.setText("");
                SELECTED_WARD="";
                MENU_ID="";

                appClass.MemberPolling="";
                EdPolling.setText("");
                SELECTED_POLLING = "";

            }


            // Choosing "Other" as ward shows both free-text titles and clears any polling unit
            // chosen before. A real ward hides both titles again and also clears the polling unit.
            if (requestCode == RE_WARD) {
                appClass.MemberWard= data.getStringExtra("Name");
                SELECTED_WARD = AppHelpers.setTextFromExtra(data,"Name",EdWard,"ID" );
                // MENU_ID is taken from the "tow" extra. It is needed by the next polling unit
                // request.
                MENU_ID = data.getStringExtra("tow");
                if (SELECTED_WARD.equalsIgnoreCase("Other")){
                    EdWardTitle.setVisibility(View.VISIBLE);

                    EdPollingTitle.setVisibility(View.VISIBLE);

                    appClass.MemberPolling="";
                    EdPolling.setText("");
                    SELECTED_POLLING = "";
                }else {
                    EdWardTitle.setVisibility(View.GONE);
                    EdPollingTitle.setVisibility(View.GONE);

                    appClass.MemberPolling="";
                    EdPolling.setText("");
                    SELECTED_POLLING = "";
                }

            }

            // A polling "Other" reveals the polling title box. A regular unit hides it without
            // emptying its text.
            if (requestCode == RE_POLLING) {
                appClass.MemberPolling= data.getStringExtra("Name");
                SELECTED_POLLING = AppHelpers.setTextFromExtra(data,"Name",EdPolling,"ID" );
                if (SELECTED_POLLING.equalsIgnoreCase("Other")){
                    EdPollingTitle.setVisibility(View.VISIBLE);
                }else EdPollingTitle.setVisibility(View.GONE);

            }

            if (requestCode == RE_ACG) {

                SELECTED_ACG = AppHelpers.setTextFromExtra(data,"Name",EdAcg,"ID" );
                // A regular ACG hides and empties the ACG title box again.
                if (SELECTED_ACG.equalsIgnoreCase("Other")){
                    EdAcgTitle.setVisibility(View.VISIBLE);
                }else {
                    EdAcgTitle.setVisibility(View.GONE);
                    EdAcgTitle.setText("");
                }


            }

        }

    }




    //seter fro fragemnt
    public static String setVoterCard (g_memberRegVoter object, String value) {
        // Static setter used by the radio listener. It returns the value it stored.
        object.VOTER_CARD = value;
        return value;
    }
    //getter fro fragemnt
    public static String getSelectedLga (g_memberRegVoter object) {
        // Static accessors read the fragment's current selection directly. They return the empty
        // string when nothing is picked.
        return object.SELECTED_LGA;
    }
    //getter fro fragemnt
    public static String getSelectedWard (g_memberRegVoter object) {
        return object.SELECTED_WARD;
    }

    //getter fro fragemnt
    public static SessionManager getSession (g_memberRegVoter object) {
        // Used by the save handler to write USER_TOKEN and IsPinSetup through the fragment's
        // SessionManager, which is created in inView.
        return object.session;
    }

}
