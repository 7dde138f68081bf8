/*
 * Sends a new email address: EditPhone's text is posted as Email with the session token and API
 * credentials under the action customer-update-email to appClass.BASE_URLC. onCreateView inflates
 * once and runs inView, which reads the token and wires the submit button. onClick runs
 * FormValidation and a connectivity check, then UpdatePassword builds the form and
 * SendUpdatePassword posts it. A true Status raises appClass.IS_PROFILE_REFRESH, shows the server
 * Message and pops the back stack; otherwise only the Message is shown.
 */
package com.dorriria.fragment;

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

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.customtoast.ToastShowClass;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateEmail extends Fragment implements View.OnClickListener {
    public View view = null;
    /**
     * Starts empty and is replaced in inView. If the user-details map has no USER_TOKEN key,
     * HashMap.get makes it null.
     */
    public String USER_TOKEN = "";
    public Button btnSubmit;public ConnectionDetector conn;
    public SessionManager sessionManager;
    /**
     * Its text is sent as the Email parameter, and it is the only field validated.
     */
    public EditText EditPhone;

    public UpdateEmail() {
        // Required empty public constructor
    }

    /**
     * Uses appClass.KEY_New and PASS_New, whereas SetupPin's requests use KEY and PASS.
     * AppHelpers.putTextParam receives EditPhone, params and the key Email.
     */
    public void UpdatePassword() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("act", "customer-update-email");
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        AppHelpers.putTextParam(EditPhone, params, "Email");
        SendUpdatePassword(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void SendUpdatePassword(RequestParams params) {

        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        client.setTimeout(30 * 1000);

        // Posted asynchronously with a 30-second timeout, so the handler runs after this method
        // returns.
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(
                            getActivity());
                    String RES_DATA = new String(response, "UTF-8");
                    Log.e("DeviceCheckResponse", RES_DATA);
                    JSONObject jSonObj = new JSONObject(RES_DATA);

                    // optBoolean treats a missing Status as false. Both branches show Message, but
                    // only success sets the refresh flag and pops back.
                    if (jSonObj.optBoolean("Status")) {
                        appClass.IS_PROFILE_REFRESH = true;

                        // getString throws when Message is absent. That skips popBackStack and
                        // lands in the catch, which shows the generic toast.
                        Toast.makeText(getActivity(), jSonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                        getActivity().getSupportFragmentManager().popBackStack();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(
                                getActivity());
                        Toast.makeText(getActivity(), jSonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in page");
                    AppHelpers.showToastFromActivityResource(UpdateEmail.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onFailure(int statuscode, Header[] arg1, byte[] retry, Throwable arg3) {
                // Network errors and HTTP error statuses arrive here; the progress bar is
                // dismissed before the generic toast.
                Aleart_Dailog.Progressbar_Dismiss(
                        getActivity());

                AppHelpers.showToastFromActivityResource(UpdateEmail.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void inView(View cview) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");

        btnSubmit = (Button) cview.findViewById(R.id.btnSubmit);
        EditPhone = cview.findViewById(R.id.EditPhone);
        TextInputLayout LayOldPass = cview.findViewById(R.id.LayOldPass);

        btnSubmit.setOnClickListener(this);

    }

    public boolean FormValidation() {
        // Only an empty field is rejected here.
        if (AppHelpers.textEqualsIgnoreCase(EditPhone, "")) {
            ToastShowClass.CreateToast(getActivity(), "Enter email address!", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);

            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {
                    UpdatePassword();
                } else {
                    AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and inView run only on the first call, so the cached view keeps the token read
        // at that time.
        if (view == null) {
            view = inflater.inflate(R.layout.update_email, container, false);
            inView(view);
        }
        return view;
    }
}
