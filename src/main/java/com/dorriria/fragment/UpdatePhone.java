/*
 * Lets the user change the phone number stored for the account. EditPhone is checked for
 * emptiness, and when online its text is posted as Phone to the customer-update-phone action at
 * appClass.BASE_URLC along with the session token. onCreateView inflates the layout once and calls
 * inView, which binds the views and reads USER_TOKEN. onClick chains FormValidation, the
 * connectivity check, UpdatePassword and SendUpdatePassword. A true Status sets
 * appClass.IS_PROFILE_REFRESH and pops the fragment, while any other outcome keeps it open with a
 * toast.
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

public class UpdatePhone extends Fragment implements View.OnClickListener {
    public EditText EditPhone;
    public Button btnSubmit;
    public ConnectionDetector conn;
    public SessionManager sessionManager;
    public String USER_TOKEN = "";
    /**
     * Caches the inflated layout so that a repeated onCreateView on the same instance returns it
     * without binding again.
     */
    public View view = null;

    /**
     * Sends the same key, password, token and device fields as the PIN screen, with the act
     * changed. AppHelpers.putTextParam adds EditPhone's content under the Phone key.
     */
    public void UpdatePassword() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("act", "customer-update-phone");
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        AppHelpers.putTextParam(EditPhone, params, "Phone");
        SendUpdatePassword(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void SendUpdatePassword(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(UpdatePhone.this, false, 80, 443);
        // The value is in milliseconds, so a request that takes longer than 30 seconds ends in
        // onFailure.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("DeviceCheckResponse", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean Status counts as false, so the else branch shows
                    // the server's Message and the screen stays open.
                    boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        // A static flag set only on success and before popBackStack, so it is
                        // already true when the previous screen resumes.
                        appClass.IS_PROFILE_REFRESH=true;
                        Toast.makeText(UpdatePhone.this.getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(UpdatePhone.this.getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in page");
                    AppHelpers.showToastFromActivityResource(UpdatePhone.this,
                            R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(UpdatePhone.this,
                        R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * Must run before onClick, because it assigns conn, sessionManager, EditPhone and btnSubmit. A
     * missing USER_TOKEN entry leaves the field null.
     */
    private void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        EditPhone = (EditText) v.findViewById(R.id.EditPhone);
        TextInputLayout LayOldPass = (TextInputLayout) v.findViewById(R.id.LayOldPass);
        btnSubmit.setOnClickListener(this);

    }


    public boolean FormValidation() {
        // Only emptiness is checked here. No length or format rule is applied before the number is
        // sent.
        if (AppHelpers.textEqualsIgnoreCase(EditPhone, "")) {
            ToastShowClass.CreateToast(getActivity(), "Enter Phone number!", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // && short-circuits, so validation and its toast run only for btnSubmit. Without a
        // connection, the request is skipped and the plz_check_in toast is shown.
        if (v == btnSubmit && FormValidation()) {
            if (conn.isConnectedToInternet()) {
                UpdatePassword();
            } else {
                AppHelpers.showToastFromActivityResource(UpdatePhone.this,
                        R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call for this instance, so btnSubmit gets a single
        // click listener.
        if (view == null) {
            view = inflater.inflate(R.layout.update_phone, container, false);
            inView(view);
        }
        return view;
    }
}
