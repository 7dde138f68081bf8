package com.dorriria.fragment.profile.myProfile;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.GPSTracker;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Select_Record;
import com.dorriria.activity.Upload_Image;
import com.dorriria.customtoast.ToastShowClass;
import com.dorriria.fragment.profile.Model_Profile;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds or edits one of the user's profiles (act profile-submit). Arg isEdit "true" edits the
 * profile that AdapterMyProfile left in appClass.modelProfile; "false" adds one. The category
 * is picked from the profile menus of the home grid (m-menu-list, SectionType 6), whose
 * PCategoryId is what the directory lists profiles by.
 */
public class Add_Profile extends Fragment implements View.OnClickListener {
    public View view = null;
    public SessionManager sess;
    public ConnectionDetector conn;
    public GPSTracker gpsTracker;
    public TextView TextHeader, tvMyLocation;
    public EditText EdCategory, EdTitle, EdFirstName, EdLastName, EdDesignation, EdPhone, EdEmail, EdWebsite, EdAddress, EdContent, EdLatitude, EdLongitude;
    public ImageView imgAddAtt, imgPhoto;
    public Button btnSubmit;
    public String USER_TOKEN = "", PROFILE_ID = "", P_CATEGORY_ID = "";
    public boolean IS_EDIT = false;
    public File file;
    public final int REQUEST_CODE_IMAGE = 1000;
    public final int SELE_CATEGORY = 1001;

