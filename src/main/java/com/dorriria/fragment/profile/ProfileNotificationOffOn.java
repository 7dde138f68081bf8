/*
 * Lets the user switch push notifications for a profile on or off and sends that choice to the
 * server. initUI runs once from onCreateView. It reads the profile id from the arguments and the
 * user token from the session, and it listens to the radio group so that isNotificationOn holds
 * "1" or "0". Tapping submit while connected calls SendRequest, which adds the push token kept in
 * the "lgMap" preferences and posts through SendRSendRequest. The JSON reply then shows a success
 * dialog that pops the back stack or an error dialog, and a network or parse failure shows a
 * toast.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileNotificationOffOn extends Fragment implements View.OnClickListener {

    /**
     * Kept after the first inflation, so onCreateView returns the same view, with its radio
     * listener and current choice, whenever the view is requested again.
     */
    public View view = null;
    public String PROFILE_ID;
    public ConnectionDetector conn;
    public Bundle b;
    public LinearLayout layout;
    public Button btnSubmit;

    public SessionManager sess;
    public String USER_TOKEN = "";
    /**
     * Created once per fragment and reused by each SendRequest call, so repeated submits write
     * into the same object.
     */
    public RequestParams paramsSend = new RequestParams();
    /**
     * Starts as "1", so a submit made before the radio selection changes asks for notifications
     * on, because the listener only fires on changes after initUI attaches it.
     */
    public String isNotificationOn = "1";


    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");

    }

    /**
     * Needs arguments carrying an "id" string, because getArguments() is dereferenced directly;
     * sess is built before UserDetails, which reads from it.
     */
    private void initUI(View v) {
        b = getArguments();
        PROFILE_ID = b.getString("id");
        conn = new ConnectionDetector(getActivity());
        layout = v.findViewById(R.id.imageLayout);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        sess = new SessionManager(getActivity());
        UserDetails();
        btnSubmit.setOnClickListener(this);

        final RadioGroup RG = v.findViewById(R.id.Rg);
        RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any checked id other than RBOn maps to "0". That includes -1, which RadioGroup
                // passes when its selection is cleared.
                if (i == R.id.RBOn) {
                    isNotificationOn = "1";
                } else {
                    isNotificationOn = "0";
                }

            }
        });


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.profile_notification, container, false);
            initUI(view);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // Without a connection the tap does nothing. There is nothing else to validate, since
        // isNotificationOn always holds a value.
        if (v == btnSubmit) {
            if (conn.isConnectedToInternet()) {
                SendRequest();
            }
        }
    }

    public void SendRequest() {
        // The push token is read from the private "lgMap" preferences under "regId". If that key
        // was never stored, getString returns the null default and null is put as PushToken.
        SharedPreferences pref =
                getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        paramsSend.put("APIKey", appClass.KEY_New);
        paramsSend.put("APIPassword", appClass.PASS_New);
        paramsSend.put("act", "push-token-profile");
        paramsSend.put("ProfileId", PROFILE_ID);
        paramsSend.put("OS", "Android");
        paramsSend.put("TurnOnOff", isNotificationOn);
        paramsSend.put("PushToken", pref.getString("regId", null));
        SendRSendRequest(paramsSend);
    }

    private void SendRSendRequest(RequestParams paramsSend) {

        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(
                AppHelpers.startBuilder(" : "),
                appClass.BASE_URLC,
                " URl", " : ",
                paramsSend,
                " URl Data");
        // The timeout is in milliseconds, so 30000 means 30 seconds.
        client.setTimeout(30000);
        // A 30 s timeout applies, as set above. Success and failure both dismiss the progress
        // indicator, and failure also shows a toast.
        client.post(appClass.BASE_URLC, paramsSend, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                try {
                    Aleart_Dailog.Progressbar_Dismiss(ProfileNotificationOffOn.this.getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    // The reply must be a JSON object. "Status" picks the dialog type, and a
                    // missing "Message" throws into the catch, which shows a toast.
                    JSONObject resobj = new JSONObject(response);
                    Dialog dlg;
                    // optBoolean treats a missing "Status" as false, so such a reply gets the
                    // error dialog.
                    if (resobj.optBoolean("Status")) {
                        dlg = new SweetAlertDialog(ProfileNotificationOffOn.this.getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getResources().getString(R.string.success))
                                .setContentText(resobj.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirming success pops the back stack, leaving this
                                        // screen, and then closes the dialog.
                                        ProfileNotificationOffOn.this.getActivity().getSupportFragmentManager().popBackStack();
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(ProfileNotificationOffOn.this.getActivity());
                        dlg = new SweetAlertDialog(ProfileNotificationOffOn.this.getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.from_validation))
                                .setContentText(resobj.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                    }
                    dlg.show();


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    AppHelpers.showToastFromActivityResource(ProfileNotificationOffOn.this, R.string.some_thing_went_wroing, ProfileNotificationOffOn.this.getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(ProfileNotificationOffOn.this.getActivity());
                AppHelpers.showToastFromActivityResource(ProfileNotificationOffOn.this, R.string.some_thing_went_wroing, ProfileNotificationOffOn.this.getActivity(), Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Saves the bitmap through AppHelpers.saveBitmapToGallery under the title "Title" and returns
     * the Uri it gives back. inImage must not be null, because compress is called on it first.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    /**
     * Reads the DATA column for the Uri through AppHelpers.readFirstString. It returns "" when
     * there is no content resolver or the query yields no cursor.
     */
    public String getRealPathFromURI(Uri uri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor, MediaStore.Images.ImageColumns.DATA);
            }

        }
        return "";
    }


}
