/*
 * Lets a user ask the server to reset a password by email. A tap on the submit button runs
 * FormValidation, then checks connectivity, and only then does UpdatePassword build the form
 * parameters and SendUpdatePassword post them to appClass.BASE_URLC. The response handler
 * dismisses the progress dialog and shows the server's Message, or a generic error toast when the
 * request or parsing fails. The login link hands control to the Home activity to open the login
 * screen.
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
import android.widget.TextView;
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
import com.dorriria.activity.Home;
import com.dorriria.customtoast.ToastShowClass;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswod extends Fragment implements View.OnClickListener {
    public Button btnSubmit;
    public View view = null;
    public EditText EditPhone;
    public ConnectionDetector conn;
    public TextView textMsg,textLogin;
    public String USER_TOKEN = "";
    public SessionManager sessionManager;
    /**
     * Builds the customer-forgot-password request from the API key and password pair, the action
     * name and the device identifier. The EditPhone text is passed to AppHelpers.putTextParam
     * under the key "Email".
     */
    public void UpdatePassword()
    {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("act", "customer-forgot-password");
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        AppHelpers.putTextParam(EditPhone,params,"Email");
        SendUpdatePassword(params);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    private void SendUpdatePassword(RequestParams params) {
        // Every outcome path in the handler below calls Aleart_Dailog.Progressbar_Dismiss:
        // success, a false Status, a parse error and an HTTP failure.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this,false,80,443);


        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "),appClass.BASE_URLC," URl"," : ",params," URl Data");
        // The timeout is in milliseconds, so 30000 means 30 seconds.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler()
         {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String responseString = new String(response, "UTF-8");
                    Log.e("DeviceCheckResponse", responseString);
                    JSONObject mJsonObject = new JSONObject(responseString);
                    // optBoolean returns false when Status is missing or can't be read as a
                    // boolean, so such replies take the else branch. Only a successful reply also
                    // puts Message into the textMsg view; otherwise Message appears only as a
                    // toast.
                    if (mJsonObject.optBoolean("Status")) {
                        textMsg.setVisibility(View.VISIBLE);
                        textMsg.setText(mJsonObject.getString("Message"));
                        Toast.makeText(getActivity(), mJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), mJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Reached when the body is not valid JSON or has no Message string, because
                    // getString throws in that case. The user then sees the generic error text.
                    e.printStackTrace();
                    Log.e("Error","Hello Error in page");
                    AppHelpers.showToastFromActivityResource(ForgetPasswod.this,R.string.some_thing_went_wroing,getActivity(), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure or timeout closes the progress dialog and shows a generic
                // message.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(ForgetPasswod.this,R.string.some_thing_went_wroing,getActivity(), Toast.LENGTH_SHORT);

            }
        });



    }

    /**
     * Reads USER_TOKEN from the saved session and wires the submit button to this fragment's
     * onClick. The login link casts the host activity to Home, so this fragment must be hosted by
     * Home.
     */
    private void inView(View view) {

        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");



        btnSubmit = view.findViewById(R.id.btnSubmit);
        EditPhone = view.findViewById(R.id.EditPhone);
        textMsg=view.findViewById(R.id.textMsg);
        textLogin=view.findViewById(R.id.textLogin);
        TextInputLayout layOldPass = view.findViewById(R.id.LayOldPass);

        btnSubmit.setOnClickListener(this);
        textLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               AppHelpers.openLoginFragment((Home) getActivity());

            }
        });



    }

    /**
     * Returns false and shows a warning toast when the EditPhone text matches the empty string
     * under AppHelpers.textEqualsIgnoreCase; otherwise it returns true.
     */
    public boolean FormValidation() {

        if (AppHelpers.textEqualsIgnoreCase(EditPhone,"")) {
            ToastShowClass.CreateToast(getActivity(), "Enter email address!", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);

            return false;

        }
        return true;

    }

    @Override
    public void onClick(View v) {

        // Only the submit button is handled here. Validation runs before the connectivity check,
        // so an empty field shows its warning even when the device is offline.
        if (v == btnSubmit) {
            boolean check = FormValidation();
            if (check) {
                if (conn.isConnectedToInternet()) {
                    UpdatePassword();
                } else {
                    AppHelpers.showToastFromActivityResource(this,R.string.plz_check_in,getActivity(), Toast.LENGTH_SHORT);

                }
            }


        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in the field, so inView and its listeners are set up only
        // once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.forget_password, container, false);
            inView(view);
        }
        return view;
    }
}
