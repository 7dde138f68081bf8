/*
 * Shows the signed-in user's account screen and keeps it in step with the server. The view is
 * inflated and wired once; GetUserDetails copies cached values from SessionManager into fields and
 * text views, then GetAccount posts "customer-my-info", rewrites the session and preferences from
 * the reply and calls GetUserDetails again so the views show the fresh values. Clicks open other
 * Home fragments, send a logout request, open two QR dialogs, or start a camera capture. The
 * capture result is saved, resolved to a file path and uploaded as a multipart request. The static
 * flag appClass.IS_PROFILE_REFRESH makes onResume reload the account.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.frendReg.frndRegister;
import com.dorriria.fragment.member.memberVoterUpdate;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance is the click listener for every clickable view, so onClick tells sources apart by
 * comparing the clicked view with the fields below.
 */
public class My_Account extends Fragment implements View.OnClickListener {

    public TextView TextName, TextEmail, TextPhone, ProfileID, TextEditProfile, TextUpdatePass, TextUpdateEmail, TextUpdatePhone,
    TextLogout,TextAddress,TextRegMyFrnd,TextEditProfilePicture,ProfileTextPhone,TextUpdatePin,tvVoterDetails;
    public ImageView imgProfileqr,imgqrphone;
    public AlertDialog alertDialog;
    /**
     * Filled by GetUserDetails from the session map; USER_TOKEN must be set before any request is
     * built, and USER_QR_CODE (account id) and USER_QR_PHONE (phone) are the texts encoded by
     * showQRDialog.
     */
    public String USER_ID, USER_NAME,USER_LNAME,USER_CNAME, USER_EMAIL="", USER_PHONE, USER_AGE, USER_CODE, USER_QR_CODE,USER_QR_PHONE,ACCOUNT_ID, USER_TOKEN;
   public CircleImageView Profile;
    /**
     * onActivityResult uses this value to recognise the camera result started from onClick.
     */
    public final int IMAGE_RQUEST_CODE = 1001;

