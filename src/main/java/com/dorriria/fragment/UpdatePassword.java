/*
 * Lets the user change a PIN that is typed one character per field across two rows of six EditText
 * fields. onCreateView inflates the layout once and calls inView to bind the views and load the
 * session token. It then calls pinClick and pinClick1 to add watchers that move focus from field
 * to field. onClick runs FormValidation and a connectivity check, then UpdatePassword joins each
 * row into the OldPassword and NewPassword strings. SendUpdatePassword posts them to the
 * customer-change-password action at appClass.BASE_URLC. A true Status reply stores IsPinSetup as
 * "true" and pops the fragment, so later instances show the old-PIN row.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class UpdatePassword extends Fragment implements View.OnClickListener {
    /**
     * Pin1–Pin6 feed OldPassword in that order. FormValidation requires them only while LineOld is
     * visible.
     */
    public EditText Pin1, Pin2, Pin3, Pin4, Pin5, Pin6;
    /**
     * Pin1O–Pin6O feed NewPassword in that order. FormValidation rejects an empty field here
     * whether or not LineOld is shown.
     */
    public EditText Pin1O, Pin2O, Pin3O, Pin4O, Pin5O, Pin6O;
    public Button btnSubmit;
    public AlertDialog.Builder mBuilder;
    public AlertDialog alertDialog;
    public ConnectionDetector conn;
    public String user_phone;
    public SessionManager sessionManager;
    public LinearLayout LineOld;
    /**
     * Caches the inflated layout so that onCreateView builds it and wires listeners only once per
     * fragment instance.
     */
    public View view = null;
    public Button BtnClear;
    /**
     * Starts empty and is replaced in inView by the session's USER_TOKEN before any request can be
     * built.
     */
    public String USER_TOKEN = "";

    /**
     * Each row is joined in field order: fields holding 4, 8, 1, 5, 9, 2 give "481592". An empty
     * field adds nothing, so when LineOld is hidden and its fields are empty, OldPassword is sent
     * as an empty string.
     */
    public void UpdatePassword() {
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("act", "customer-change-password");
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("OldPassword", Pin1.getText().toString()
                + Pin2.getText().toString()
                + Pin3.getText().toString()
                + Pin4.getText().toString()
                + Pin5.getText().toString()
                + Pin6.getText().toString());
        params.put("NewPassword", Pin1O.getText().toString()
                + Pin2O.getText().toString()
                + Pin3O.getText().toString()
                + Pin4O.getText().toString()
                + Pin5O.getText().toString()
                + Pin6O.getText().toString());
        SendUpdatePassword(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sends the request and handles both outcomes. Each path dismisses the progress dialog through
     * Aleart_Dailog.Progressbar_Dismiss and then shows a toast. Only a parsed reply with a true
     * Status closes the screen.
     */
    private void SendUpdatePassword(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(UpdatePassword.this, false, 80, 443);
        // AsyncHttpClient takes the timeout in milliseconds, so requests give up after 30 seconds
        // and reach onFailure.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("DeviceCheckResponse", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean returns false when Status is missing or not a boolean. Such
                    // replies take the else branch and show the server's Message.
                    boolean status = jsonObject.optBoolean("Status");
                    if (status) {
                        // Saved before the fragment is popped, so inView in any later instance
                        // finds a value other than "false" and shows the old-PIN row.
                        sessionManager.setPreferences(UpdatePassword.this.getActivity(), "IsPinSetup", "true");
                        Toast.makeText(UpdatePassword.this.getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        // Leaves this screen only after a successful change. A rejected PIN keeps
                        // the entered digits on screen so the user can correct them.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(UpdatePassword.this.getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Catches JSON errors, such as getString throwing when "Message" is missing,
                    // and decoding errors. In that case a generic error toast is shown.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in page");
                    AppHelpers.showToastFromActivityResource(UpdatePassword.this,
                            R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(UpdatePassword.this,
                        R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * Assigns conn, sessionManager and every view field that onClick, FormValidation and the
     * watchers use, so it must run before any of them. onCreateView calls it only on first
     * inflation.
     */
    private void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // HashMap.get returns null when the session map has no USER_TOKEN entry, and that value
        // then replaces the empty default.
        USER_TOKEN = user.get("USER_TOKEN");
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        BtnClear = (Button) v.findViewById(R.id.BtnClear);
        BtnClear.setOnClickListener(this);
        Pin1 = (EditText) v.findViewById(R.id.Pin1);
        Pin2 = (EditText) v.findViewById(R.id.Pin2);
        Pin3 = (EditText) v.findViewById(R.id.Pin3);
        Pin4 = (EditText) v.findViewById(R.id.Pin4);
        Pin5 = (EditText) v.findViewById(R.id.Pin5);
        Pin6 = (EditText) v.findViewById(R.id.Pin6);

        Pin1O = (EditText) v.findViewById(R.id.Pin1O);
        Pin2O = (EditText) v.findViewById(R.id.Pin2O);
        Pin3O = (EditText) v.findViewById(R.id.Pin3O);
        Pin4O = (EditText) v.findViewById(R.id.Pin4O);
        Pin5O = (EditText) v.findViewById(R.id.Pin5O);
        Pin6O = (EditText) v.findViewById(R.id.Pin6O);
        LineOld = (LinearLayout) v.findViewById(R.id.LineOld);
        TextInputLayout LayOldPass = (TextInputLayout) v.findViewById(R.id.LayOldPass);
        btnSubmit.setOnClickListener(this);
        // The old PIN row is only shown once a PIN has been set up
        if (sessionManager.getPreferences(getActivity(), "IsPinSetup").equalsIgnoreCase("false")) {
            // Hidden only when IsPinSetup equals "false" in any letter case. Any other stored
            // value takes the else branch and shows the row.
            LineOld.setVisibility(View.GONE);
        } else {
            LineOld.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns false and shows a warning toast if any of Pin1O–Pin6O is empty, or if any of
     * Pin1–Pin6 is empty while the old-PIN row is shown.
     */
    public boolean FormValidation() {
        // The visibility test is bracketed with the Pin1–Pin6 checks, so those checks count only
        // while LineOld is visible. For example, with LineOld GONE and only Pin1 empty, the
        // condition is false and validation passes. An empty Pin3O fails it in either state.
        if ((LineOld.getVisibility() == View.VISIBLE
                && (AppHelpers.textEqualsIgnoreCase(Pin1, "")
                || AppHelpers.textEqualsIgnoreCase(Pin2, "")
                || AppHelpers.textEqualsIgnoreCase(Pin3, "")
                || AppHelpers.textEqualsIgnoreCase(Pin4, "")
                || AppHelpers.textEqualsIgnoreCase(Pin5, "")
                || AppHelpers.textEqualsIgnoreCase(Pin6, "")))
                || AppHelpers.textEqualsIgnoreCase(Pin1O, "")
                || AppHelpers.textEqualsIgnoreCase(Pin2O, "")
                || AppHelpers.textEqualsIgnoreCase(Pin3O, "")
                || AppHelpers.textEqualsIgnoreCase(Pin4O, "")
                || AppHelpers.textEqualsIgnoreCase(Pin5O, "")
                || AppHelpers.textEqualsIgnoreCase(Pin6O, "")) {
            ToastShowClass.CreateToast(getActivity(), "Pin Required!", getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        return true;
    }

    /**
     * Both buttons share this listener. The two ifs are independent, and && short-circuits, so
     * FormValidation and its warning toast run only for btnSubmit. When offline, nothing is sent
     * and the plz_check_in toast is shown instead.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSubmit && FormValidation()) {
            if (conn.isConnectedToInternet()) {
                UpdatePassword();
            } else {
                AppHelpers.showToastFromActivityResource(UpdatePassword.this,
                        R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }
        if (v == BtnClear) {
            // setText("") fires each field's TextWatcher, but the length is then 0, not 1, so
            // clearing causes no focus jumps.
            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
            Pin6.setText("");

            Pin1O.setText("");
            Pin2O.setText("");
            Pin3O.setText("");
            Pin4O.setText("");
            Pin5O.setText("");
            Pin6O.setText("");
        }

    }

    /**
     * Returns the cached view on later calls for the same instance, which avoids adding a second
     * set of listeners and watchers. inView must precede pinClick and pinClick1 because they use
     * the fields it assigns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.update_passwrod, container, false);
            inView(view);
            pinClick();
            pinClick1();
        }
        return view;
    }

    // Moves focus to the next field once a digit has been entered
    public void pinClick() {
        // Each watcher moves focus only when its field holds exactly one character after an edit.
        // Deleting back to empty, or text of two or more characters, leaves focus where it is.
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin1.getText().toString().length() == 1) {
                    Pin2.requestFocus();
                }
            }
        });
        Pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin2.getText().toString().length() == 1) {
                    Pin3.requestFocus();
                }
            }
        });
        Pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin3.getText().toString().length() == 1) {
                    Pin4.requestFocus();
                }
            }
        });
        Pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin4.getText().toString().length() == 1) {
                    Pin5.requestFocus();
                }
            }
        });

        Pin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin5.getText().toString().length() == 1) {
                    Pin6.requestFocus();
                }
            }
        });
        Pin6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin6.getText().toString().length() == 1) {
                    // The last field of this row passes focus to btnSubmit rather than to another
                    // field.
                    btnSubmit.requestFocus();
                }
            }
        });

    }

    /**
     * Builds the same one-character focus chain for Pin1O–Pin6O as pinClick does for the other
     * row.
     */
    public void pinClick1() {
        Pin1O.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin1O.getText().toString().length() == 1) {
                    Pin2O.requestFocus();
                }
            }
        });
        Pin2O.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin2O.getText().toString().length() == 1) {
                    Pin3O.requestFocus();
                }
            }
        });
        Pin3O.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin3O.getText().toString().length() == 1) {
                    Pin4O.requestFocus();
                }
            }
        });
        Pin4O.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin4O.getText().toString().length() == 1) {
                    Pin5O.requestFocus();
                }
            }
        });

        Pin5O.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin5O.getText().toString().length() == 1) {
                    Pin6O.requestFocus();
                }
            }
        });
        Pin6O.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin6O.getText().toString().length() == 1) {
                    // After Pin6O is filled, focus goes back to Pin1, the first field of the other
                    // row.
                    Pin1.requestFocus();
                }
            }
        });

    }
}
