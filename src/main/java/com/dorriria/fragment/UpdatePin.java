/*
 * Lets a user change a six-digit PIN by typing the old and new digits into twelve one-character
 * fields, then posts them with the phone number to a PIN-change endpoint. onCreateView inflates
 * the layout once and wires it through inView, pinClick and pinClickOld, which chain focus from
 * Pin1o through Pin6o, then Pin1 through Pin6, then the submit button. Submit runs FormValidation
 * and a connectivity check, then starts Background_Login with thirteen strings whose order
 * doInBackground reads back by index. A true Status pops the fragment off the back stack; any
 * other reply keeps it open and shows the server message. CheckDevice and SendCheckDevice make a
 * separate device-check request that stores a device code in preferences.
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

public class UpdatePin extends Fragment implements View.OnClickListener {

    /**
     * Cached root view; onCreateView builds and wires it only while this is null, so watchers and
     * listeners are attached once per fragment instance.
     */
    public View view = null;
    public String user_phone;
    /**
     * Filled in onCreateView with two labels from string resources, only when still null.
     */
    public String loingType[] = null;
    public TextView fab;
    public AlertDialog.Builder mBuilder;
    public AlertDialog mDialog;
    public AlertDialog alertDialog;
    public TextView textCreateAccount,TextForgetPassword;
    public EditText Ed_Email,EdSelectType,Pin1,Pin2,Pin3,Pin4,Pin5,Pin6,Pin1o,Pin2o,Pin3o,Pin4o,Pin5o,Pin6o;
    public Button btnSubmit,BtnClear;
    public TextInputLayout Lay_Email;
    public ConnectionDetector conn;
    public TextView btnGenPin;
    public SessionManager sessionManager;
    public ArrayList<String> mSelectedItems;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reusing the cached view means a fragment brought back from the back stack keeps its
        // typed digits and does not add a second set of text watchers.
        if (view == null) {
            view = inflater.inflate(R.layout.updatepin, container, false);
            if(loingType==null){
                loingType=new String[]{getString(R.string.cashier),getString(R.string.business_owner)};
            }

            inView(view);
            pinClick();
            pinClickOld();
        }
        return view;
    }

    /**
     * Collects the API credentials, the OS name and the device token from appClass into form
     * parameters and hands them to SendCheckDevice.
     */
    public void CheckDevice(){
        RequestParams requestParams=new RequestParams();
        requestParams.put("api_key",appClass.KEY);
        requestParams.put("api_pass",appClass.PASS);
        requestParams.put("phone_OS","Android");
        requestParams.put("device_token",appClass.DEVICE_IMEI);
        SendCheckDevice(requestParams);
    }
    private void SendCheckDevice(RequestParams requestParams) {
        AsyncHttpClient AsyncHttpClient = AppHelpers.createClientWithProgress(this,false, 80, 443);
        Log.e(" URl", " : https://api.example/device_api/orgdevice_check");
        // 30000 ms gives the device check a 30 second timeout.
        AsyncHttpClient.setTimeout(30000);
        AsyncHttpClient.post("https://api.example/device_api/orgdevice_check",requestParams,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                try {
                    // The progress dialog is dismissed before the body is decoded, so a parse
                    // error in the try block does not leave it showing.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response1 = new String(response, "UTF-8");
                    Log.e("DeviceCheckResponse", response1);
                    JSONObject jsonobject = new JSONObject(response1);
                    // optBoolean yields false when Status is missing or not a boolean, so such
                    // replies take the else branch; there a missing msg field makes getString
                    // throw into the catch, which only logs.
                    if(jsonobject.optBoolean("Status")){
                        SharedPreferences prefs=getActivity().getSharedPreferences("LgMap",0);
                        SharedPreferences.Editor e=prefs.edit();
                        // DEVICE_CODE is stored from the DID field into the LgMapNon preferences
                        // file, and commit writes it before returning.
                        prefs=getActivity().getSharedPreferences("LgMapNon",0);
                        e=prefs.edit();
                        e.putString("DEVICE_CODE",jsonobject.getString("DID"));
                        e.commit();
                    }
                    else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in page");
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any transport or HTTP failure shows one generic error toast from a string
                // resource.
                AppHelpers.showToastFromActivityResource(UpdatePin.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void inView(View v) {
        this.conn=new ConnectionDetector(getActivity());
        // Requires the fragment to have been created with an arguments bundle; the phone stored
        // here becomes the first value sent when the PIN is submitted.
        this.user_phone=getArguments().getString("phone");
        sessionManager=new SessionManager(getActivity());

        textCreateAccount=v.findViewById(R.id.textCreateAccount);
        this.Pin1= (EditText) v.findViewById(R.id.Pin1);
        this.Pin2= (EditText) v.findViewById(R.id.Pin2);
        this.Pin3= (EditText) v.findViewById(R.id.Pin3);
        this.Pin4= (EditText) v.findViewById(R.id.Pin4);
        this.Pin5= (EditText) v.findViewById(R.id.Pin5);
        this.Pin6= (EditText) v.findViewById(R.id.Pin6);

        this.Pin1o= (EditText) v.findViewById(R.id.Pin1o);
        this.Pin2o= (EditText) v.findViewById(R.id.Pin2o);
        this.Pin3o= (EditText) v.findViewById(R.id.Pin3o);
        this.Pin4o= (EditText) v.findViewById(R.id.Pin4o);
        this.Pin5o= (EditText) v.findViewById(R.id.Pin5o);
        this.Pin6o= (EditText) v.findViewById(R.id.Pin6o);

        btnGenPin=v.findViewById(R.id.btnGenPin);
        this.btnSubmit= (Button) v.findViewById(R.id.btnSubmit);
        BtnClear= (Button) v.findViewById(R.id.BtnClear);
        this.TextForgetPassword= (TextView) v.findViewById(R.id.TextForgetPassword);
        this.btnSubmit.setOnClickListener(this);
        btnGenPin.setOnClickListener(this);
        BtnClear.setOnClickListener(this);
        textCreateAccount.setOnClickListener(this);
        TextForgetPassword.setOnClickListener(this);

        // The button is shown only when this flag is set; otherwise it keeps whatever visibility
        // the layout gives it.
        if(appClass.IS_GEN_PIN){
            btnGenPin.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Returns false and shows a warning toast if any of the twelve fields is empty, true
     * otherwise. Only emptiness is checked, so the digits are sent exactly as typed.
     */
    public boolean FormValidation(){
        if(AppHelpers.textEqualsIgnoreCase(Pin1,"") ||AppHelpers.textEqualsIgnoreCase(Pin2,"") ||AppHelpers.textEqualsIgnoreCase(Pin3,"") ||AppHelpers.textEqualsIgnoreCase(Pin4,"") ||AppHelpers.textEqualsIgnoreCase(Pin5,"") ||AppHelpers.textEqualsIgnoreCase(Pin6,"") ||
                AppHelpers.textEqualsIgnoreCase(Pin1o,"") ||AppHelpers.textEqualsIgnoreCase(Pin2o,"") ||AppHelpers.textEqualsIgnoreCase(Pin3o,"") ||AppHelpers.textEqualsIgnoreCase(Pin4o,"") ||AppHelpers.textEqualsIgnoreCase(Pin5o,"") ||AppHelpers.textEqualsIgnoreCase(Pin6o,"")){
            ToastShowClass.CreateToast(getActivity(),"Please Enter All Pin First.", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        // The cast requires the hosting activity to be Home.
        if(v== textCreateAccount){
            ((Home)getActivity()).ClearFragment();
        }
        // Empties all twelve fields and puts focus back on Pin1o, the first field in the focus
        // chain, so entry restarts at the old-PIN row.
        if(v==BtnClear){

            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
            Pin6.setText("");

            Pin1o.setText("");
            Pin2o.setText("");
            Pin3o.setText("");
            Pin4o.setText("");
            Pin5o.setText("");
            Pin6o.setText("");

            // The field is made focusable before the focus request so that requestFocus can take
            // effect.
            Pin1o.setFocusable(true);
            Pin1o.requestFocus();
        }
        if(v==btnSubmit) {
            if(FormValidation()){

                // The task starts only when a connection is detected; otherwise a toast asks the
                // user to check the connection and nothing is sent.
                if(conn.isConnectedToInternet()){
                    // Order matters: index 0 is the phone, indexes 1 to 6 are Pin1 to Pin6,
                    // indexes 7 to 12 are Pin1o to Pin6o, matching how doInBackground unpacks
                    // them.
                    new Background_Login(getActivity()).execute(user_phone,Pin1.getText().toString(),Pin2.getText().toString(),Pin3.getText().toString(),Pin4.getText().toString(),Pin5.getText().toString(),Pin6.getText().toString(),Pin1o.getText().toString(),Pin2o.getText().toString(),Pin3o.getText().toString(),Pin4o.getText().toString(),Pin5o.getText().toString(),Pin6o.getText().toString());

                }else {
                    AppHelpers.showToastFromActivityResource(this,R.string.plz_check_in,getActivity(),Toast.LENGTH_SHORT);
                }
            }


        }
    }
    // Sends the new and the old PIN digits to the server
    public class Background_Login extends AsyncTask<String, Void,String> {
        /**
         * Holds the reply parsed in onPostExecute; it stays null if parsing fails.
         */
        public JSONObject result;
        public Background_Login(Context context) {
        }
        @Override
        public String doInBackground(String... strings) {
            String loginUrl = "https://api.example/login_api/changeCustomPin";
            HttpURLConnection con = null;
            try {
                // Unpacks the thirteen values by position: strings[1] to strings[6] are later
                // posted as user_fpin1 to user_fpin6, and strings[7] to strings[12] as
                // user_old_fpin1 to user_old_fpin6.
                String user_phone = strings[0];
                String user_pin = strings[1];
                String user_pin2 = strings[2];
                String user_pin3 = strings[3];
                String user_pin4 = strings[4];
                String user_pin5 = strings[5];
                String user_pin6 = strings[6];
                String user_old_pin = strings[7];
                String user_old_pin2 = strings[8];
                String user_old_pin3 = strings[9];
                String user_old_pin4 = strings[10];
                String user_old_pin5 = strings[11];
                String user_old_pin6 = strings[12];

                URL url = new URL(loginUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                // Enabling output makes the connection send a request body with the POST.
                con.setDoOutput(true);
                OutputStream outputStream = con.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Builds an application/x-www-form-urlencoded body: each key and value is
                // URL-encoded as UTF-8, joined by "=" and separated by "&". For example, phone 555
                // and first digit 4 start the body as user_phone=555&user_fpin1=4, and api_key and
                // api_pass come last.
                String data = URLEncoder.encode("user_phone", "UTF-8") + "=" + URLEncoder.encode(user_phone, "UTF-8") + "&" +
                        URLEncoder.encode("user_fpin1", "UTF-8") + "=" + URLEncoder.encode(user_pin, "UTF-8") + "&" +
                        URLEncoder.encode("user_fpin2", "UTF-8") + "=" + URLEncoder.encode(user_pin2, "UTF-8") + "&" +
                        URLEncoder.encode("user_fpin3", "UTF-8") + "=" + URLEncoder.encode(user_pin3, "UTF-8") + "&" +
                        URLEncoder.encode("user_fpin4", "UTF-8") + "=" + URLEncoder.encode(user_pin4, "UTF-8") + "&" +
                        URLEncoder.encode("user_fpin5", "UTF-8") + "=" + URLEncoder.encode(user_pin5, "UTF-8") + "&" +
                        URLEncoder.encode("user_fpin6", "UTF-8") + "=" + URLEncoder.encode(user_pin6, "UTF-8") + "&" +
                        URLEncoder.encode("user_old_fpin1", "UTF-8") + "=" + URLEncoder.encode(user_old_pin, "UTF-8") + "&" +
                        URLEncoder.encode("user_old_fpin2", "UTF-8") + "=" + URLEncoder.encode(user_old_pin2, "UTF-8") + "&" +
                        URLEncoder.encode("user_old_fpin3", "UTF-8") + "=" + URLEncoder.encode(user_old_pin3, "UTF-8") + "&" +
                        URLEncoder.encode("user_old_fpin4", "UTF-8") + "=" + URLEncoder.encode(user_old_pin4, "UTF-8") + "&" +
                        URLEncoder.encode("user_old_fpin5", "UTF-8") + "=" + URLEncoder.encode(user_old_pin5, "UTF-8") + "&" +
                        URLEncoder.encode("user_old_fpin6", "UTF-8") + "=" + URLEncoder.encode(user_old_pin6, "UTF-8") + "&" +
                        URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY, "UTF-8") + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS, "UTF-8");
                // The body must be flushed and the streams closed before getInputStream, which
                // completes the request and reads the reply.
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // For an HTTP error status HttpURLConnection throws an IOException here, which the
                // catch below turns into a null result.
                InputStream inputStream = con.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine strips line endings, so each line gets "\n" back, and the final trim
                // removes the trailing one; a reply "{...}\n" comes back as "{...}".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();

                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            // Reached only after a caught exception; onPostExecute receives null and ends in its
            // catch with the generic error toast.
            return null;
        }
        @Override
        public void onPostExecute(String result) {
            try {
                // Dismissed before parsing so the progress dialog closes even when result is null
                // or not JSON. Those cases throw into the catch, which shows a generic error toast.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                Log.e("Responses: ",  result);

                this.result = new JSONObject(result);
                // getBoolean throws if Status is missing or not a boolean, which also ends in the
                // same catch. On true the fragment is popped first, then the server msg is shown
                // as a toast.
                if (this.result.getBoolean("Status")) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    Toast.makeText(getActivity(), this.result.getString("msg"), Toast.LENGTH_SHORT).show();


                } else {
                    // On a false Status the server message appears in a dialog and the fragment
                    // stays, so the user can correct the digits and submit again.
                    Aleart_Dailog.AlertDialog_Message(this.result.getString("msg"),getActivity());
                }
            } catch (Exception e) {
                // Covers null or non-JSON replies and a missing Status or msg field with one
                // generic error toast.
                AppHelpers.showToastFromActivityResource(UpdatePin.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        }
        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog opened here is closed at the
            // start of onPostExecute.
            Aleart_Dailog.Progressbar_Show(getActivity());
        }
    }


    /**
     * Attaches a watcher to each new-PIN field that moves focus to the next field once it holds
     * exactly one character; Pin6 hands focus to the submit button.
     */
    public void pinClick(){
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves only at length 1: typing a digit into an empty Pin1 advances to
                // Pin2, while deleting back to 0 or reaching 2 characters leaves focus where it
                // is.
                if (Pin1.getText().toString().length() == 1)     //size as per your requirement
                {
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
                if (Pin2.getText().toString().length() == 1)     //size as per your requirement
                {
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
                if (Pin3.getText().toString().length() == 1)     //size as per your requirement
                {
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
                if (Pin4.getText().toString().length() == 1)     //size as per your requirement
                {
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
                if (Pin5.getText().toString().length() == 1)     //size as per your requirement
                {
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
                if (Pin6.getText().toString().length() == 1)     //size as per your requirement
                {
                    btnSubmit.requestFocus();
                }
            }
        });
    }
    /**
     * Same one-character auto-advance for the old-PIN row, Pin1o through Pin6o.
     */
    public void pinClickOld(){
        Pin1o.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin1o.getText().toString().length() == 1)     //size as per your requirement
                {
                    Pin2o.requestFocus();
                }
            }
        });
        Pin2o.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin2o.getText().toString().length() == 1)     //size as per your requirement
                {
                    Pin3o.requestFocus();
                }
            }
        });
        Pin3o.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin3o.getText().toString().length() == 1)     //size as per your requirement
                {
                    Pin4o.requestFocus();
                }
            }
        });
        Pin4o.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin4o.getText().toString().length() == 1)     //size as per your requirement
                {
                    Pin5o.requestFocus();
                }
            }
        });
        Pin5o.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin5o.getText().toString().length() == 1)     //size as per your requirement
                {
                    Pin6o.requestFocus();
                }
            }
        });
        Pin6o.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Pin6o.getText().toString().length() == 1)     //size as per your requirement
                {
                    // Filling the last old-PIN field jumps to Pin1, so the full entry order is old
                    // PIN first, then new PIN, then submit.
                    Pin1.requestFocus();
                }
            }
        });
    }
}