    public Add_Profile() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_add_profile, container, false);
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
        tvMyLocation = v.findViewById(R.id.tvMyLocation);
        EdCategory = v.findViewById(R.id.EdCategory);
        EdTitle = v.findViewById(R.id.EdTitle);
        EdFirstName = v.findViewById(R.id.EdFirstName);
        EdLastName = v.findViewById(R.id.EdLastName);
        EdDesignation = v.findViewById(R.id.EdDesignation);
        EdPhone = v.findViewById(R.id.EdPhone);
        EdEmail = v.findViewById(R.id.EdEmail);
        EdWebsite = v.findViewById(R.id.EdWebsite);
        EdAddress = v.findViewById(R.id.EdAddress);
        EdContent = v.findViewById(R.id.EdContent);
        EdLatitude = v.findViewById(R.id.EdLatitude);
        EdLongitude = v.findViewById(R.id.EdLongitude);
        imgAddAtt = v.findViewById(R.id.imgAddAtt);
        imgPhoto = v.findViewById(R.id.imgPhoto);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        EdCategory.setOnClickListener(this);
        tvMyLocation.setOnClickListener(this);
        imgAddAtt.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        IS_EDIT = getArguments() != null && "true".equalsIgnoreCase(getArguments().getString("isEdit")) && appClass.modelProfile != null;
        if (IS_EDIT) {
            TextHeader.setText(getString(R.string.forms_edit_profile));
            Model_Profile profile = appClass.modelProfile;
            PROFILE_ID = profile.getProfileId();
            // The profile record carries no category id; an empty PCategoryId keeps it unless
            // another one is picked.
            EdCategory.setHint(getString(R.string.forms_category_unchanged));
            EdTitle.setText(profile.getTitle());
            EdPhone.setText(profile.getPhone());
            EdEmail.setText(profile.getEmail());
            EdWebsite.setText(profile.getWebsite());
            EdAddress.setText(profile.getAddress());
            EdContent.setText(profile.getContent());
            EdLatitude.setText(profile.getLatitude());
            EdLongitude.setText(profile.getLongitude());
            if (profile.getFileName() != null && !profile.getFileName().equalsIgnoreCase("")) {
                Glide.with(getActivity()).load(profile.getFileName()).into(imgPhoto);
                imgPhoto.setVisibility(View.VISIBLE);
            }
        } else {
            TextHeader.setText(getString(R.string.forms_add_profile));
            getLocation();
        }
    }

    /**
     * Fills the position fields from the device, as MyAnnouncement does; without a fix the
     * settings prompt is shown and the fields keep their values.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
            EdLatitude.setText(appClass.DEVICE_LAT);
            EdLongitude.setText(appClass.DEVICE_LNG);
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == EdCategory) {
            appClass.rows_item.clear();
            if (conn.isConnectedToInternet()) {
                GetCategory();
            } else {
                AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }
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

    public boolean FormValidation() {
        if (!IS_EDIT && P_CATEGORY_ID.equalsIgnoreCase("")) {
            ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_select_category), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        if (AppHelpers.textEqualsIgnoreCase(EdTitle, "")) {
            ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_title_required), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        // The directory adapters parse the position with Float.parseFloat.
        try {
            Float.parseFloat(position(EdLatitude));
            Float.parseFloat(position(EdLongitude));
        } catch (NumberFormatException e) {
            ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_position_invalid), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        return true;
    }

    private String position(EditText editText) {
        String s = editText.getText().toString().trim();
        return s.equalsIgnoreCase("") ? "0" : s;
    }

    /**
     * The profile categories are those of the profile menus (SectionType 6) of the home grid.
     */
    public void GetCategory() {
        RequestParams params = new RequestParams();
        params.put("act", "m-menu-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(getActivity(), "SELECTED_LANG"));
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, true, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONArray jArray = new JSONArray(new JSONObject(s).getString("Records"));
                    List<String> seen = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject data_obj = jArray.getJSONObject(i);
                        String pCategoryId = data_obj.optString("PCategoryId");
                        if (data_obj.optString("SectionType").equalsIgnoreCase("6") && !pCategoryId.equalsIgnoreCase("0")
                                && !pCategoryId.equalsIgnoreCase("") && !seen.contains(pCategoryId)) {
                            seen.add(pCategoryId);
                            appClass.rows_item.add(new Model_List_Values(pCategoryId, data_obj.getString("Title"), "", ""));
                        }
                    }
                    if (appClass.rows_item.size() > 0) {
                        Intent I = new Intent(getActivity(), Select_Record.class);
                        I.putExtra("title", "Category");
                        startActivityForResult(I, SELE_CATEGORY);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.forms_no_category), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(Add_Profile.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * ProfileId "" adds a new profile. The picked picture goes as the multipart file Photo.
     */
    public void SendRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "profile-submit");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("ProfileId", PROFILE_ID);
        params.put("PCategoryId", P_CATEGORY_ID);
        AppHelpers.putTextParam(EdTitle, params, "Title");
        AppHelpers.putTextParam(EdFirstName, params, "FirstName");
        AppHelpers.putTextParam(EdLastName, params, "LastName");
        AppHelpers.putTextParam(EdDesignation, params, "Designation");
        AppHelpers.putTextParam(EdPhone, params, "Phone");
        AppHelpers.putTextParam(EdEmail, params, "Email");
        AppHelpers.putTextParam(EdWebsite, params, "Website");
        AppHelpers.putTextParam(EdAddress, params, "Address");
        AppHelpers.putTextParam(EdContent, params, "Content");
        params.put("Latitude", position(EdLatitude));
        params.put("Longitude", position(EdLongitude));
        if (file != null) {
            try {
                params.put("Photo", file);
            } catch (FileNotFoundException e) {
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
                AppHelpers.showToastFromActivityResource(Add_Profile.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Upload_Image leaves the picked picture in appClass.bitmap; it is written to a JPEG in the
     * cache folder so that it can go as a multipart file.
     */
    private File saveBitmap(Bitmap bitmap) {
        try {
            File f = new File(getActivity().getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE && appClass.bitmap != null) {
                file = saveBitmap(appClass.bitmap);
                imgPhoto.setImageBitmap(appClass.bitmap);
                imgPhoto.setVisibility(View.VISIBLE);
            }
            if (requestCode == SELE_CATEGORY && data != null) {
                P_CATEGORY_ID = data.getStringExtra("ID");
                EdCategory.setText(data.getStringExtra("Name"));
            }
        }
    }
}
