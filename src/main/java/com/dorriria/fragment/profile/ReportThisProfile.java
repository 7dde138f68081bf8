/*
 * Lets the user report a profile. It loads report categories from the server into a RecyclerView,
 * prefills name, phone and email from the session when a user is logged in, and on the submit
 * button posts the report with the chosen category and the note. Both requests are POST forms sent
 * to appClass.BASE_URLC and told apart by the act field. Each reply's Status decides between using
 * the data and showing the server's Message. The category list and R_CATID are shared by the
 * category load, the adapter and the submit, and a successful submit pops the top back-stack entry
 * once the user confirms.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.model.Model_List_Values;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportThisProfile extends Fragment {

    public Button btnSubmit;
    public EditText EditName,EditPhone,EditEmail,EdNote;
    public SessionManager sessionManager;
    public View view;
    /**
     * Handed to AdapterReportCate in initUI; the category reply appends to this list and then
     * notifies that adapter.
     */
    public ArrayList<Model_List_Values> list_item = new ArrayList<>();
    public RecyclerView reCategory;
    public LinearLayoutManager linearLayoutManager;
    public AdapterReportCate _adapter;
    public AVLoadingIndicatorView avi;
    /**
     * Sent as RCategoryId on submit. It starts empty and changes only through GetCategoryID, which
     * the adapter can call because initUI passes it this fragment. If no category was chosen, an
     * empty string is sent.
     */
    public String R_CATID = "";
    public void GetCategoryID(String id){
     R_CATID = id;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is stored and reused. When the fragment's view is created again, such
        // as on a return from the back stack, initUI does not run again, so the categories are not
        // refetched or appended a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.report_profile, container, false);
            initUI(view);
        }
        return view;
    }

    /**
     * Finds the views, attaches the adapter, then starts the category request and fills the user
     * fields. The clear makes a repeated call start from an empty list instead of adding a second
     * copy of the categories.
     */
    public void initUI(final View view) {
        list_item.clear();
        sessionManager = new SessionManager(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        EditName = view.findViewById(R.id.EditName);
        EditPhone = view.findViewById(R.id.EditPhone);
        EditEmail = view.findViewById(R.id.EditEmail);
        EdNote = view.findViewById(R.id.EdNote);
        reCategory = view.findViewById(R.id.reCategory);
        avi = view.findViewById(R.id.avi);
        reCategory.setLayoutManager(linearLayoutManager);
        _adapter = new AdapterReportCate(getActivity(), list_item,this);
        reCategory.setAdapter(_adapter);
        // GetData returns at once. The categories arrive later in SendRGetData's callback, so the
        // list is empty when it is first drawn.
        GetData();
        GetUserDetails();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendData();
            }
        });
    }

    public void GetData() {
        RequestParams params = new RequestParams();
        params.put("act", "profile-report-categories-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        SendRGetData(params);
    }

    /**
     * Builds the report form. getArguments() must hold the reported profile under the key "id",
     * which is the same key AdapterMyProfile uses when it opens ProfileDetails. Without an
     * arguments Bundle this call throws before anything is sent.
     */
    public void SendData() {
        RequestParams params = new RequestParams();
        params.put("act", "profile-report-submit");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("ProfileId",  getArguments().getString("id"));
        params.put("RCategoryId", R_CATID);
        AppHelpers.putTextParam(EdNote,params,"Note");
        AppHelpers.putTextParam(EditName,params,"Name");
        AppHelpers.putTextParam(EditEmail,params,"Email");
        AppHelpers.putTextParam(EditPhone,params,"Phone");
        SendDataR(params);
    }

    /**
     * Fills the contact fields only for a logged-in session. Otherwise the fields are left
     * untouched.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        if (sessionManager.isLoggedIn()) {
            EditName.setText(user.get("USER_NAME"));
            EditPhone.setText(user.get("USER_PHONE"));
            EditEmail.setText(user.get("USER_EMAIL"));
        }
    }

    /**
     * Posts the report and shows the reply in a dialog. The handler runs after this method has
     * returned, and every path through both callbacks sets the loading indicator to GONE.
     */
    private void SendDataR(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // The timeout is in milliseconds, so 30 * 1000 gives 30 seconds.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    // The body is decoded as UTF-8 and must be a JSON object. A non-JSON body
                    // throws into the catch below, which shows the generic error toast.
                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    SweetAlertDialog sweetAlertDialog;
                    // optBoolean gives false when "Status" is missing or not boolean-like, so such
                    // replies take the error branch. A missing "Message" throws into the catch,
                    // which shows a toast instead of a dialog.
                    if (jsonObject.optBoolean("Status")) {
                        // When the user confirms, the top entry is popped off the activity's
                        // fragment back stack and then the dialog is dismissed.
                        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getResources().getString(R.string.success))
                                .setContentText(jsonObject.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                    } else {
                        avi.setVisibility(View.GONE);
                        // The error dialog shows the server's Message and only dismisses itself,
                        // so the form stays open for another submit.
                        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.from_validation))
                                .setContentText(jsonObject.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                    }
                    sweetAlertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                    // The toast needs an attached activity. The null check skips it once the
                    // fragment has left its activity.
                    if (getActivity() != null) {
                        AppHelpers.showToastFromResource(ReportThisProfile.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(ReportThisProfile.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Loads the report categories. A true Status appends one Model_List_Values per record, built
     * from RCategoryId and Title.
     */
    private void SendRGetData(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithVisibility(avi, View.VISIBLE, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optBoolean("Status")) {
                        // Records is read as a string and parsed again into an array. Every record
                        // must carry both RCategoryId and Title. A missing key jumps to the catch,
                        // which only logs and hides the indicator, so the user sees no message.
                        JSONArray myJsonArray = new JSONArray(jsonObject.getString("Records"));
                        // The bound length() - 1 makes this the same as I < length(). An empty
                        // array gives -1, so the loop body never runs.
                        for (int I = 0; I <= myJsonArray.length() - 1; I++) {
                            JSONObject jsonData = myJsonArray.getJSONObject(I);
                            Model_List_Values _myData = new Model_List_Values(
                                    jsonData.getString("RCategoryId"),
                                    jsonData.getString("Title"),
                                    "",
                                    "");
                            list_item.add(_myData);
                        }
                        // Both branches notify the adapter, so an empty reply still redraws the
                        // list.
                        if (list_item.size() > 0) {
                            _adapter.notifyDataSetChanged();
                        } else {
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        // A false Status shows Message as a toast. If Message is missing,
                        // getString throws into the catch and nothing is shown.
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-2xx HTTP replies land here. Only a toast is shown, and
                // the category list stays as it was.
                avi.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppHelpers.showToastFromResource(ReportThisProfile.this, R.string.network_fail, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
