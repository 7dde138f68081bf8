/*
 * Collects the voter-location part of a registration form: a state, LGA, ward, polling unit and
 * ACG, each chosen from a list, plus a yes/no voter-card choice, then moves on to a picture step.
 * Tapping a field clears the shared static list appClass.rows_item, fills it from the local
 * SqlHelper (state, ACG) or from a POST to appClass.BASE_URLC, and opens a picker activity for a
 * result. onActivityResult stores the chosen ID and clears the levels below it. Each lookup sends
 * the ID of the level above, so picks must go top-down. Choices are read from and written back to
 * the static fields of modelOfflineData.
 */
package com.dorriria.fragment.frendReg;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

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
import com.dorriria.fragment.groups.groupListActivity;
import com.dorriria.fragment.member.modelOfflineData;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class frndRegVoter extends Fragment  implements View.OnClickListener {
    public String COUNTRY_ID="160";
    /**
     * Sent onward as modelOfflineData.voterCard. It starts at "0", and the radio listener sets it
     * to "1" only while RYes is the checked button.
     */
    public String VOTER_CARD="0";
    /**
     * Kept once inflated, so a later onCreateView returns the same view, with its text, listeners
     * and field state, instead of building a new one.
     */
    public View view=null;
    public SqlHelper sqlHelper;
    public TextInputEditText EdState,EdLGA,EdWard,EdPolling,EdAcg,EdAcgTitle;
    public TextInputEditText EdPollingTitle,EdWardTitle;
    public Button btnSubmit;
    /**
     * Request codes for startActivityForResult. Each picker is launched with one of them, and
     * onActivityResult branches on it to know which field the returned pick belongs to.
     */
    public static final int RE_STATE=1001,RE_LGA=1002,RE_WARD=1003,RE_POLLING=1004,RE_ACG=1005;
    /**
     * These hold the IDs returned by the pickers, not the shown titles. An empty string means "not
     * chosen yet". onClick checks for that before it will load the next level down.
     */
    public String
            SELECTED_STATE="",SELECTED_LGA="",SELECTED_WARD="",SELECTED_POLLING="";
    /**
     * Set from the "tow" extra of the ward pick and sent as MenuId in the polling unit request.
     * Every state or LGA change resets it to "".
     */
    public String MENU_ID="";
    public RadioGroup RGroup;
    public AppCompatRadioButton RMmle,RFmamle,RYes,RNo;
    /**
     * The ACG ID from the picker. The value "Other" (the sentinel row added to the list) makes the
     * free-text ACG title field appear.
     */
    public String SELECTED_ACG="";
    public ConnectionDetector conn;
    public SessionManager session;
    public AlertDialog alertDialog;
    public ArrayList<String> mSelectedItems;
    public TextInputLayout Lay_State;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both the theme change and the inflation happen only on first creation. When the fragment
        // is shown again, the cached view is returned unchanged.
        if(view==null){
            getActivity().setTheme(R.style.LoginRegis);
            view= inflater.inflate(R.layout.f_offline_registration_two,container,false);
            inView(view);
        }

        return view;
    }

    /**
     * Binds the views, routes every tappable field and the submit button to this fragment's
     * onClick, and restores the earlier location IDs from modelOfflineData. It runs once, only on
     * first inflation.
     */
    private void inView(View view) {
        session=new SessionManager(getActivity());
        conn=new ConnectionDetector(getActivity());
        sqlHelper=new SqlHelper(getActivity());
        Lay_State=view.findViewById(R.id.Lay_State);
        EdAcgTitle=(TextInputEditText)view.findViewById(R.id.EdAcgTitle);
        EdWardTitle=(TextInputEditText)view.findViewById(R.id.EdWardTitle);
        EdPollingTitle=(TextInputEditText)view.findViewById(R.id.EdPollingTitle);
        EdAcg=(TextInputEditText)view.findViewById(R.id.EdAcg);
        EdState=(TextInputEditText)view.findViewById(R.id.EdState);
        EdPolling=(TextInputEditText)view.findViewById(R.id.EdPolling);
        EdLGA=(TextInputEditText)view.findViewById(R.id.EdLGA);
        EdWard=(TextInputEditText)view.findViewById(R.id.EdWard);
        btnSubmit=(Button)view.findViewById(R.id.btnSubmit);
        RGroup=(RadioGroup)view.findViewById(R.id.RGroup);
        RMmle=(AppCompatRadioButton)view.findViewById(R.id.RMmle);
        RFmamle=(AppCompatRadioButton)view.findViewById(R.id.RFmamle);
        RYes =(AppCompatRadioButton)view.findViewById(R.id.RYes);
        RNo=(AppCompatRadioButton)view.findViewById(R.id.RNo);
        btnSubmit.setOnClickListener(this);
        EdPolling.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdLGA.setOnClickListener(this);
        EdWard.setOnClickListener(this);
        EdAcg.setOnClickListener(this);

        // The checked button id decides the voter-card flag. RYes gives "1". Any other id,
        // including -1 when the group is cleared, gives "0".
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId== R.id.RYes){
                    VOTER_CARD="1";
                }
                else{
                    VOTER_CARD="0";
                }
            }
        });
        // Restores the IDs saved by a previous submit, so lower levels can be loaded without
        // picking the upper ones again. Only the IDs are restored here; the text fields are not
        // filled.
        SELECTED_LGA=modelOfflineData.lga;
        SELECTED_STATE=modelOfflineData.state;
        SELECTED_WARD=modelOfflineData.ward;
        SELECTED_POLLING=modelOfflineData.polling;

        // Reads the user details and login state from the session. The returned values are not
        // kept by this method.
        GetSessionValue();
    }
    /**
     * Loads the ACG list from the server. Besides the credentials it sends only the action name.
     * With no connection nothing is sent and no message is shown; the same holds for the other Get
     * methods.
     */
    public void GetAgs(){
        if(conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("act", "customer-acg-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            RequestGetAgs(params);
        }
    }
    /**
     * Requests the LGAs of the chosen state, passing SELECTED_STATE as StateId. no_paging is "1",
     * so the whole list is asked for in one response.
     */
    public void GetLga(){
        if(conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("act", "profile-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            params.put("StateId",SELECTED_STATE);
            RequestGetLga(params);
        }
    }
    /**
     * Requests the polling units of the chosen ward. It sends SELECTED_WARD as CategoryId and
     * MENU_ID as MenuId; both come from the ward pick.
     */
    public void GetPollingUnit(){
        if(conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("act", "m-location-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            params.put("MenuId", MENU_ID);
            params.put("CategoryId",SELECTED_WARD);
            RequestGetPollingUnit(params);
        }
    }
    /**
     * Requests the state list for the fixed CountryId "156". It is called only when the local
     * SqlHelper holds no states.
     */
    public void GetState(){
        if(conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("act", "loc-state-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("CountryId","156");
            RequestGetState(params);
        }
    }
    /**
     * Requests the wards of the chosen LGA, passing SELECTED_LGA as ProfileId.
     */
    public void GetWard(){
        if(conn.isConnectedToInternet()){
            RequestParams params = new RequestParams();
            params.put("act", "m-categories-list");
            params.put("APIKey", appClass.KEY);
            params.put("APIPassword", appClass.PASS);
            params.put("no_paging", "1");
            params.put("ProfileId",SELECTED_LGA);
            RequestGetWard(params);
        }
    }
    @Override
    public void onClick(View v) {
        if(v==EdState){
            appClass.rows_item.clear();
            // States come from local storage when any are stored. Otherwise the network request
            // fills the list and opens the picker itself once the response arrives.
            if(sqlHelper.getState().size()<=0){
                GetState();
            }
            else{
                // Replaces the shared list reference with the list from SqlHelper rather than
                // copying rows into the cleared one.
                appClass.rows_item=sqlHelper.getState();
                if (appClass.rows_item.size() > 0) {
                    Intent inReg = new Intent(getActivity(), Select_Record.class);inReg.putExtra("title","State");startActivityForResult(inReg, RE_STATE);
                }
            }

        }
        if(v==EdLGA){
            appClass.rows_item.clear();
            // LGA, ward and polling lists are never cached; each tap sends a fresh request that
            // uses the parent's current ID.
            if(!SELECTED_STATE.equalsIgnoreCase("")){
                GetLga();
            }
            else{
                AppHelpers.showToast(this,"Select State First!!!",Toast.LENGTH_SHORT);
            }

        }
        if(v==EdWard){
            appClass.rows_item.clear();
            if(!SELECTED_LGA.equalsIgnoreCase("")){
                GetWard();
            }
            else{
                AppHelpers.showToast(this,"Select LGA First!!!",Toast.LENGTH_SHORT);
            }

        }
        if(v==EdPolling){
            appClass.rows_item.clear();
            if(!SELECTED_WARD.equalsIgnoreCase("")){
                GetPollingUnit();
            }
            else{
                AppHelpers.showToast(this,"Select Ward First!!!",Toast.LENGTH_SHORT);
            }

        }

        if(v==EdAcg){
            appClass.rows_item.clear();
            // Stored ACG groups are copied in and an "Other" row is appended. That row's ID and
            // title are both "Other", which is the value onActivityResult checks to show the title
            // field.
            if(sqlHelper.getGroup1().size()>0){
                appClass.rows_item.addAll( sqlHelper.getGroup1());
                if (appClass.rows_item.size() > 0) {
                    Model_List_Values items=new Model_List_Values("Other","Other","","");
                    appClass.rows_item.add(items);
                    // The local path opens groupListActivity, while the network path in
                    // RequestGetAgs opens Select_Record. Both use RE_ACG, so the result is handled
                    // the same way.
                    Intent inRegg = new Intent(getActivity(), groupListActivity.class);inRegg.putExtra("title","ACG");startActivityForResult(inRegg, RE_ACG);
                }
            }
            else{
                GetAgs();
            }
        }


        if(v==btnSubmit){
            // Only state, LGA and the voter-card flag are required. Ward, polling unit and ACG may
            // be left empty and are still copied forward.
            if(FormValidation()){
                // The values are written to static fields so the next step (frndRegistrationPic)
                // and a later return to this screen can read them.
                modelOfflineData.state=SELECTED_STATE;
                modelOfflineData.lga=SELECTED_LGA;
                modelOfflineData.ward=SELECTED_WARD;
                modelOfflineData.polling=SELECTED_POLLING;
                modelOfflineData.acg=SELECTED_ACG;
                modelOfflineData.voterCard=VOTER_CARD;
                modelOfflineData.AcgTitle=EdAcgTitle.getText().toString();
                modelOfflineData.VotePollingTitle=EdPollingTitle.getText().toString();
                modelOfflineData.VoteWardTitle=EdWardTitle.getText().toString();

                // For the display ward, "Other" is swapped for the typed title. For example,
                // EdWard "Other" with EdWardTitle "North" gives MemberWard "North"; EdWard "Zone
                // 3" gives "Zone 3".
                appClass.MemberWard=EdWard.getText().toString().equalsIgnoreCase("Other") ? EdWardTitle.getText().toString() : EdWard.getText().toString();
                // The polling text falls back to the typed polling title when it is empty or
                // "Other". With an empty polling field and an empty title, MemberPolling becomes
                // "".
                appClass.MemberPolling=EdPolling.getText().toString().equalsIgnoreCase("") || EdPolling.getText().toString().equalsIgnoreCase("Other") ? EdPollingTitle.getText().toString() : EdPolling.getText().toString();
                ((Home)getActivity()).FragmentTransaction(new frndRegistrationPic());
            }
            else{
                AppHelpers.showToast(this,"Error in form ",Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Fetches the ACG list, appends each record as (AcgId, Title), adds the "Other" row and opens
     * Select_Record with RE_ACG.
     */
    private void RequestGetAgs(RequestParams params) {
        // The client shows a progress dialog, which both handlers dismiss first. Requests time out
        // after 30000 ms.
        final AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ",params, " URl Data");client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The progress dialog is dismissed before parsing, so a parse failure cannot
                    // leave it showing; the catch block dismisses it again.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String osResponse = new String(responseBody, "UTF-8");
                    Log.e("Response: ", osResponse);
                    JSONObject jonResponse = new JSONObject(osResponse);
                    // optBoolean treats a missing Status as false, which sends the reply to the
                    // Message branch.
                    if (jonResponse.optBoolean("Status")) {

                        JSONArray Records = jonResponse.getJSONArray("Records");
                        // Rows are appended to the shared list that onClick cleared just before
                        // this request. If Records is empty, no picker opens and no message is
                        // shown.
                        for(int i=0;i<Records.length();i++){
                            JSONObject jsonObject = Records.getJSONObject(i);
                            Model_List_Values items=new Model_List_Values(jsonObject.getString("AcgId"),jsonObject.getString("Title"),"","");
                            appClass.rows_item.add(items);
                        }
                        // "Other" is added only when the server returned at least one ACG, so an
                        // empty reply never opens a picker that holds only "Other".
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values items=new Model_List_Values("Other","Other","","");
                            appClass.rows_item.add(items);
                            Intent inRegg = new Intent(getActivity(), Select_Record.class);inRegg.putExtra("title","ACG");startActivityForResult(inRegg, RE_ACG);
                        }

                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // If the reply has no Message key, getString throws and the catch block
                        // handles it, so only the log entry records the failure.
                        Toast.makeText(getActivity(), jonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // Network errors and non-2xx replies end here: the dialog is closed and a generic
                // string-resource toast is shown. No list is opened.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(frndRegVoter.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Fetches the LGAs for SELECTED_STATE and opens the "LGA" picker. Unlike ward, polling and
     * ACG, no "Other" row is added, so an LGA must come from the server list.
     */
    private void RequestGetLga(RequestParams params) {
        final AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ",params, " URl Data");client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String osResponse = new String(responseBody, "UTF-8");
                    Log.e("Response: ", osResponse);
                    JSONObject jonResponse = new JSONObject(osResponse);



                    if (jonResponse.optBoolean("Status")) {

                        JSONArray Records = jonResponse.getJSONArray("Records");
                        for(int i=0;i<Records.length();i++){
                            JSONObject jsonObject = Records.getJSONObject(i);
                            // Each row keeps the server's StateId as its third value next to the
                            // ProfileId and title.
                            Model_List_Values items=new Model_List_Values(jsonObject.getString("ProfileId"),jsonObject.getString("Title"),jsonObject.getString("StateId"),"");
                            appClass.rows_item.add(items);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent inReg = new Intent(getActivity(), Select_Record.class);inReg.putExtra("title","LGA");startActivityForResult(inReg, RE_LGA);
                        }

                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(frndRegVoter.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Fetches the polling units for the chosen ward, appends them plus an "Other" row, and opens
     * the "Polling Unit" picker with RE_POLLING.
     */
    private void RequestGetPollingUnit(RequestParams params) {
        final AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ",params, " URl Data");client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String osResponse = new String(responseBody, "UTF-8");
                    Log.e("Response: ", osResponse);
                    JSONObject jonResponse = new JSONObject(osResponse);
                    if (jonResponse.optBoolean("Status")) {

                        JSONArray Records = jonResponse.getJSONArray("Records");
                        for(int i=0;i<Records.length();i++){
                            JSONObject jsonObject = Records.getJSONObject(i);
                            // The ward ID sent in the request is stored as each row's third value,
                            // so every row records the ward it was loaded for.
                            Model_List_Values items=new Model_List_Values(jsonObject.getString("LocationId"),jsonObject.getString("Title"),SELECTED_WARD,"");
                            appClass.rows_item.add(items);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values items=new Model_List_Values("Other","Other","","");
                            appClass.rows_item.add(items);
                            Intent inReg = new Intent(getActivity(), Select_Record.class);inReg.putExtra("title","Polling Unit");startActivityForResult(inReg, RE_POLLING);
                        }

                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(frndRegVoter.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Fetches the states when local storage has none. The title is read from the "State" key, not
     * "Title" as in the other lists, and no "Other" row is added.
     */
    private void RequestGetState(RequestParams params) {
        final AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ",params, " URl Data");client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String osResponse = new String(responseBody, "UTF-8");
                    Log.e("Response: ", osResponse);
                    JSONObject jonResponse = new JSONObject(osResponse);



                    if (jonResponse.optBoolean("Status")) {

                        JSONArray Records = jonResponse.getJSONArray("Records");
                        for(int i=0;i<Records.length();i++){
                            JSONObject jsonObject = Records.getJSONObject(i);
                            Model_List_Values items=new Model_List_Values(jsonObject.getString("StateId"),jsonObject.getString("State"),"","");
                            appClass.rows_item.add(items);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent inReg = new Intent(getActivity(), Select_Record.class);inReg.putExtra("title","State");startActivityForResult(inReg, RE_STATE);
                        }

                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(frndRegVoter.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Fetches the wards of SELECTED_LGA, appends them plus an "Other" row, and opens the "Ward"
     * picker with RE_WARD.
     */
    private void RequestGetWard(RequestParams params) {
        final AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ",params, " URl Data");client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String osResponse = new String(responseBody, "UTF-8");
                    Log.e("Response: ", osResponse);
                    JSONObject jonResponse = new JSONObject(osResponse);
                    if (jonResponse.optBoolean("Status")) {

                        JSONArray Records = jonResponse.getJSONArray("Records");
                        for(int i=0;i<Records.length();i++){
                            JSONObject jsonObject = Records.getJSONObject(i);
                            // Each ward row keeps its CategoryId, title, the current LGA ID and
                            // the server's MenuId.
                            Model_List_Values items=new Model_List_Values(jsonObject.getString("CategoryId"),jsonObject.getString("Title"),SELECTED_LGA,jsonObject.getString("MenuId"));
                            appClass.rows_item.add(items);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Model_List_Values items=new Model_List_Values("Other","Other","","");
                            appClass.rows_item.add(items);
                            Intent inReg = new Intent(getActivity(), Select_Record.class);inReg.putExtra("title","Ward");startActivityForResult(inReg, RE_WARD);
                        }

                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(frndRegVoter.this,R.string.some_thing_went_wroing,getActivity(),Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Applies a picker result to its field. A cancelled picker (any result other than RESULT_OK)
     * changes nothing. Picking a level clears every level beneath it, so a stale child ID is never
     * sent with a new parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context=getActivity();
        if(resultCode== getActivity().RESULT_OK){
            if (requestCode == RE_STATE) {
                SELECTED_STATE=AppHelpers.setTextFromExtra(data, "Name", EdState, "ID");
                appClass.MemberState= data.getStringExtra("Name");
                // A new state empties LGA, ward, menu, polling and ACG together with their
                // appClass display copies, and hides the ACG title. For example, after picking
                // ward "12", choosing another state sets SELECTED_WARD to "", so tapping Polling
                // shows "Select Ward First!!!".
                appClass.MemberLga=""; EdLGA.setText("");SELECTED_LGA="";
                appClass.MemberWard="";EdWard.setText("");SELECTED_WARD="";
                MENU_ID="";
                appClass.MemberPolling=""; EdPolling.setText("");SELECTED_POLLING="";
                EdAcg.setText("");SELECTED_ACG="";EdAcgTitle.setVisibility(View.GONE);
            }
            // A new LGA clears ward, menu and polling but keeps the ACG, since the ACG list does
            // not depend on the LGA.
            if (requestCode == RE_LGA) {
                appClass.MemberLga=data.getStringExtra("Name");
                SELECTED_LGA=AppHelpers.setTextFromExtra(data, "Name", EdLGA, "ID");
                appClass.MemberWard="";EdWard.setText("");SELECTED_WARD="";
                MENU_ID="";
                appClass.MemberPolling=""; EdPolling.setText("");SELECTED_POLLING="";
            }
            if (requestCode == RE_WARD) {
                SELECTED_WARD=AppHelpers.setTextFromExtra(data, "Name", EdWard, "ID");
                // MENU_ID is taken from the result intent, not from the ward row, and is then sent
                // by GetPollingUnit.
                MENU_ID=data.getStringExtra("tow");
                // A ward of "Other" has no polling unit list, so both free-text title fields are
                // shown. Any new ward drops the earlier polling choice.
                if(SELECTED_WARD.equalsIgnoreCase("Other")){
                    EdWardTitle.setVisibility(View.VISIBLE);
                    EdPollingTitle.setVisibility(View.VISIBLE);
                    appClass.MemberPolling="";
                    EdPolling.setText("");SELECTED_POLLING="";
                }
                else{
                    EdWardTitle.setVisibility(View.GONE);
                    EdPollingTitle.setVisibility(View.GONE);
                    appClass.MemberPolling="";
                    EdPolling.setText("");SELECTED_POLLING="";
                }
            }
            if (requestCode == RE_POLLING) {
                SELECTED_POLLING=AppHelpers.setTextFromExtra(data, "Name", EdPolling, "ID");
                // Only an "Other" polling unit shows the polling title field; a listed unit hides
                // it again.
                if(SELECTED_POLLING.equalsIgnoreCase("Other")){
                    EdPollingTitle.setVisibility(View.VISIBLE);
                }
                else{
                    EdPollingTitle.setVisibility(View.GONE);
                }
            }

            if (requestCode == RE_ACG) {
                SELECTED_ACG=AppHelpers.setTextFromExtra(data, "Name", EdAcg, "ID");
                // The ACG title field is shown only for "Other"; another ACG hides and empties it.
                if(SELECTED_ACG.equalsIgnoreCase("Other")){
                    EdAcgTitle.setVisibility(View.VISIBLE);
                }
                else{
                    EdAcgTitle.setVisibility(View.GONE);
                    EdAcgTitle.setText("");
                }
            }
        }
    }

    /**
     * Checks the fields in order and returns at the first failure, so only one message shows at a
     * time. Only the state failure marks the TextInputLayout; the other failures show a toast.
     */
    public  boolean FormValidation() {
        RemoverError();
        boolean ret = true;
        // A state counts as chosen when the visible state text is non-empty. The ID in
        // SELECTED_STATE is not checked here.
        if (!(EdState.getText().toString() != null && !EdState.getText().toString().equals(""))) {
            ret = false;
            Lay_State.setError("Please Select State!!");
            Lay_State.setErrorEnabled(true);
            Lay_State.requestFocus();
            return ret;
        }
        if (!(EdLGA.getText().toString() != null && !EdLGA.getText().toString().equals(""))) {
            ret = false;
            AppHelpers.showToast(this,"Please select LGA!!",Toast.LENGTH_SHORT);
            return ret;
        }
        // VOTER_CARD starts as "0" and the radio listener sets it only to "0" or "1".
        if (!(VOTER_CARD.toString() != null && !VOTER_CARD.toString().equals(""))) {
            ret = false;
            AppHelpers.showToast(this,"Select voter cart option!!",Toast.LENGTH_SHORT);
            return ret;
        }
        // Reached only when every check passes, so the state error is cleared only on success.
        Lay_State.setErrorEnabled(false);
        return ret;
    }
    public void GetSessionValue(){
        // get user data from session
        session.getUserDetails();
        session.isLoggedIn();
    }
    /**
     * Called at the start of each validation, so an error from an earlier submit is gone before
     * the fields are checked again.
     */
    public void  RemoverError() {
        Lay_State.setErrorEnabled(false);
    }

        /**
         * Compresses the bitmap as JPEG at quality 100 into a byte buffer. The returned Uri is
         * whatever the helper gives back when it saves the bitmap with the title "Title".
         */
        public Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
        }

        /**
         * Returns "" when the activity has no content resolver or the query gives no cursor.
         * Otherwise the helper reads the first string of the image DATA column from the cursor.
         */
        public String getRealPathFromURI(Uri uri) {
            String path = "";
            if (getActivity().getContentResolver() != null) {
                Activity activity = getActivity();
                Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    path = AppHelpers.readFirstString(cursor,MediaStore.Images.ImageColumns.DATA);
                }
            }
            return path;
        }
    /**
     * Encodes the bitmap as a JPEG at quality 100, then as Base64 with the DEFAULT flag, which
     * inserts line breaks into the encoded text.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
}
