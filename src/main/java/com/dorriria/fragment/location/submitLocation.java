package com.dorriria.fragment.location;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Upload_Image;
import com.dorriria.customtoast.ToastShowClass;
import com.dorriria.fragment.puMaps.modleImage;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Submits the device's position and photos for one polling unit (act m-location-geo-submit); the
 * submission then shows in myLocation and in the nearby list. LocationDetails opens it with the
 * unit in args "id" and "name". puMaps/pu_submit_loc is this screen with the unit picked on it.
 */
public class submitLocation extends Fragment implements View.OnClickListener {
    public View view = null;
    public SessionManager sess;
    public ConnectionDetector conn;
    public GPSTracker gpsTracker;
    public TextView TextHeader, tvLocationName, tvPosition, tvMyLocation;
    public EditText EdRemarks;
    public ImageView imgAddAtt;
    public LinearLayout imageLayout, LinPickUnit;
    public Button btnSubmit;
    public String USER_TOKEN = "", LOCATION_ID = "", LOCATION_NAME = "";
    /**
     * The photos to send, in the order they were added; each goes as Photo1..PhotoN.
     */
    public List<modleImage> listImage = new ArrayList<>();
    public final int REQUEST_CODE_IMAGE = 1000;

    public submitLocation() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_submit_location, container, false);
            inView(view);
        }
        return view;
    }

    private void inView(View v) {
        sess = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");

        TextHeader = v.findViewById(R.id.TextHeader);
        tvLocationName = v.findViewById(R.id.tvLocationName);
        tvPosition = v.findViewById(R.id.tvPosition);
        tvMyLocation = v.findViewById(R.id.tvMyLocation);
        EdRemarks = v.findViewById(R.id.EdRemarks);
        imgAddAtt = v.findViewById(R.id.imgAddAtt);
        imageLayout = v.findViewById(R.id.imageLayout);
        LinPickUnit = v.findViewById(R.id.LinPickUnit);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        TextHeader.setText(getString(R.string.forms_submit_location));
        tvMyLocation.setOnClickListener(this);
        imgAddAtt.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        initLocation(v);
        getLocation();
    }

    /**
     * The unit comes from LocationDetails: "id" is its LocationId and "name" its title.
     */
    public void initLocation(View v) {
        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        LOCATION_ID = b.getString("id") != null ? b.getString("id") : "";
        LOCATION_NAME = b.getString("name") != null ? b.getString("name") : "";
        tvLocationName.setText(LOCATION_NAME);
    }

    /**
     * Reads the position as MyAnnouncement does. Without a fix the settings prompt is shown and
     * the last known appClass position stays.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        } else {
            gpsTracker.showSettingsAlert();
        }
        if (appClass.DEVICE_LAT.equalsIgnoreCase("0.0") && appClass.DEVICE_LNG.equalsIgnoreCase("0.0")) {
            tvPosition.setText(getString(R.string.forms_no_position));
        } else {
            tvPosition.setText(getString(R.string.forms_position, appClass.DEVICE_LAT, appClass.DEVICE_LNG));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvMyLocation) {
            getLocation();
        }
        if (v == imgAddAtt) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQUEST_CODE_IMAGE);
        }
        if (v == btnSubmit) {
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {
                    SendRequest();
                } else {
                    AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    public void warn(int resId) {
        ToastShowClass.CreateToast(getActivity(), getString(resId), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
    }

    public boolean FormValidation() {
        if (LOCATION_ID.equalsIgnoreCase("")) {
            warn(R.string.forms_select_polling_unit);
            return false;
        }
        if (appClass.DEVICE_LAT.equalsIgnoreCase("0.0") && appClass.DEVICE_LNG.equalsIgnoreCase("0.0")) {
            warn(R.string.forms_no_position);
            return false;
        }
        if (listImage.size() == 0) {
            warn(R.string.forms_photo_required);
            return false;
        }
        return true;
    }

    public void SendRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "m-location-geo-submit");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("LocationId", LOCATION_ID);
        params.put("Latitude", appClass.DEVICE_LAT);
        params.put("Longitude", appClass.DEVICE_LNG);
        AppHelpers.putTextParam(EdRemarks, params, "Remarks");
        for (int i = 0; i < listImage.size(); i++) {
            modleImage image = listImage.get(i);
            try {
                // The Uris are file Uris of addPhoto's cache files, so each goes as a sized file part.
                params.put("Photo" + (i + 1), new File(image.getUri().getPath()), image.getFileType(), image.getFileName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SendRSendRequest(params);
    }

    private void SendRSendRequest(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, true, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", s);
                    JSONObject jObj = new JSONObject(s);
                    Dialog dialog;
                    if (jObj.optBoolean("Status")) {
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getResources().getString(R.string.success))
                                .setContentText(jObj.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                });
                    } else {
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.from_validation))
                                .setContentText(jObj.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Server Error");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(submitLocation.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Upload_Image leaves the picked picture in appClass.bitmap. It is kept as a JPEG in the cache
     * folder and listed with its Uri, type and name; a 200 px preview is added to the row.
     */
    public void addPhoto(Bitmap bitmap) {
        try {
            File f = new File(getActivity().getCacheDir(), "location_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            listImage.add(new modleImage(Uri.fromFile(f), "image/jpeg", f.getName()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ImageView iv = new ImageView(getActivity());
        iv.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        iv.setPadding(5, 5, 5, 5);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
        imageLayout.addView(iv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE && appClass.bitmap != null) {
            addPhoto(appClass.bitmap);
        }
    }
}
