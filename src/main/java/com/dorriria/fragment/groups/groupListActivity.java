/*
 * Shows the user's groups in a filterable, title-sorted list kept in a local table through
 * SqlHelper. The screen can download the groups again from the server, send a new group name, and
 * open a WhatsApp contact message. onCreate sets the layout and calls inView, which binds the
 * views, wires the listeners and loads the stored groups into list_item, the list the adapter
 * shares. getGroups posts to the server; when Status is true it empties the table and the list,
 * stores each record, and reloads through getGroupsLocal, which appends, sorts by title and shows
 * or hides the empty-state layout. Static helpers take an activity and return its fields or call
 * its private methods, and the listeners go through them.
 */
package com.dorriria.fragment.groups;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class groupListActivity extends AppCompatActivity {

    public TextView txtWhatApp;
    public Button btnDownloadGroup;
    /**
     * Shared with the adapter, so it must be changed in place and not replaced: getGroupsLocal
     * appends to it and getGroups clears it before a reload.
     */
    public List<modelGroup> list_item=new ArrayList<>();
    public Adapter_groupNew adapter;
    public EditText EditFilter,EditGroup;
    public ImageView btnAddNew,btnRefresh;
    public RecyclerView R_View;
    public SessionManager sessionManager;
    /**
     * Loading indicator shown while the group download and storing run, and hidden on every exit
     * path of getGroups.
     */
    public AVLoadingIndicatorView avi;
    /**
     * Gives access to the local group table that getGroups empties and refills and getGroupsLocal
     * reads back.
     */
    public SqlHelper sqlHelper;
    public LinearLayout LinNoGroup,layAdd;
    public ConnectionDetector conn;

    //InView Method
    private void inView() {
        // Services and views are bound first, because the listeners and getGroupsLocal below read
        // these fields.
        conn =new ConnectionDetector(groupListActivity.this);
        sessionManager=new SessionManager(this);
        btnDownloadGroup=findViewById(R.id.btnDownloadGroup);
        txtWhatApp=findViewById(R.id.txtWhatApp);
        btnAddNew=findViewById(R.id.btnAddNew);
        btnRefresh=findViewById(R.id.btnRefresh);
        EditFilter=findViewById(R.id.EditFilter);
        EditGroup=findViewById(R.id.EditGroup);
        avi=findViewById(R.id.avi);
        sqlHelper=new SqlHelper(this);
        LinNoGroup=findViewById(R.id.LinNoGroup);
        layAdd=findViewById(R.id.layAdd);
        //RecyclerView
        R_View=findViewById(R.id.R_View);
        //adapter
        adapter=new Adapter_groupNew(groupListActivity.this,list_item,groupListActivity.this);
        //set layout Vertical
        R_View.setLayoutManager(new LinearLayoutManager(groupListActivity.this, LinearLayoutManager.VERTICAL, false));
        //Set Adapter
        R_View.setAdapter(adapter);
        //Check Connection
        if (conn.isConnectedToInternet()){
            // The shared rows_item list is cleared only when a connection is present; offline it
            // keeps whatever it held.
            appClass.rows_item.clear();
        }
        //Check Group Permission
        if (sessionManager.getPreferences(this,"DoAllowACGInput").equalsIgnoreCase("true")){
            // The add-group row appears only when the stored "DoAllowACGInput" preference equals
            // "true", compared ignoring case, so "TRUE" also shows it.
            layAdd.setVisibility(View.VISIBLE);
        }else {
            layAdd.setVisibility(View.GONE);
        }

        txtWhatApp.setOnClickListener(view -> {
            //Open Custome Aleart Whatsapp...
            AlertDialogWhatApp(groupListActivity.this);
        });
        // Fills the list from the local table before any network call, so groups stored by an
        // earlier download show at once.
        getGroupsLocal();
        // Offline, a click does nothing. Online, the empty-state layout is hidden at once, and
        // getGroupsLocal shows it again if the download leaves the table empty.
        btnDownloadGroup.setOnClickListener(view -> {
            //Download Groups Here
                if (getConnectionDetector(groupListActivity.this).isConnectedToInternet()){
                    fetchGroups(groupListActivity.this);
                    getLinNoGroup(groupListActivity.this).setVisibility(View.GONE);
                }
        });
        // A login is checked before the name. The name is not trimmed, so a field holding only
        // spaces passes the empty check and is sent.
        btnAddNew.setOnClickListener(view -> {
            if (getSessionManager(groupListActivity.this).isLoggedIn()){
                    if ((!getEditGroup(groupListActivity.this).getText().toString().equalsIgnoreCase(""))){
                        saveGroup(groupListActivity.this);
                    }else {
                        Toast.makeText(groupListActivity.this, "Please enter group name first!!", Toast.LENGTH_SHORT).show();
                    }
            }else {
                Toast.makeText(groupListActivity.this, "You need to login first!!", Toast.LENGTH_SHORT).show();
            }
        });
        //Refresh Listener
        btnRefresh.setOnClickListener(view -> {
            //Download Again; the groups are replaced once it succeeds
            fetchGroups(groupListActivity.this);
        });
        // Only onTextChanged acts: each keystroke hands the whole current text to the adapter's
        // filter.
        EditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //when u text change
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Clears the table and the in-memory list once the records arrive, so getGroupsLocal() later
     * appends to an empty list. A failed request keeps both and shows a message.
     */
    private void getGroups() {
        // The action name and the key and password from appClass identify the request to the
        // group-list endpoint.
        RequestParams reg = new RequestParams();
        reg.put("act",                                              "customer-acg-list");
        reg.put("APIKey",                                           appClass.KEY_New);
        reg.put("APIPassword",                                      appClass.PASS_New);
        AsyncHttpClient client = AppHelpers.createClientWithVisibility( avi,View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl" ," : ", reg," URl Data" );
        // 30000 ms, so a request waits at most 30 seconds before onFailure runs.
        client.setTimeout(30000);
        // passing params
        client.post( appClass.BASE_URLC, reg, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The indicator is hidden here and shown again inside the posted runnable
                    // while records are stored.
                    avi.setVisibility(View.GONE);

                    // The body is decoded as UTF-8 before JSON parsing; a decode or parse error
                    // falls to the outer catch, which only logs and hides the indicator.
                    String response = new String(bytes, "UTF-8");
                    Log.e("GroupResponse", response);

                    JSONObject json = new JSONObject(response);
                    // optBoolean gives false when "Status" is missing or not a boolean, and true
                    // for a boolean true or the string "true", so an absent flag takes the error
                    // branch.
                    if (json.optBoolean("Status")) {
                        // Parsing the records, storing them and rebuilding the list are handed to
                        // postRunnable as one unit.
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getAvi(groupListActivity.this).setVisibility(View.VISIBLE);
                                    // A record missing AcgId, Title or AcgCode is skipped alone;
                                    // the rest are stored and the list is rebuilt.
                                    JSONArray array=new JSONArray(json.getString("Records"));
                                    // The table and the list are cleared only after "Records"
                                    // parses as an array, so a malformed payload leaves the old
                                    // groups in place.
                                    sqlHelper.deleteGroup();
                                    list_item.clear();
                                    for (int i=0;i<array.length();i++) {
                                        try {
                                            JSONObject jsonObject=array.getJSONObject(i);
                                            modelGroup model_state =new modelGroup(jsonObject.getString("AcgId"),jsonObject.getString("Title"),jsonObject.getString("AcgCode"));
                                            long result = new SqlHelper(groupListActivity.this).GroupEntry(model_state);
                                            if (result >0){
                                                Log.e("GroupSave: ", model_state.getTitle());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Rebuilds list_item from the freshly filled table rather than
                                    // from the parsed JSON.
                                    getGroupsLocal();
                                    getAvi(groupListActivity.this).setVisibility(View.GONE);
                                }catch (Exception e){
                                    getAvi(groupListActivity.this).setVisibility(View.GONE);
                                }
                            }
                        });


                    } else {
                        getAvi(groupListActivity.this).setVisibility(View.GONE);
                        // The server's "Message" text is shown; if that key is missing, getString
                        // throws and the outer catch handles it.
                        Toast.makeText(groupListActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    getAvi(groupListActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                getAvi(groupListActivity.this).setVisibility(View.GONE);
                Toast.makeText(groupListActivity.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the typed group title with the device and session values, and shows a blocking
     * progress dialog until a response arrives.
     */
    private void saveNewGroup() {
        RequestParams reg = new RequestParams();
        reg.put("act",                                              "customer-update-vote-details");
        reg.put("APIKey",                                           appClass.KEY_New);
        reg.put("APIPassword",                                      appClass.PASS_New);
        // AppHelpers.putTextParam places EditGroup's text into the request under "AcgTitle".
        AppHelpers.putTextParam(EditGroup,reg,"AcgTitle");
        reg.put("DeviceToken",                                        appClass.DEVICE_IMEI);
        // The session token, state and vote profile come from stored preferences, so the request
        // carries whatever the last login saved.
        reg.put("Token",                                            sessionManager.getPreferences(this,"Token"));
        reg.put("StateId",                                          sessionManager.getPreferences(this,"StateId"));
        reg.put("VoteProfileId",                                    sessionManager.getPreferences(this,"VoteProfileId"));
        // Show Progress Dialog
        Aleart_Dailog.Progressbar_Show(this);
        // A plain loopj client on HTTP port 80 and HTTPS port 443; unlike getGroups, it shows a
        // dialog instead of the indicator.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl" ," : ", reg," URl Data" );
        client.setTimeout(30000);
        // passing params
        client.post( appClass.BASE_URLC, reg, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(groupListActivity.this);

                    String response = new String(bytes, "UTF-8");
                    Log.e("RegOfflineSave", response);

                    JSONObject json = new JSONObject(response);
                    // On success only the server message is shown; the local list is not reloaded
                    // here.
                    if (json.optBoolean("Status")) {
                        Toast.makeText(groupListActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        //Dismiss Progress
                        Aleart_Dailog.Progressbar_Dismiss(groupListActivity.this);
                        SweetAlertDialog sweetDialog=new SweetAlertDialog(groupListActivity.this,SweetAlertDialog.ERROR_TYPE);
                        // The error dialog's OK button dismisses it and then downloads the groups
                        // again, so the list matches the server after a rejected add.
                        sweetDialog.setTitleText(getResources().getString(R.string.warning)).setContentText(json.getString("Message")).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetDialog.dismissWithAnimation();
                                //Reload Group
                                fetchGroups(groupListActivity.this);
                            }
                        }).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                //Dismiss Progress
                Aleart_Dailog.Progressbar_Dismiss(groupListActivity.this);
                //Rise Alert
                Toast.makeText(groupListActivity.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the same action as saveNewGroup, but with the given group id under "AcgId" instead of
     * a title. Its error dialog only closes and does not reload.
     */
    public void updateGroup(String groupId) {
        RequestParams reg = new RequestParams();
        reg.put("act",                                              "customer-update-vote-details");
        reg.put("APIKey",                                           appClass.KEY_New);
        reg.put("APIPassword",                                      appClass.PASS_New);
        //AcgId
        reg.put("AcgId",groupId);
        reg.put("DeviceToken",                                        appClass.DEVICE_IMEI);
        reg.put("Token",                                            sessionManager.getPreferences(this,"Token"));
        reg.put("StateId",                                          sessionManager.getPreferences(this,"StateId"));
        reg.put("VoteProfileId",                                    sessionManager.getPreferences(this,"VoteProfileId"));
        // Show Progress Dialog
        Aleart_Dailog.Progressbar_Show(this);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl" ," : ", reg," URl Data" );
        client.setTimeout(30000);
        // passing params
        client.post( appClass.BASE_URLC, reg, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(groupListActivity.this);

                    String response = new String(bytes, "UTF-8");
                    Log.e("RegOfflineSave", response);

                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("Status")) {
                        Toast.makeText(groupListActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        //Dismiss Progress
                        Aleart_Dailog.Progressbar_Dismiss(groupListActivity.this);
                        SweetAlertDialog sweetDialog=new SweetAlertDialog(groupListActivity.this,SweetAlertDialog.ERROR_TYPE);
                        sweetDialog.setTitleText(getResources().getString(R.string.warning)).setContentText(json.getString("Message")).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetDialog.dismissWithAnimation();
                            }
                        }).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                //Dismiss Progress
                Aleart_Dailog.Progressbar_Dismiss(groupListActivity.this);
                //Rise Alert
                Toast.makeText(groupListActivity.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The static accessors below take an activity and return one of its fields or call one of its
     * private methods; the click listeners in inView reach the activity through them.
     */
    public static ConnectionDetector getConnectionDetector(groupListActivity activity) {
        return activity.conn;
    }
    public static void fetchGroups(groupListActivity activity) {
        activity.getGroups();
    }
    public static LinearLayout getLinNoGroup(groupListActivity activity) {
        return activity.LinNoGroup;
    }
    public static SessionManager getSessionManager(groupListActivity activity) {
        return activity.sessionManager;
    }
    public static EditText getEditGroup(groupListActivity activity) {
        return activity.EditGroup;
    }
    public static void saveGroup(groupListActivity activity) {
        activity.saveNewGroup();
    }
    public static SqlHelper getSqlHelper(groupListActivity activity) {
        return activity.sqlHelper;
    }
    /**
     * List.sort, used below, is a default method that needs API 24 (N).
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getGroupsLocal(){
        // Appends without clearing, so the caller must clear list_item first; getGroups does so,
        // and at startup the list is still empty.
        if (sqlHelper.getGroup().size()>0){
            list_item.addAll(sqlHelper.getGroup());
            // Sorted by title ignoring case, so "apple" comes before "Banana".
            list_item.sort(new NameSorter());
            Log.e("Size: ", String.valueOf(list_item.size()));
            // The adapter is set again so the RecyclerView rebinds to the grown and sorted list.
            R_View.setAdapter(adapter);
            LinNoGroup.setVisibility(View.GONE);
        }else {
            LinNoGroup.setVisibility(View.VISIBLE);
        }

    }
    public static AVLoadingIndicatorView getAvi(groupListActivity activity) {
        return activity.avi;
    }
    public static void loadGroupsLocal(groupListActivity activity) {
        activity.getGroupsLocal();
    }

    /**
     * Case-insensitive title order: a plain compareTo would put "Beta" before "alpha", because 'B'
     * is 66 and 'a' is 97.
     */
    public class NameSorter implements Comparator<modelGroup> {
        @Override
        public int compare(modelGroup lhs, modelGroup rhs) {
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        }
    }


    /**
     * Sorts in place with Collections.sort and returns the same list; a null or one-element list
     * is returned without sorting.
     */
    private List<Model_List_Values> sortList(List<Model_List_Values> list) {
        if (list != null && list.size() > 1)
            Collections.sort(list, new Comparator<Model_List_Values>() {
                public int compare(final Model_List_Values object1, final Model_List_Values object2) {
                    return object1.getName().compareTo(object1.getName());
                }
            });
        return list;
    }
    ///WhatsApp contact dialog
    public void AlertDialogWhatApp(Context context){

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.alert_dailog_coupertino, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(view);
        alert.setCancelable(true);

        final AlertDialog dialog = alert.create();
        // The animation style is set on the dialog's window before show so it applies when the
        // dialog first appears.
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        try {
            dialog.show();
        }  catch(Exception r){r.printStackTrace();}


        // Views are looked up in the inflated view kept above, which is the same view the dialog
        // displays.
        TextView message =view.findViewById(R.id.tvmessage);

        TextView btnsend=view.findViewById(R.id.btnSend);
        ///Manual ACG Contact Message

        message.setText(sessionManager.getPreferences(this,"ManualACGContactMessage")+" "+sessionManager.getPreferences(this,"ManualACGContactPhone"));


        TextView btncancel = (TextView) view.findViewById(R.id.btnCancel); // Handler button

        btncancel.setOnClickListener(view1 -> dialog.dismiss());
        btnsend.setOnClickListener(view12 -> {
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            String url ="";
            try {
                String Mobile_No = groupListActivity.getSessionManager(groupListActivity.this).getPreferences(groupListActivity.this,"ManualACGContactPhone");
                // The label "WhatsAPP number:" is stripped from the stored message so only the
                // message body goes into the chat text.
                String Message_Body = groupListActivity.getSessionManager(groupListActivity.this).getPreferences(groupListActivity.this,"ManualACGContactMessage").replace("WhatsAPP number:","");

                url = "https://wa.me/" + Mobile_No.trim() + "?text=" + Uri.encode(Message_Body.trim());
                // Limits the intent to the WhatsApp app; if resolveActivity finds no handler,
                // nothing starts and the dialog still closes.
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                if (i.resolveActivity(packageManager) != null) {
                    startActivity(i);
                }


            } catch (Exception e){
                e.printStackTrace();
            }
            dialog.dismiss();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inView, because every findViewById there searches it.
        setContentView(R.layout.f_group_list);
        ///Init InView
        inView();
    }
    public static final int RE_CODE_PROFILE = 1002;
    public static final int RE_CODE_STATE = 1001;
}
