/*
 * Runs a sign-in screen that takes a user name and a PIN typed one character per field into six
 * fields, posts them to a server and stores the account data it returns. onCreateView inflates the
 * layout once, then inView wires the widgets and pinClick adds the focus-advance watchers. If the
 * stored IsPinSetup preference reads false, it switches to SetupPin. A submit click runs
 * FormValidation, checks connectivity and starts Background_Login, whose onPostExecute fills the
 * session and opens My_AccountHome in the hosting Home activity. CheckDevice and SendCheckDevice
 * form a separate device check that saves a returned device code.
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

import org.json.JSONObject;

/**
 * One onClick serves every registered view and picks its branch by comparing the clicked view's
 * reference with the widget fields.
 */
public class Login extends Fragment implements View.OnClickListener {

    /**
     * Caches the inflated layout across onCreateView calls, so inflation, widget lookup and
     * watcher registration happen only the first time.
     */
    public View view = null;
    public EditText EdOldPassword;
    public EditText Ed_Email;

    public TextView fab;
    public String[] loingType = null;
    public EditText EdSelectType;
    public AlertDialog alertDialog;
    public AlertDialog.Builder mBuilder;
    public AlertDialog mDialog;
    public ArrayList<String> mSelectedItems;
    /**
     * Each field holds one PIN character; Pin1 to Pin6 is the order in which they are joined into
     * the Password value.
     */
    public EditText Pin1, Pin2, Pin3, Pin4, Pin5, Pin6;
    public TextInputLayout Lay_Email;
    public Button BtnClear;
    public TextView btnGenPin;
    public TextView TextForgetPassword;
    public Button btnSubmit;
    public TextView textCreateAccount;
    /**
     * Created in inView, so it is null until inView has run; onCreateView reads it right after
     * that call.
     */
    public SessionManager sessionManager;
    public ConnectionDetector conn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.login, container, false);
            if (loingType == null) {
                loingType = new String[]{getString(R.string.cashier), getString(R.string.business_owner)};
            }

            // inView must come first: pinClick dereferences the Pin fields and btnSubmit, and the
            // IsPinSetup check uses sessionManager, all of which inView assigns.
            inView(view);
            pinClick();

            // Only the text false, in any letter case, redirects; any other stored value keeps
            // this screen. The value is written by onPostExecute from the server's IsPinSetup
            // field.
            if (sessionManager.getPreferences(getActivity(), "IsPinSetup").equalsIgnoreCase("false")) {
                ((Home) getActivity()).FragmentTransaction(new SetupPin());
            }
        }


        return view;
    }

    /**
     * Builds the device-check request and hands it to SendCheckDevice, which sends it and handles
     * the reply.
     */
    public void CheckDevice() {

        // The params start empty; the four fields below are then the whole request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("api_key", appClass.KEY);
        requestParams.put("api_pass", appClass.PASS);
        requestParams.put("phone_OS", "Android");
        requestParams.put("device_token", appClass.DEVICE_IMEI);

        SendCheckDevice(requestParams);
    }

    private void SendCheckDevice(RequestParams requestParams) {
        final AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        Log.e(" URl", " : " + "https://device-service.example/device_api/orgdevice_check");
        // 30000 ms, so the request gives up after 30 seconds.
        client.setTimeout(30000);
        client.post("https://device-service.example/device_api/orgdevice_check", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The progress dialog is dismissed before parsing, so it closes even when the
                    // body turns out not to be valid JSON.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");

                    Log.e("DeviceCheckResponse", s);

                    JSONObject catobj = new JSONObject(s);
                    // optBoolean yields false when Status is missing or not a boolean, so such
                    // replies take the else branch instead of throwing.
                    if (catobj.optBoolean("Status")) {

                        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("LgMap", Context.MODE_PRIVATE);

                        SharedPreferences.Editor mEditor = mSharedPreferences.edit();

                        SharedPreferences pref = getActivity().getSharedPreferences("LgMapNon", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // getString throws if DID is absent, which lands in the catch below.
                        // commit writes the value synchronously before returning.
                        editor.putString("DEVICE_CODE", catobj.getString("DID"));

                        editor.commit();

                    } else {

                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // A reply with a false Status but no Message key throws here and ends in
                        // the generic error toast instead.
                        Toast.makeText(getActivity(), catobj.getString("Message"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // Covers decoding and JSON errors from any step above; the user sees only the
                    // generic string resource.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in page");
                    AppHelpers.showToastFromActivityResource(Login.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The library calls this for error status codes and for network failures alike, so
                // both get the same dismissal and toast.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());

                AppHelpers.showToastFromActivityResource(Login.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Looks up every widget, creates the connectivity and session helpers, and registers this
     * fragment as click listener for five views.
     */
    private void inView(View view) {
        conn = new ConnectionDetector(getActivity());
        Ed_Email = view.findViewById(R.id.EdUname);
        EdOldPassword = view.findViewById(R.id.EdOldPassword);
        sessionManager = new SessionManager(getActivity());
        Lay_Email = view.findViewById(R.id.Lay_Email);
        //textCreateAccount view initialize
        textCreateAccount = view.findViewById(R.id.textCreateAccount);

        Pin1 = view.findViewById(R.id.Pin1);
        Pin2 = view.findViewById(R.id.Pin2);
        Pin3 = view.findViewById(R.id.Pin3);
        Pin4 = view.findViewById(R.id.Pin4);
        Pin5 = view.findViewById(R.id.Pin5);
        Pin6 = view.findViewById(R.id.Pin6);

        btnGenPin = view.findViewById(R.id.btnGenPin);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        BtnClear = view.findViewById(R.id.BtnClear);
        TextForgetPassword = view.findViewById(R.id.TextForgetPassword);

        btnSubmit.setOnClickListener(this);
        btnGenPin.setOnClickListener(this);
        BtnClear.setOnClickListener(this);
        textCreateAccount.setOnClickListener(this);
        TextForgetPassword.setOnClickListener(this);

        // The button is only ever made visible here; when the flag is false, the layout's own
        // visibility setting stays in effect.
        if (appClass.IS_GEN_PIN) {
            btnGenPin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks run in order and return at the first failure: an empty user name sets an error on its
     * layout and focuses it, and after that any empty PIN field shows a warning toast.
     */
    public boolean FormValidation() {
        if (Ed_Email.getText().toString().equals("")) {
            Lay_Email.setError(getString(R.string.field_required));
            Lay_Email.setErrorEnabled(true);
            Lay_Email.requestFocus();
            return false;
        }
        // Only an exactly empty field fails this check; a space or any other single character
        // passes.
        if (AppHelpers.textEqualsIgnoreCase(Pin1, "") || AppHelpers.textEqualsIgnoreCase(Pin2, "")
                || AppHelpers.textEqualsIgnoreCase(Pin3, "") || AppHelpers.textEqualsIgnoreCase(Pin4, "")
                || AppHelpers.textEqualsIgnoreCase(Pin5, "") || AppHelpers.textEqualsIgnoreCase(Pin6, "")) {
            ToastShowClass.CreateToast(getActivity(), "Please Enter All Pin First.", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        // The user name error is cleared only when every check passes, so an earlier error stays
        // shown while a PIN is still missing.
        Lay_Email.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // ClearFragment is called before the new fragment is pushed, the same order used after a
        // successful login.
        if (v == textCreateAccount) {
            ((Home) getActivity()).ClearFragment();
            ((Home) getActivity()).FragmentTransaction(new memberRegister());
        }
        if (v == BtnClear) {
            // Each setText fires the field's watcher, but with length zero the watcher moves no
            // focus.
            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
            Pin6.setText("");
        }
        // No request is sent unless validation passes and a connection is reported; offline, only
        // a toast is shown.
        if (v == btnSubmit) {
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {
                    // Argument order matters: params[0] is the user name and params[1] to
                    // params[6] are the six PIN characters, which doInBackground joins by index.
                    new Background_Login(getActivity()).execute(Ed_Email.getText().toString(),
                            Pin1.getText().toString(), Pin2.getText().toString(), Pin3.getText().toString(),
                            Pin4.getText().toString(), Pin5.getText().toString(), Pin6.getText().toString());

                } else {
                    AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        }
        if (v == TextForgetPassword) {
            ((Home) getActivity()).FragmentTransaction(new ForgetPasswod());
        }
    }

    /**
     * A non-static inner class, so it uses the enclosing fragment's sessionManager and
     * getActivity; the constructor ignores its Context argument.
     */
    public class Background_Login extends AsyncTask<String, Void, String> {
        public JSONObject responseJson;

        public Background_Login(Context context) {
        }

        @Override
        public String doInBackground(String... params) {
            // Supplies PushToken from the regId entry, which falls back to "0" when no token has
            // been stored.
            SharedPreferences mSharedPreferences = getActivity().getApplicationContext()
                    .getSharedPreferences("lgMap", Context.MODE_PRIVATE);
            HttpURLConnection connection = null;
            try {
                String data = "";
                URL url = null;
                url = new URL(appClass.BASE_URLC);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // Required before getOutputStream so that the request has a body to write the form
                // data into.
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Each name and value is URL-encoded and joined with & and = into a form-encoded
                // body. For PIN fields 1,2,3,4,5,6 the Password value is "123456", and numeric
                // values pass through String.valueOf first.
                data = URLEncoder.encode("Username", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("Password", "UTF-8") + "=" + URLEncoder.encode(params[1] + params[2] + params[3] + params[4] + params[5] + params[6], "UTF-8") + "&" +
                        URLEncoder.encode("PushToken", "UTF-8") + "=" + URLEncoder.encode(mSharedPreferences.getString("regId", "0"), "UTF-8") + "&" +
                        URLEncoder.encode("OS", "UTF-8") + "=" + URLEncoder.encode("Android", "UTF-8") + "&" +
                        URLEncoder.encode("AppVersion", "UTF-8") + "=" + URLEncoder.encode(appClass.APP_VERSION, "UTF-8") + "&" +
                        URLEncoder.encode("OSVersion", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(appClass.OS_VERSION), "UTF-8") + "&" +
                        URLEncoder.encode("Latitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(appClass.DEVICE_LAT), "UTF-8") + "&" +
                        URLEncoder.encode("Longitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(appClass.DEVICE_LNG), "UTF-8") + "&" +
                        URLEncoder.encode("DeviceToken", "UTF-8") + "=" + URLEncoder.encode(appClass.DEVICE_IMEI, "UTF-8") + "&" +
                        URLEncoder.encode("APIKey", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("customer-login", "UTF-8") + "&" +
                        URLEncoder.encode("APIPassword", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // For an error status HttpURLConnection throws IOException here, so that path also
                // returns null.
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // A newline is added after each line, and trim then drops the last one along
                    // with any edge whitespace.
                    sb.append(line + "\n");
                }
                reader.close();
                inputStream.close();
                return sb.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and the exception path, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // After an I/O failure null is returned. In onPostExecute the JSONObject constructor
            // then throws, and handling ends in the catch, which shows an error message.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                // Closes the progress dialog opened in onPreExecute, before any parsing that might
                // throw.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                this.responseJson = new JSONObject(s);
                // getBoolean throws if Status is missing, and the catch then shows the generic
                // toast.
                if (responseJson.getBoolean("Status")) {
                    // getString returns the text of a nested object too, so CustomerInfo parses
                    // whether it is sent as an object or as a JSON string.
                    JSONObject jsonObject = new JSONObject(responseJson.getString("CustomerInfo"));
                    // Every getString below throws on a missing key, so one absent field stops the
                    // remaining writes. The session is then only partly filled, and no navigation
                    // happens.
                    sessionManager.createLoginSession(jsonObject.getString("AccountId"),
                            jsonObject.getString("AccountId"), jsonObject.getString("FirstName"),
                            jsonObject.getString("LastName"), jsonObject.getString("Email"),
                            jsonObject.getString("Phone"), jsonObject.getString("PhotoThumbFileName"),
                            jsonObject.getString("Country"), responseJson.getString("Token"));

                    sessionManager.setPreferences(getActivity(), "AccountId", jsonObject.getString("AccountId"));

                    sessionManager.setPreferences(getActivity(), "CustomerId", jsonObject.getString("CustomerId"));
                    sessionManager.setPreferences(getActivity(), "AccountStatus", jsonObject.getString("AccountStatus"));
                    sessionManager.setPreferences(getActivity(), "Latitude", jsonObject.getString("Latitude"));
                    sessionManager.setPreferences(getActivity(), "Longitude", jsonObject.getString("Longitude"));
                    sessionManager.setPreferences(getActivity(), "CountryId", jsonObject.getString("CountryId"));

                    sessionManager.setPreferences(getActivity(), "PhotoThumbFileName", jsonObject.getString("PhotoThumbFileName"));
                    sessionManager.setPreferences(getActivity(), "AccountStatusTitle", jsonObject.getString("AccountStatusTitle"));
                    // The value stored here is the one onCreateView compares with false to decide
                    // on the redirect to SetupPin.
                    sessionManager.setPreferences(getActivity(), "IsPinSetup", jsonObject.getString("IsPinSetup"));

                    sessionManager.setPreferences(getActivity(), "Token", responseJson.getString("Token"));
                    sessionManager.setPreferences(getActivity(), "StateId", jsonObject.getString("StateId"));
                    sessionManager.setPreferences(getActivity(), "VoteProfileId", jsonObject.getString("VoteProfileId"));
                    // The server key MSC_req_ref_num is stored under the shorter preference name
                    // req_ref_num.
                    sessionManager.setPreferences(getActivity(), "req_ref_num", jsonObject.getString("MSC_req_ref_num"));

                    ((Home) getActivity()).ClearFragment();
                    ((Home) getActivity()).FragmentTransaction(new My_AccountHome());

                } else {
                    // Server-side rejections show the server's own Message in a dialog rather than
                    // a toast.
                    Aleart_Dailog.AlertDialog_Message(responseJson.getString("Message"), getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelpers.showToastFromActivityResource(Login.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts; onPostExecute dismisses this
            // dialog on both its success and its error path.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }
    }

    /**
     * Each field's watcher moves focus forward as soon as the field holds exactly one character,
     * and the last one moves it to btnSubmit. Nothing moves focus back on deletion, and a field
     * holding two characters does not advance.
     */
    public void pinClick() {
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin1.getText().toString().length() == 1) {
                    Pin2.requestFocus();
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
                if (Pin2.getText().toString().length() == 1) {
                    Pin3.requestFocus();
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
                if (Pin3.getText().toString().length() == 1) {
                    Pin4.requestFocus();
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
                if (Pin4.getText().toString().length() == 1) {
                    Pin5.requestFocus();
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
                if (Pin5.getText().toString().length() == 1) {
                    Pin6.requestFocus();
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
                // Focus goes to the submit button rather than submitting, so a click is still
                // needed to start the login.
                if (Pin6.getText().toString().length() == 1) {
                    btnSubmit.requestFocus();
                }
            }
        });
    }
}
