/*
 * Collects a six-digit PIN in six single-character boxes and posts it, with the session token, to
 * appClass.BASE_URLC as a "customer-change-password" action. onCreateView inflates the layout once
 * and then runs the setup steps in order: inView binds widgets and click listeners, GetUserDetails
 * reads the token, and pinClick chains focus from box to box. Submit runs FormValidation and a
 * connectivity check, then starts Background_Login. On success its dialog's OK button stores
 * IsPinSetup and asks Home to show memberRegistrationPic. A separate device check posts device
 * details and saves a returned DID as DEVICE_CODE in the "LgMapNon" preferences.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.dorriria.fragment.member.memberRegister;
import com.dorriria.fragment.member.memberRegistrationPic;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SetupPin extends Fragment implements View.OnClickListener {
    public TextView fab;
    /**
     * Cached root view. onCreateView inflates and runs setup only while this is null, so a later
     * call returns the same widgets with their listeners already attached.
     */
    public View view = null;
    public TextInputLayout Lay_Email;
    public TextView textCreateAccount, btnGenPin;
    public android.app.AlertDialog alertDialog;
    /**
     * Filled from the session's user details in GetUserDetails. The submit path reads the token
     * separately through sessionManager.getPreferences.
     */
    public String USER_TOKEN;
    public Button btnSubmit, BtnClear;

    public EditText Pin1, Pin2, Pin3, Pin4, Pin5, Pin6, Ed_Email, EdSelectType;
    public ConnectionDetector conn;
    public AlertDialog.Builder mBuilder;
    public AlertDialog mDialog;
    public ArrayList<String> mSelectedItems;
    /**
     * Set lazily in onCreateView, only while still null, to the cashier and business owner labels
     * from resources.
     */
    public String[] loingType = null;
    public TextView TextForgetPassword;
    public SessionManager sessionManager;
    public SetupPin() {
        // Required empty public constructor
    }

    /**
     * Builds the device-check form from the appClass credentials, a fixed phone_OS of Android and
     * the device identifier as device_token. SendCheckDevice then posts it asynchronously.
     */
    public void CheckDevice() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("phone_OS", "Android");
        params.put("device_token", appClass.DEVICE_IMEI);
        SendCheckDevice(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Must run after inView, which creates sessionManager; called earlier it would throw a
     * NullPointerException.
     */
    private void GetUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");
    }

    /**
     * Posts asynchronously with a 30-second timeout (30 * 1000 ms), so the result arrives in the
     * handler callbacks after this method has returned.
     */
    private void SendCheckDevice(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        Log.e(" URl", " : https://service.example/device_api/orgdevice_check");
        // Params are logged through AppHelpers.hideCredentials rather than as they are.
        Log.e(" URl Data", " : " + AppHelpers.hideCredentials(params));
        client.setTimeout(30 * 1000);
        client.post("https://service.example/device_api/orgdevice_check", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    // Convert the byte array to a UTF-8 string and create a JSON object from the response data
                    String RES_DATA = new String(response, "UTF-8"); // Convert the byte array to a UTF-8 string
                    Log.e("DeviceCheckResponse", RES_DATA); // Log the response data
                    JSONObject jSonObj = new JSONObject(RES_DATA); // Create a JSON object from the response data

                    // optBoolean yields false when Status is missing, so a response without the
                    // flag takes the error branch and shows msg.
                    if (jSonObj.optBoolean("Status")) {
                        // If the response status is True, save the device ID to SharedPreferences
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("LgMap", getActivity().MODE_PRIVATE).edit();
                        // getString throws when DID is absent. That jumps to the catch, which only
                        // logs, so the user sees no message.
                        String DID = jSonObj.getString("DID"); // Get the device ID
                        SharedPreferences settings = getActivity().getSharedPreferences("LgMapNon", getActivity().MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = settings.edit();
                        editor1.putString("DEVICE_CODE", DID); // Save the device ID to SharedPreferences
                        // commit writes synchronously on the calling thread. Its boolean result is
                        // not checked.
                        editor1.commit();
                    } else {
                        // If the response status is False, dismiss the progress bar and show an error message
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jSonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in page");
                }
            }

            @Override
            public void onFailure(int statuscode, Header[] arg1, byte[] retry, Throwable arg3) {
                // Reached on an HTTP error status or a network error; only the generic toast is
                // shown.
                AppHelpers.showToastFromActivityResource(SetupPin.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Creates conn and sessionManager before binding views, so later steps (GetUserDetails,
     * onClick) find them set. All five clickable views share this fragment's onClick.
     */
    private void inView(View V) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());

        Lay_Email = (TextInputLayout) V.findViewById(R.id.Lay_Email);
        textCreateAccount = V.findViewById(R.id.textCreateAccount);
        Pin1 = V.findViewById(R.id.Pin1);
        Pin2 = V.findViewById(R.id.Pin2);
        Pin3 = V.findViewById(R.id.Pin3);
        Pin4 = V.findViewById(R.id.Pin4);
        Pin5 = V.findViewById(R.id.Pin5);
        Pin6 = V.findViewById(R.id.Pin6);
        btnGenPin = V.findViewById(R.id.btnGenPin);
        btnSubmit = (Button) V.findViewById(R.id.btnSubmit);
        BtnClear = (Button) V.findViewById(R.id.BtnClear);

        TextForgetPassword = V.findViewById(R.id.TextForgetPassword);
        btnSubmit.setOnClickListener(this);
        btnGenPin.setOnClickListener(this);
        BtnClear.setOnClickListener(this);
        textCreateAccount.setOnClickListener(this);
        TextForgetPassword.setOnClickListener(this);
        // btnGenPin is made visible only when appClass.IS_GEN_PIN is set; otherwise it keeps the
        // visibility the layout gives it.
        if (appClass.IS_GEN_PIN) {
            btnGenPin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each box is compared with the empty string through AppHelpers.textEqualsIgnoreCase. The
     * first empty box short-circuits the chain, and one warning toast appears before false is
     * returned.
     */
    public boolean FormValidation() {
        if (AppHelpers.textEqualsIgnoreCase(Pin1, "") || AppHelpers.textEqualsIgnoreCase(Pin2, "") || AppHelpers.textEqualsIgnoreCase(Pin3, "")
                || AppHelpers.textEqualsIgnoreCase(Pin4, "") || AppHelpers.textEqualsIgnoreCase(Pin5, "")
                || AppHelpers.textEqualsIgnoreCase(Pin6, "")) {
            ToastShowClass.CreateToast(getActivity(), "Please Enter All Pin First.", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);

            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-ifs, but a view matches at most one widget, so
        // at most one branch runs. This branch clears Home's fragments before pushing
        // memberRegister, and the cast requires the host activity to be Home.
        if (view == textCreateAccount) {
            ((Home) getActivity()).ClearFragment();
            ((Home) getActivity()).FragmentTransaction(new memberRegister());
        }
        // Each setText fires that box's watcher with empty text of length 0, so clearing never
        // moves focus.
        if (view == BtnClear) {
            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
            Pin6.setText("");
        }
        if (view == btnSubmit) {
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {
                    // Arguments are the token, then the six box texts in order. doInBackground
                    // reads them as params[0] and params[1] through params[6]. The token is read
                    // from preferences at click time, not from USER_TOKEN.
                    new Background_Login(getActivity()).execute(sessionManager.getPreferences(getActivity(), "USER_TOKEN"), Pin1.getText().toString(), Pin2.getText().toString(),
                            Pin3.getText().toString(), Pin4.getText().toString(), Pin5.getText().toString(), Pin6.getText().toString());
                } else {
                    AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
                }


            }
        }

    }

    /**
     * Inflates with attachToRoot false. Setup order matters: inView creates sessionManager for
     * GetUserDetails and binds the boxes that pinClick attaches watchers to.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_setup_pin, container, false);
            if (loingType == null) {
                loingType = new String[]{getString(R.string.cashier), getString(R.string.business_owner)};
            }

            inView(view);
            GetUserDetails();
            pinClick();
        }
        return view;
    }

    // Moves focus to the next pin box once a digit has been entered
    public void pinClick() {
        // Each box's watcher checks its own length after every edit. Exactly one character moves
        // focus on, so 1 in box one jumps to box two. Deleting gives length 0 and pasting two or
        // more characters gives more than 1, and in both cases focus stays put.
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPin1(SetupPin.this).getText().toString().length() == 1)
                {
                    getPin2(SetupPin.this).requestFocus();
                }
            }
        });

        Pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPin2(SetupPin.this).getText().toString().length() == 1)
                {
                    getPin3(SetupPin.this).requestFocus();
                }
            }
        });

        Pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPin3(SetupPin.this).getText().toString().length() == 1)
                {
                    getPin4(SetupPin.this).requestFocus();
                }
            }
        });

        Pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPin4(SetupPin.this).getText().toString().length() == 1)
                {
                    getPin5(SetupPin.this).requestFocus();
                }
            }
        });

        Pin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPin5(SetupPin.this).getText().toString().length() == 1)
                {
                    getPin6(SetupPin.this).requestFocus();
                }
            }
        });

        Pin6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPin6(SetupPin.this).getText().toString().length() == 1)
                {
                    // After the sixth box, focus goes to the submit button; no request is sent
                    // until it is pressed.
                    getBtnSubmit(SetupPin.this).requestFocus();
                }
            }
        });
    }



    /**
     * Runs the PIN request off the main thread. onPreExecute shows the progress bar,
     * doInBackground posts the form and returns the trimmed body or null, and onPostExecute
     * handles it on the main thread. The activity is reached through the enclosing fragment's
     * getActivity().
     */
    public class Background_Login extends AsyncTask<String, Void, String> {

        /**
         * Set only when onPostExecute's result parses as a JSON object.
         */
        public JSONObject jsonResponse;

        public Background_Login(Context c) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(String... params) {

            // Same endpoint constant that UpdateEmail posts its email change to.
            String BASE_URL = appClass.BASE_URLC;

            String response = "";
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(BASE_URL);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                // setDoOutput(true) is required before a request body can be written.
                // getOutputStream then opens the connection.
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));


                // Builds a form-encoded body by hand: each key and value is URL-encoded and the
                // pairs are joined with &. NewPassword is the six box texts concatenated, so boxes
                // 1, 2, 3, 4, 5, 6 send 123456.
                String data = URLEncoder.encode("Token", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&"
                        + URLEncoder.encode("NewPassword", "UTF-8") + "=" + URLEncoder.encode(params[1] + params[2] + params[3] + params[4] + params[5] + params[6], "UTF-8") + "&"
                        + URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&"
                        + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("customer-change-password", "UTF-8") + "&"
                        + URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&"
                        + URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();


                // For error statuses of 400 and above, getInputStream throws an IOException, so
                // those responses fall to the catch and null is returned.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are rejoined with \n, and the final trim drops the trailing newline,
                    // so a one-line body comes back unchanged.
                    response += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return response.trim();


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // disconnect runs on both the success and the exception path, after the return
                // value has been computed.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            // Reached only after a caught exception; null tells onPostExecute the request failed.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // A null result, from a failed request, ends in the catch below, which tells the
                // user something went wrong. The progress bar has already been dismissed by then.
                Log.e("Responses: ", result);
                jsonResponse = new JSONObject(result);

                // getBoolean throws when Status is missing, which also ends in that catch.
                // The device check uses optBoolean instead, so a missing Status there counts as
                // false.
                if (jsonResponse.getBoolean("Status")) {
                    // The PIN shown here is read back from the six boxes at the moment the
                    // response arrives.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setTitleText(getActivity().getResources().getString(R.string.success))
                            .setContentText("Your Pin is : " + getPin1(SetupPin.this).getText().toString() + getPin2(SetupPin.this).getText().toString() + getPin3(SetupPin.this).getText().toString()
                                    + getPin4(SetupPin.this).getText().toString() + getPin5(SetupPin.this).getText().toString() + getPin6(SetupPin.this).getText().toString())
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // IsPinSetup is stored as the string "true", and only once
                                    // OK is pressed on the success dialog.
                                    getSessionManager(SetupPin.this).setPreferences(getActivity(), "IsPinSetup", "true");
                                    // Pops this screen off the back stack, then asks Home to show
                                    // memberRegistrationPic; both steps need getActivity() to
                                    // still be a Home.
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    ((Home) getActivity()).FragmentTransaction(new memberRegistrationPic());
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            }).show();


                } else {
                    // On a false Status the server's msg is shown in a dialog. A missing msg
                    // throws into the catch, and the generic toast appears instead.
                    Aleart_Dailog.AlertDialog_Message(jsonResponse.getString("msg"), getActivity());

                }


            } catch (Exception e) {
                e.printStackTrace();
                AppHelpers.showToastFromActivityResource(SetupPin.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Static accessors that take the fragment explicitly. The focus watchers and Background_Login
     * call them with SetupPin.this to reach widgets and the session.
     */
    public static EditText getPin1(SetupPin pin) {
        return pin.Pin1;
    }

    public static EditText getPin2(SetupPin pin) {
        return pin.Pin2;
    }

    public static EditText getPin3(SetupPin pin) {
        return pin.Pin3;
    }

    public static EditText getPin4(SetupPin pin) {
        return pin.Pin4;
    }

    public static EditText getPin5(SetupPin pin) {
        return pin.Pin5;
    }

    public static EditText getPin6(SetupPin pin) {
        return pin.Pin6;
    }

    public static Button getBtnSubmit(SetupPin pin) {
        return pin.btnSubmit;
    }

    public static SessionManager getSessionManager(SetupPin pin) {
        return pin.sessionManager;
    }
}
