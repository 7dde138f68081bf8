package com.dorriria.fragment.announcement.myAnnouncement;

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
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Select_Record;
import com.dorriria.activity.Upload_Image;
import com.dorriria.customtoast.ToastShowClass;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds or edits one of the user's announcements (act m-announcements-submit). MyAnnouncement opens
 * it with {"MenuId"} to add, AdapterMyAnnoumcement with the announcement's fields ("id", "title",
 * "content", "photo", "phone", ...) to edit; the two bundles share no key, so the mode is "id"
 * being present. The category is picked from the menu's categories when adding and kept when
 * editing (the edit bundle has no MenuId to list them).
 */
public class Add_Announcment extends Fragment implements View.OnClickListener {
    public View view = null;
    public SessionManager sess;
    public ConnectionDetector conn;
    public TextView TextHeader;
    public EditText EdCategory, EdTitle, EdContent, EdPhone, EdWebsite, EdFacebook, EdWhatsApp, EdTwitter;
    public ImageView imgAddAtt, imgPhoto;
    public Button btnSubmit;
    public String USER_TOKEN = "", ANNOUNCEMENT_ID = "", MENU_ID = "", CATEGORY_ID = "";
    public boolean IS_EDIT = false;
    /** False once the menu turned out to have no categories (an Announcements menu of SectionType 19). */
    public boolean CATEGORY_NEEDED = true;
    public File file;
    public final int REQUEST_CODE_IMAGE = 1000;
    public final int SELE_CATEGORY = 1001;

    public Add_Announcment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_add_announcement, container, false);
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
        EdCategory = v.findViewById(R.id.EdCategory);
        EdTitle = v.findViewById(R.id.EdTitle);
        EdContent = v.findViewById(R.id.EdContent);
        EdPhone = v.findViewById(R.id.EdPhone);
        EdWebsite = v.findViewById(R.id.EdWebsite);
        EdFacebook = v.findViewById(R.id.EdFacebook);
        EdWhatsApp = v.findViewById(R.id.EdWhatsApp);
        EdTwitter = v.findViewById(R.id.EdTwitter);
        imgAddAtt = v.findViewById(R.id.imgAddAtt);
        imgPhoto = v.findViewById(R.id.imgPhoto);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        imgAddAtt.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        IS_EDIT = b.getString("id") != null;
        if (IS_EDIT) {
            TextHeader.setText(getString(R.string.forms_edit_announcement));
            ANNOUNCEMENT_ID = b.getString("id");
            CATEGORY_ID = arg(b, "categoryId");
            EdCategory.setText(arg(b, "categoryTitle"));
            EdCategory.setEnabled(false);
            EdTitle.setText(arg(b, "title"));
            EdContent.setText(arg(b, "content"));
            EdPhone.setText(arg(b, "phone"));
            EdWebsite.setText(arg(b, "website"));
            EdFacebook.setText(arg(b, "facebook"));
            EdWhatsApp.setText(arg(b, "WhatsApp"));
            EdTwitter.setText(arg(b, "twitter"));
            // "photo" is the record's Photos array; the first one is shown until a new one is picked.
            try {
                JSONObject first = new JSONArray(arg(b, "photo")).getJSONObject(0);
                Glide.with(getActivity()).load(first.getString("ThumbFileName")).into(imgPhoto);
                imgPhoto.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                imgPhoto.setVisibility(View.GONE);
            }
        } else {
            TextHeader.setText(getString(R.string.forms_add_announcement));
            MENU_ID = arg(b, "MenuId");
            EdCategory.setOnClickListener(this);
        }
    }

    private String arg(Bundle b, String key) {
        return b.getString(key) != null ? b.getString(key) : "";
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
        // An edit keeps the announcement's category, so only a new one must pick it, when its menu
        // has categories.
        if (!IS_EDIT && CATEGORY_NEEDED && CATEGORY_ID.equalsIgnoreCase("")) {
            ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_select_category), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        if (AppHelpers.textEqualsIgnoreCase(EdTitle, "")) {
            ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_title_required), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        if (AppHelpers.textEqualsIgnoreCase(EdContent, "")) {
            ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_content_required), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            return false;
        }
        return true;
    }

    /**
     * The categories of the menu, as AnnCategory lists them (m-categories-list with CountryId and
     * MenuId), go into the shared picker list.
     */
    public void GetCategory() {
        RequestParams params = new RequestParams();
        params.put("act", "m-categories-list");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"));
        params.put("MenuId", MENU_ID);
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
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject data_obj = jArray.getJSONObject(i);
                        appClass.rows_item.add(new Model_List_Values(data_obj.getString("CategoryId"), data_obj.getString("Title"), "", ""));
                    }
                    if (appClass.rows_item.size() > 0) {
                        Intent I = new Intent(getActivity(), Select_Record.class);
                        I.putExtra("title", "Category");
                        startActivityForResult(I, SELE_CATEGORY);
                    } else {
                        CATEGORY_NEEDED = false;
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
                AppHelpers.showToastFromActivityResource(Add_Announcment.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * AnnouncementId "" adds a new announcement. The picked photo goes as the multipart file Photo;
     * without one the request stays urlencoded and the old photos are kept.
     */
    public void SendRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "m-announcements-submit");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("AnnouncementId", ANNOUNCEMENT_ID);
        // The edit bundle has no MenuId; without the key the server keeps the announcement's menu.
        if (!IS_EDIT) {
            params.put("MenuId", MENU_ID);
        }
        params.put("CategoryId", CATEGORY_ID);
        AppHelpers.putTextParam(EdTitle, params, "Title");
        AppHelpers.putTextParam(EdContent, params, "Content");
        AppHelpers.putTextParam(EdPhone, params, "Phone");
        AppHelpers.putTextParam(EdWebsite, params, "Website");
        AppHelpers.putTextParam(EdFacebook, params, "Facebook");
        AppHelpers.putTextParam(EdWhatsApp, params, "WhatsApp");
        AppHelpers.putTextParam(EdTwitter, params, "Twitter");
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
                    // On success the form closes and MyAnnouncement reloads its list in onResume.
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
                AppHelpers.showToastFromActivityResource(Add_Announcment.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Upload_Image leaves the picked picture in appClass.bitmap; it is written to a JPEG in the
     * cache folder so that it can go as a multipart file.
     */
    private File saveBitmap(Bitmap bitmap) {
        try {
            File f = new File(getActivity().getCacheDir(), "announcement_" + System.currentTimeMillis() + ".jpg");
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
                CATEGORY_ID = data.getStringExtra("ID");
                EdCategory.setText(data.getStringExtra("Name"));
            }
        }
    }
}
