/*
 * Shows the user's groups from a local SQL table in a RecyclerView, downloads them from the server
 * and sends new group titles to it. getGroups posts to the server, rebuilds the table from the
 * reply's Records and calls getGroupsLocal, which copies the table into list_item, the list the
 * adapter was built with, sorts it by title and reattaches the adapter. The add button posts the
 * typed title through saveNewGroup, the filter box forwards its text to the adapter's filter, and
 * a dialog can open a WhatsApp chat with a contact number from the session. inView must run first,
 * since every request and callback uses the views and helpers it creates.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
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
import com.dorriria.activity.Home;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class groupList extends Fragment {

    /**
     * Built in inView over list_item, so rows appended to list_item show once getGroupsLocal
     * reattaches this adapter to R_View.
     */
    public Adapter_group adapter;
    public Button btnDownloadGroup;
    public AVLoadingIndicatorView avi;
    public SqlHelper sqlHelper;
    public ImageView btnAddNew, btnRefresh;
    /**
     * Kept across onCreateView calls so the layout is inflated, and inView's listeners attached,
     * once per fragment instance.
     */
    public View rootView;
    public TextView txtWhatApp;
    public EditText EditFilter, EditGroup;
    public ConnectionDetector conn;
    public RecyclerView R_View;
    public LinearLayout LinNoGroup, layAdd;
    public SessionManager sessionManager;
    /**
     * Backing list shared with the adapter; getGroupsLocal only appends to it, and only getGroups
     * empties it before a reload.
     */
    public List<modelGroup> list_item = new ArrayList<>();

    public static final int RE_CODE_PROFILE = 1002;
    public static final int RE_CODE_STATE = 1001;

    public groupList() {
        // Required empty public constructor
    }

    /**
     * Replaces the stored groups with the server's list. The table and list_item are emptied once a
     * successful reply arrives, because getGroupsLocal appends rather than replaces; skipping this
     * would duplicate every row on each download.
     */
    private void getGroups() {
        Map<String, String> r = null;

        RequestParams params = new RequestParams(r);
        params.put("act", "customer-acg-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);

        AsyncHttpClient client;
        client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);

        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000); // 30 seconds is timeout
        // Posts to the common endpoint with the "customer-acg-list" action; the handler below
        // receives the reply.
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Hidden before parsing, so a reply that is not valid JSON still ends with the
                    // indicator gone (the catch hides it too).
                    avi.setVisibility(View.GONE);
                    String str = new String(bytes, "UTF-8");
                    Log.e("GroupResponse", str);
                    final JSONObject json = new JSONObject(str);

                    // optBoolean yields false when Status is missing or not a boolean, so such
                    // replies take the else branch and toast Message; if Message is also missing,
                    // getString throws and the outer catch only logs.
                    if (json.optBoolean("Status")) {
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Shown again while the table is rebuilt, then hidden after
                                    // getGroupsLocal or in the catch.
                                    avi.setVisibility(View.VISIBLE);

                                    // getString throws on a record missing AcgId, Title or
                                    // AcgCode; that record alone is skipped.
                                    JSONArray jsonArray = new JSONArray(json.getString("Records"));
                                    sqlHelper.deleteGroup();
                                    list_item.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject cc = jsonArray.getJSONObject(i);
                                            modelGroup groupModel = new modelGroup(cc.getString("AcgId"), cc.getString("Title"), cc.getString("AcgCode"));

                                            // GroupEntry returns the new row id; the title is
                                            // logged only when it is positive, and the loop goes
                                            // on either way.
                                            long id = sqlHelper.GroupEntry(groupModel);
                                            if (id > 0) Log.e("GroupSave: ", groupModel.getTitle());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }


                                    // Refills list_item from the freshly written table, so the
                                    // screen shows what was stored rather than the raw reply.
                                    getGroupsLocal();
                                    avi.setVisibility(View.GONE);

                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                    avi.setVisibility(View.GONE);
                                }

                            }
                        });

                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                avi.setVisibility(View.GONE);
                // getActivity returns null once the fragment is detached, so the error toast is
                // only shown while it is still attached.
                if (isAdded()) {
                    AppHelpers.showToastFromResource(groupList.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Sends the title typed in EditGroup as AcgTitle, together with the session's Token, StateId
     * and VoteProfileId, under the "customer-update-vote-details" action. A blocking progress
     * dialog is shown before the post and dismissed first in both callbacks.
     */
    private void saveNewGroup() {
        Map<String, String> r = null;

        RequestParams params = new RequestParams(r);
        params.put("act", "customer-update-vote-details");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        AppHelpers.putTextParam(EditGroup, params, "AcgTitle");
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("Token", sessionManager.getPreferences(getActivity(), "Token"));
        params.put("StateId", sessionManager.getPreferences(getActivity(), "StateId"));
        params.put("VoteProfileId", sessionManager.getPreferences(getActivity(), "VoteProfileId"));

        Aleart_Dailog.Progressbar_Show(getActivity());

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000); // 30 seconds is timeout
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bt) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String str = new String(bt, "UTF-8");
                    Log.e("RegOfflineSave", str);

                    JSONObject json = new JSONObject(str);
                    if (json.optBoolean("Status")) {
                        // On success only the server's message is toasted; EditGroup and the list
                        // are left as they are.
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());

                        // When Status is false, the server's message is shown in a warning dialog.
                        final SweetAlertDialog alert = new SweetAlertDialog(getActivity(), 1);
                        alert.setTitleText(getActivity().getResources().getString(R.string.warning)).
                                setContentText(json.getString("Message")).setConfirmText("OK").setConfirmClickListener(new
                                SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        alert.dismissWithAnimation();

                                        // Dismissing the warning also re-downloads the group list
                                        // through getGroups.
                                        getGroups();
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
                Aleart_Dailog.Progressbar_Dismiss(getActivity());

                AppHelpers.showToastFromResource(groupList.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same request and reply handling as saveNewGroup, but identifies the group by AcgId instead
     * of a typed title, and its warning dialog only closes itself.
     */
    public void updateGroup(final String AcgId) {
        Map<String, String> r = null;

        RequestParams params = new RequestParams(r);
        params.put("act", "customer-update-vote-details");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("AcgId", AcgId);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("Token", sessionManager.getPreferences(getActivity(), "Token"));
        params.put("StateId", sessionManager.getPreferences(getActivity(), "StateId"));
        params.put("VoteProfileId", sessionManager.getPreferences(getActivity(), "VoteProfileId"));

        Aleart_Dailog.Progressbar_Show(getActivity());

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000); // 30 seconds is timeout
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bt) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String str = new String(bt, "UTF-8");
                    Log.e("RegOfflineSave", str);

                    JSONObject json = new JSONObject(str);
                    if (json.optBoolean("Status")) {
                        Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());

                        final SweetAlertDialog alert = new SweetAlertDialog(getActivity(), 1);
                        alert.setTitleText(getActivity().getResources().getString(R.string.warning)).
                                setContentText(json.getString("Message")).setConfirmText("OK").setConfirmClickListener(new
                                SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        alert.dismissWithAnimation();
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
                Aleart_Dailog.Progressbar_Dismiss(getActivity());

                AppHelpers.showToastFromResource(groupList.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * List.sort is a default method added in API 24, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getGroupsLocal() {

        // Appends rather than replaces, so a caller that has not emptied list_item gets every
        // stored row twice.
        if (sqlHelper.getGroup().size() > 0) {
            list_item.addAll(sqlHelper.getGroup());
            // NameSorter compares titles ignoring case, so titles "beta" and "Alpha" end up as
            // "Alpha", "beta".
            list_item.sort(new NameSorter());
            Log.e("Size: ", String.valueOf(list_item.size()));
            // Setting the adapter again makes the RecyclerView rebind every row from the updated
            // list_item.
            R_View.setAdapter(adapter);
            LinNoGroup.setVisibility(View.GONE);
        } else {
            // An empty table shows the no-group panel but leaves list_item and the adapter
            // unchanged.
            LinNoGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views, creates the connection, session and database helpers and the adapter, then
     * loads stored groups and attaches all listeners. Called once from onCreateView.
     */
    private void inView(View rootView) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        btnDownloadGroup = (Button) rootView.findViewById(R.id.btnDownloadGroup);

        txtWhatApp = (TextView) rootView.findViewById(R.id.txtWhatApp);

        btnAddNew = (ImageView) rootView.findViewById(R.id.btnAddNew);
        btnRefresh = (ImageView) rootView.findViewById(R.id.btnRefresh);
        EditFilter = (EditText) rootView.findViewById(R.id.EditFilter);
        EditGroup = (EditText) rootView.findViewById(R.id.EditGroup);

        avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

        sqlHelper = new SqlHelper(getActivity());

        LinNoGroup = (LinearLayout) rootView.findViewById(R.id.LinNoGroup);
        layAdd = (LinearLayout) rootView.findViewById(R.id.layAdd);

        R_View = (RecyclerView) rootView.findViewById(R.id.R_View);

        adapter = new Adapter_group(getActivity(), list_item, groupList.this);
        R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        R_View.setAdapter(adapter);


        // The shared rows_item list is cleared only when the device reports an internet
        // connection.
        if (conn.isConnectedToInternet()) {
            appClass.rows_item.clear();
        }


        // The add-group row is shown only when the stored "DoAllowACGInput" value equals "true",
        // ignoring case.
        layAdd.setVisibility(sessionManager.getPreferences(getActivity(), "DoAllowACGInput").equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        txtWhatApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogWhatApp(getActivity());
            }
        });

        // Loads whatever is already stored, so the list appears without a network call.
        getGroupsLocal();
        btnDownloadGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap does nothing, and no message is shown.
                if (conn.isConnectedToInternet()) {

                    getGroups();
                    // Hides the no-group panel right away, before the download finishes;
                    // getGroupsLocal sets it again from the stored rows.
                    LinNoGroup.setVisibility(View.GONE);
                }
            }
        });
        btnAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen instead of posting the
                // new group.
                boolean flag = sessionManager.isLoggedIn();

                if (flag) {
                    if (EditGroup.getText().toString().equalsIgnoreCase("")) {
                        AppHelpers.showToast(groupList.this, "Please enter group name first!!", Toast.LENGTH_SHORT);
                    } else {
                        saveNewGroup();
                    }
                } else {
                    AppHelpers.openLoginFragment((Home) getActivity());
                }

            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the download button, refresh calls getGroups without checking
                // connectivity first.
                getGroups();
            }
        });

        EditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change passes the whole current text to the adapter's filter, so clearing
                // the box filters with an empty string.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sorts the given list in place by name, case-sensitively, and returns that same list; a null
     * list or one with fewer than two items is returned untouched.
     */
    private List<Model_List_Values> sortList(List<Model_List_Values> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<Model_List_Values>() {
                @Override
                public int compare(Model_List_Values object1, Model_List_Values object2) {
                    return object1.getName().compareTo(object2.getName());
                }
            });
        }
        return list;
    }

    /**
     * Builds a dialog from a custom layout showing the stored contact message and phone number,
     * with buttons to cancel or open a WhatsApp chat.
     */
    public void AlertDialogWhatApp(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = layoutInflater.inflate(R.layout.alert_dailog_coupertino, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertLayout);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();

        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        // A failure to show the dialog is only logged, and the view lookups and listeners below
        // still run.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvmessage = (TextView) alertLayout.findViewById(R.id.tvmessage);
        TextView btnSend = (TextView) alertLayout.findViewById(R.id.btnSend);
        // The message and phone preference values are joined with a single space.
        tvmessage.setText(sessionManager.getPreferences(getActivity(), "ManualACGContactMessage")+" "+
                sessionManager.getPreferences(getActivity(), "ManualACGContactPhone"));
        TextView btnCancel = (TextView) alertLayout.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getActivity().getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // Builds a wa.me link from the trimmed phone value, with the stored message as
                    // prefilled text after removing the "WhatsAPP number:" label, trimming and
                    // URL-encoding it; a message "Hi WhatsAPP number:" becomes the text "Hi".
                    String url = "https://wa.me/" + sessionManager.getPreferences(getActivity(), "ManualACGContactPhone").trim() + "?text=" + Uri.encode(sessionManager.getPreferences(getActivity(), "ManualACGContactMessage").replace("WhatsAPP number:","").trim());
                    // Restricting the intent to the WhatsApp package keeps a browser from handling
                    // the link.
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    // resolveActivity returns null when WhatsApp is not installed; then nothing
                    // starts and the dialog still closes.
                    if (i.resolveActivity(packageManager) != null) {
                        getActivity().startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment coming back from the back stack reuses the saved view, so the list, filter
        // text and listeners stay as they were.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_group_list, container, false);
            inView(rootView);
        }
        return rootView;
    }

    /**
     * Orders groups by title ignoring case; getGroupsLocal uses it before each display.
     */
    public class NameSorter implements Comparator<modelGroup> {
        @Override
        public int compare(modelGroup s1, modelGroup s2) {
            return s1.getTitle().compareToIgnoreCase(s2.getTitle());
        }
    }
}
