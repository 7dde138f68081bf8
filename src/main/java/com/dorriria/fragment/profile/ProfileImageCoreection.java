/*
 * Lets the user pick a replacement image for a profile and submit it as a correction request.
 * Tapping the add-attachment view opens Upload_Image for a result. When that returns OK,
 * onActivityResult takes the bitmap held in appClass.bitmap, saves it through getImageUri, turns
 * the returned Uri into a file path with getRealPathFromURI and shows a preview. The submit button
 * then needs that file and a connection, and SendRequest fills the shared paramsSend with
 * credentials, profile id, location, tokens and the photo before SendRSendRequest posts it. The
 * server's JSON reply picks between a success dialog, which pops this fragment off the back stack,
 * and an error dialog.
 */
package com.dorriria.fragment.profile;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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
import com.dorriria.activity.Upload_Image;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileImageCoreection extends Fragment implements View.OnClickListener {

    /**
     * Kept after the first inflation, so onCreateView hands back the same view, with its wired-up
     * widgets and preview, each time the fragment's view is requested again.
     */
    public View view = null;
    /**
     * Passed to startActivityForResult in onClick and matched in onActivityResult's switch.
     */
    public final int REQUEST_CODE_IMAGE = 1000;
    public final int REQUEST_CAMERA = 1004;
    public String selectedPathImage = "";
    public String PROFILE_ID;
    public ConnectionDetector conn;
    public Bundle b;
    /**
     * Set only in onActivityResult from the saved picture's path and null until then; the submit
     * check in onClick tests it.
     */
    public File file;
    public LinearLayout layout;
    public Button btnSubmit;
    public ImageView imgAddAtt;
    public TextView FileImage;
    public SessionManager sess;
    /**
     * Filled from the session by UserDetails; HashMap.get makes it null when the session map has
     * no USER_TOKEN entry.
     */
    public String USER_TOKEN = "";
    /**
     * Created once per fragment instance and reused by every SendRequest call, so each submit
     * writes its values into this same object.
     */
    public RequestParams paramsSend = new RequestParams();

    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");

    }

    /**
     * Needs arguments carrying an "id" string, because getArguments() is dereferenced directly;
     * sess must also be built before UserDetails reads from it, which is why that call comes after
     * the SessionManager line.
     */
    private void initUI(View v) {
        b = getArguments();
        PROFILE_ID = b.getString("id");
        conn = new ConnectionDetector(getActivity());
        layout = v.findViewById(R.id.imageLayout);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        FileImage = v.findViewById(R.id.FileImage);
        imgAddAtt = v.findViewById(R.id.imgAddAtt);
        sess = new SessionManager(getActivity());
        UserDetails();
        FileImage.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgAddAtt.setOnClickListener(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.profile_image_correction, container, false);
            initUI(view);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, for example backing out of Upload_Image, leaves file and
        // the current preview unchanged.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_CODE_IMAGE:

                    // The picture is read from appClass.bitmap rather than from data, so it must
                    // already be set when this result arrives. It is saved through getImageUri and
                    // the returned Uri resolved to a path on disk.
                    Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                    file = new File(getRealPathFromURI(tempUri));
                    Log.d("PathImage", AppHelpers.startBuilder(" Path :: ").append(selectedPathImage).toString());
                    // Clearing the layout first keeps a single preview, so picking a second image
                    // replaces the first instead of adding beside it.
                    layout.removeAllViews();
                    ImageView imageView = new ImageView(getActivity());
                    // These sizes are raw pixels, not dp, so the preview's physical size changes
                    // with screen density.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
                    imageView.setMaxHeight(200);
                    imageView.setPadding(5, 5, 5, 5);
                    imageView.setMaxWidth(200);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(appClass.bitmap);
                    layout.addView(imageView);


            }


    }

    @Override
    public void onClick(View v) {
        if (v == imgAddAtt) {
            Intent i = new Intent(getActivity(), Upload_Image.class);
            startActivityForResult(i, REQUEST_CODE_IMAGE);
        }
        if (v == FileImage) {
        }
        if (v == btnSubmit) {

            // With no picked image the user gets the field_required toast. With a file but no
            // connection, the tap does nothing at all.
            if (file == null) {
                AppHelpers.showToastFromActivityResource(this, R.string.field_required, getActivity(), Toast.LENGTH_SHORT);
            } else if (conn.isConnectedToInternet()) {
                SendRequest();
            }


        }
    }

    /**
     * Latitude, longitude and the device id are read from static fields in appClass as they stand
     * at the moment of the tap, so their values are whatever was last stored there.
     */
    public void SendRequest() {
        paramsSend.put("APIKey", appClass.KEY_New);
        paramsSend.put("APIPassword", appClass.PASS_New);
        paramsSend.put("act", "profile-correction-submit");
        paramsSend.put("ProfileId", PROFILE_ID);
        paramsSend.put("Latitude", appClass.DEVICE_LAT);
        paramsSend.put("Longitude", appClass.DEVICE_LNG);
        paramsSend.put("Token", USER_TOKEN);
        paramsSend.put("DeviceToken", appClass.DEVICE_IMEI);
        // If the file cannot be opened, the exception is logged, the user gets a toast and nothing
        // is sent.
        try {
            paramsSend.put("Photo", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppHelpers.showToastFromActivityResource(this, R.string.field_required, getActivity(), Toast.LENGTH_SHORT);
            return;
        }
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
        // The timeout is in milliseconds, so the photo upload gets 30 seconds.
        client.setTimeout(30000);
        // Both callbacks reach dialogs and toasts through getActivity(), so they rely on the
        // fragment still being attached when the reply arrives.
        client.post(appClass.BASE_URLC, paramsSend, new AsyncHttpResponseHandler(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                try {
                    // Progressbar_Dismiss is called on this success path. onFailure also calls
                    // it.
                    Aleart_Dailog.Progressbar_Dismiss(ProfileImageCoreection.this.getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);
                    JSONObject resobj = new JSONObject(response);
                    Dialog dlg;
                    // optBoolean treats a missing "Status" as false, so such a reply ends in the
                    // error dialog. getString("Message") throws when "Message" is absent, which
                    // sends control to the catch below.
                    if (resobj.optBoolean("Status")) {
                        dlg = new SweetAlertDialog(ProfileImageCoreection.this.getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getResources().getString(R.string.success))
                                .setContentText(resobj.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirming success pops the back stack, leaving this
                                        // screen, and then closes the dialog.
                                        ProfileImageCoreection.this.getActivity().getSupportFragmentManager().popBackStack();
                                        sDialog.dismissWithAnimation();
                                    }
                                });

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(ProfileImageCoreection.this.getActivity());
                        dlg = new SweetAlertDialog(ProfileImageCoreection.this.getActivity(), SweetAlertDialog.ERROR_TYPE)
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
                    // A body that fails to parse is logged, and the user gets a toast instead of a
                    // dialog.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    AppHelpers.showToastFromActivityResource(ProfileImageCoreection.this, R.string.some_thing_went_wroing, ProfileImageCoreection.this.getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(ProfileImageCoreection.this.getActivity());
                AppHelpers.showToastFromActivityResource(ProfileImageCoreection.this, R.string.some_thing_went_wroing, ProfileImageCoreection.this.getActivity(), Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Hands the bitmap to AppHelpers.saveBitmapToGallery under the title "Title" and returns the
     * Uri it gives back, which onActivityResult resolves to a path. inImage must not be null,
     * since compress is called on it first.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    /**
     * Queries the content resolver for the Uri and reads the DATA column through
     * AppHelpers.readFirstString. With no resolver or no cursor it returns "". In that case new
     * File("") in onActivityResult is still non-null, so the check in onClick passes and only the
     * Photo put in SendRequest can stop the submit.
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