    public View view;
    public SessionManager sessionManager;
    public ConnectionDetector conn;
    public String UPLOAD_URL = "https://app-backend.example/login_api/upload_img", image="";
    /**
     * Set in onActivityResult and read by RequestUploadPhoto, so it always refers to the most
     * recent capture.
     */
    public File filePhoto = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same view is returned and intiView does not run a second time: listeners are not added
        // twice and the shown values are kept.
        if (view == null) {
            view = inflater.inflate(R.layout.f_accont, container, false);
            intiView();
        }
        return view;

    }

    /**
     * The order matters: sessionManager must exist before GetUserDetails reads it, and
     * GetUserDetails must set USER_TOKEN before GetAccount puts it into the request.
     */
    private void intiView() {
        sessionManager = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());

        TextRegMyFrnd = view.findViewById(R.id.TextRegMyFrnd);
        tvVoterDetails = view.findViewById(R.id.tvVoterDetails);
        TextAddress = view.findViewById(R.id.TextAddress);
        TextUpdateEmail = view.findViewById(R.id.TextUpdateEmail);
        TextUpdatePin = view.findViewById(R.id.TextUpdatePin);
        TextName = view.findViewById(R.id.TextName);
        TextEmail = view.findViewById(R.id.TextEmail);
        TextPhone = view.findViewById(R.id.TextPhone);
        ProfileID = view.findViewById(R.id.ProfileID);
        TextLogout = view.findViewById(R.id.TextLogout);
        TextUpdatePhone = view.findViewById(R.id.TextUpdatePhone);
        imgProfileqr = view.findViewById(R.id.imgProfileqr);
        imgqrphone = view.findViewById(R.id.imgqrphone);
        TextEditProfilePicture = view.findViewById(R.id.TextEditProfilePicture);
        Profile = view.findViewById(R.id.Profile);

        TextUpdatePin.setOnClickListener(this);
        TextEditProfilePicture.setOnClickListener(this);
        imgProfileqr.setOnClickListener(this);
        imgqrphone.setOnClickListener(this);
        TextLogout.setOnClickListener(this);
        TextUpdatePhone.setOnClickListener(this);
        TextUpdateEmail.setOnClickListener(this);
        tvVoterDetails.setOnClickListener(this);
        TextRegMyFrnd.setOnClickListener(this);
        GetUserDetails();
        GetAccount();
    }

    /**
     * Values come from the map as they are; a missing key gives null, which string concatenation
     * turns into the text "null" in the name view.
     */
    private void GetUserDetails() {

        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("USER_ID");
        USER_TOKEN = user.get("USER_TOKEN");
        ACCOUNT_ID = user.get("USER_ACCID");
        USER_PHONE = user.get("USER_PHONE");
        TextName.setText(user.get("USER_NAME") + " " + user.get("USER_LNAME"));
        TextEmail.setText(user.get("USER_EMAIL"));
        TextPhone.setText(user.get("USER_PHONE"));
        ProfileID.setText(user.get("USER_ACCID"));
        USER_QR_PHONE = user.get("USER_PHONE");
        USER_QR_CODE = user.get("USER_ACCID");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the reload, so one return to this screen triggers exactly one
        // GetAccount.
        if (appClass.IS_PROFILE_REFRESH) {
            appClass.IS_PROFILE_REFRESH = false;
           GetAccount();
        }

    }

    /**
     * Builds the same credential, token and device fields as GetAccount, differing only in the act
     * value; the result is handled in LogOutSend.
     */
    public void LogOut() {
        RequestParams param = new RequestParams();
        param.put("APIKey", appClass.KEY_New);
        param.put("APIPassword", appClass.PASS_New);
        param.put("Token", USER_TOKEN);
        param.put("DeviceToken", appClass.DEVICE_IMEI);
        param.put("act", "customer-logout");
        LogOutSend(param);

    }

    /**
     * The request goes to appClass.BASE_URLC, and GetAccountDetails applies the reply to the
     * session and views.
     */
    public void GetAccount() {
        RequestParams param = new RequestParams();
        param.put("APIKey", appClass.KEY_New);
        param.put("APIPassword", appClass.PASS_New);
        param.put("Token", USER_TOKEN);
        param.put("DeviceToken", appClass.DEVICE_IMEI);
        param.put("act", "customer-my-info");
        GetAccountDetails(param);

    }

    private void GetAccountDetails(RequestParams param) {
        // Both handler callbacks call Aleart_Dailog.Progressbar_Dismiss first, whatever the
        // outcome.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", param, " URl Data");
        // 30000 ms, which is 30 seconds.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, param, new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FragmentActivity fragmentActivity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(fragmentActivity);
                AppHelpers.showToastFromResource(My_Account.this, R.string.some_thing_went_wroing, fragmentActivity, Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String Response = new String(responseBody, "UTF-8");
                    Log.e("Response", Response);
                    JSONObject jsonObject = new JSONObject(Response);
                    // optBoolean gives false when Status is missing or not a boolean, so such a
                    // reply updates nothing and shows no message.
                    if (jsonObject.optBoolean("Status")==true) {
                        // getString returns the JSON text of CustomerInfo whether it is a nested
                        // object or a string holding JSON, and the new JSONObject parses that text
                        // in both cases.
                        JSONObject object = new JSONObject(jsonObject.getString("CustomerInfo"));
                        // The session is rewritten first, with AccountId passed for both of the
                        // first two arguments and the top-level Token as the last one, so the
                        // later refreshUserDetails reads the new values.
                        getSessionManager(My_Account.this).createLoginSession(object.getString("AccountId"),object.getString("AccountId"), object.getString("FirstName"), object.getString("LastName"), object.getString("Email"), object.getString("Phone"), object.getString("PhotoThumbFileName"), object.getString("Country"),
                                jsonObject.getString("Token"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(), "AccountId", object.getString("AccountId"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"Latitude", object.getString("Latitude"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"Longitude", object.getString("Longitude"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"CountryId", object.getString("CountryId"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"PhotoThumbFileName", object.getString("PhotoThumbFileName"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"AccountStatusTitle", object.getString("AccountStatusTitle"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"IsPinSetup", object.getString("IsPinSetup"));
                        // Four values are joined on separate lines, for example
                        // "State\nProfile\nCategory\nLocation".
                        getTextAddress(My_Account.this).setText(object.getString("State") + "\n" + object.getString("VoteProfileTitle")+ "\n" + object.getString("VoteCategoryTitle")+ "\n" +
                                object.getString("VoteLocationTitle"));
                        // Re-reading the session updates the name, email, phone, account id and QR
                        // source fields from the values just stored.
                        refreshUserDetails(My_Account.this);
                        // When the thumbnail cannot be loaded, Glide shows ic_profile instead.
                        Glide.with(getActivity()).load(object.getString("PhotoThumbFileName")).error(R.drawable.ic_profile).into(getProfile(My_Account.this));


                    }
                } catch (Exception e) {
                    // A missing key throws a JSONException that stops the remaining steps; updates
                    // done before the failing key stay in place.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }


            }
        });
    }
    /**
     * Static accessors like this one let the anonymous response handlers reach fragment members
     * through an explicit instance.
     */
    public static void refreshUserDetails(My_Account fragment) {
        fragment.GetUserDetails();
    }

    private void LogOutSend(RequestParams param) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", param, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, param, new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FragmentActivity fragmentActivity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(fragmentActivity);
                AppHelpers.showToastFromResource(My_Account.this, R.string.some_thing_went_wroing, fragmentActivity, Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String Response = new String(responseBody, "UTF-8");
                    Log.e("Response", Response);
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.optBoolean("Status")==true) {


                        // logoutUser is only called while the session reports a logged-in user.
                        if (getSessionManager(My_Account.this).isLoggedIn()) {
                            getSessionManager(My_Account.this).logoutUser();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }


            }
        });
    }

    /**
     * The returned Uri is what saveBitmapToGallery produced for the bitmap; getRealPathFromURI
     * then turns it into a file path.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(context, bitmap, "Title", null);
    }

    /**
     * Queries the "_data" column for the Uri and returns "" when the resolver or the cursor is
     * null. An empty path later makes RequestParams.put throw FileNotFoundException, which
     * RequestUploadPhoto handles.
     */
    public String getRealPathFromURI(Uri uri) {
        if (getActivity().getContentResolver() != null) {
            @SuppressLint("Recycle") Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {

                return AppHelpers.readFirstString(cursor, "_data");
            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_RQUEST_CODE) {
            // A cancelled capture returns no data
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap
                // under the "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The preview is set before the upload, so it appears whatever the upload result
                // is.
                Profile.setImageBitmap(photo);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), photo);
                filePhoto = new File(getRealPathFromURI(tempUri));
                RequestUploadPhoto();
            }
        }
    }

    /**
     * The checks are independent ifs rather than else-ifs; a click matches at most one field.
     * Navigation casts the host to Home, so the fragment must be hosted by Home, and each target
     * receives an empty Bundle.
     */
    @Override
    public void onClick(View view) {
        if (view == TextRegMyFrnd){
            Bundle args = new Bundle();
            ((Home) getActivity()).FragmentTransaction(new frndRegister(), args);
        }
        if (view == tvVoterDetails){
            Bundle args = new Bundle();
            ((Home) getActivity()).FragmentTransaction(new memberVoterUpdate(), args);
        }
        if (view == TextUpdatePin) {
            Bundle args = new Bundle();
            ((Home) getActivity()).FragmentTransaction(new UpdatePassword(), args);
        }
        if (view == TextEditProfile) {
            appClass.IS_PROFILE_REFRESH = true;
            Bundle args = new Bundle();
            args.putString("id", USER_ID);
            args.putString("phone", USER_PHONE);
            args.putString("name", USER_NAME);
            args.putString("lname", USER_LNAME);
            args.putString("cname", USER_CNAME);
            args.putString("email", USER_EMAIL);
            args.putString("age", USER_AGE);

        }
        if (view ==TextEditProfilePicture){
            // No output Uri is added, so the result carries the thumbnail that onActivityResult
            // reads.
            Intent iph = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(iph, IMAGE_RQUEST_CODE);
        }

        if (view == imgProfileqr) {
            showQRDialog(USER_QR_CODE);
        }

        if (view == imgqrphone) {
            showQRDialog(USER_QR_PHONE);
        }


        if (view == TextUpdatePass) {
            AppHelpers.showToast(this, "Coming Soon...", Toast.LENGTH_SHORT);
        }

        if (view == TextLogout) {
            LogOut();
        }

        if (view == TextUpdatePhone) {
            Bundle args = new Bundle();
            ((Home) getActivity()).FragmentTransaction(new UpdatePhone(), args);
        }

         if (view == TextUpdateEmail) {
            Bundle args = new Bundle();
            ((Home) getActivity()).FragmentTransaction(new UpdateEmail(), args);


        }



    }

    public void qrcode(){

    }

    public void RequestUploadPhoto(){
        // With no connection the method returns without any message to the user.
        if(conn.isConnectedToInternet() == true){
            RequestParams param = new RequestParams();
            // This request uses appClass.KEY and appClass.PASS, while the other requests in this
            // class use KEY_New and PASS_New.
            param.put("APIKey", appClass.KEY);
            param.put("APIPassword", appClass.PASS);
            param.put("act", "customer-update-profile-picture");
            param.put("Phone", USER_PHONE);
            param.put("Token", USER_TOKEN);
            param.put("DeviceToken", appClass.DEVICE_IMEI);

            // On a FileNotFoundException the user is told and the request below is not sent.
            try {
                // loopj's RequestParams.put(String, File) throws FileNotFoundException when the
                // file does not exist, for example for the empty path from getRealPathFromURI.
                param.put("Photo", filePhoto);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppHelpers.showToastFromResource(My_Account.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                return;
            }

            RequestToServerUploadPhoto(param);
        }
    }

    private void RequestToServerUploadPhoto(RequestParams param) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", param, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, param, new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
                FragmentActivity fragmentActivity = getActivity();
                Aleart_Dailog.Progressbar_Dismiss(fragmentActivity);
                AppHelpers.showToastFromActivityResource(My_Account.this, R.string.some_thing_went_wroing, fragmentActivity, Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("epidreg", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // On success only the PhotoThumbFileName preference changes; the session login
                    // data and the Profile view, which already shows the captured bitmap, are left
                    // as they are. The server's Message is shown on both branches.
                    if (jsonObject.optBoolean("Status")==true) {
                        JSONObject object = new JSONObject(jsonObject.getString("CustomerInfo"));
                        getSessionManager(My_Account.this).setPreferences(getActivity(),"PhotoThumbFileName", object.getString("PhotoThumbFileName"));


                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    public static SessionManager getSessionManager(My_Account fragment) {
        return fragment.sessionManager;
    }

    /**
     * Encodes the given text as a QR code and shows it in a dialog that cannot be cancelled. Each
     * call creates a new dialog and stores it in alertDialog.
     */
    private void showQRDialog(String accountId) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_generate_qr, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With cancelable set to false, Back and outside taps do not close the dialog; it closes
        // through the buttonResend listener.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();


        Button buttonResend = dialogView.findViewById(R.id.buttonResend);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        ImageView imgQr = dialogView.findViewById(R.id.imgQr);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The width and height are read back from the matrix instead of assuming 200, so the
            // bitmap matches what the encoder produced.
            BitMatrix bitMatrix = multiFormatWriter.encode(accountId, BarcodeFormat.QR_CODE, 200, 200);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Pixels are stored row by row: with width 200, row 2, column 5 lands at index 2*200+5
            // = 405, and bitMatrix.get takes (x, y), so j is the column.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (bitMatrix.get(j, i)) {
                        pixels[i * width + j] = Color.BLACK;
                    } else {
                        pixels[i * width + j] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            imgQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        buttonResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is read through the field, which at this point holds the dialog
                // created by this call.
                getAlertDialog(My_Account.this).dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Returns the dialog most recently built by showQRDialog, or null before the first one.
     */
    public static AlertDialog getAlertDialog(My_Account fragment) {
        return fragment.alertDialog;
    }

    /**
     * Used by GetAccountDetails to write the address lines from inside its response handler.
     */
    public static  TextView getTextAddress(My_Account fragment) {
        return fragment.TextAddress;
    }

    /**
     * Used as the Glide target in GetAccountDetails; onActivityResult sets the same view directly.
     */
    public static CircleImageView getProfile(My_Account fragment) {
        return fragment.Profile;
    }

}
