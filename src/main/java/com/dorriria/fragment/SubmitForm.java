package com.dorriria.fragment;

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
import android.widget.ImageView;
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
import com.dorriria.activity.Select_Record;
import com.dorriria.activity.Upload_Image;
import com.dorriria.customtoast.ToastShowClass;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form that sends the user's input and the pictures picked through Upload_Image to the main
 * endpoint with loopj: announcement/myAnnouncement/Add_Announcment, profile/myProfile/Add_Profile,
 * helpDesk/Helpdesk_New and location/submitLocation (with puMaps/pu_submit_loc). It binds the
 * views they all have (TextHeader, imgAddAtt, imgPhoto, btnSubmit), opens Upload_Image from
 * imgAddAtt, keeps the picked picture as a JPEG in the cache folder, sends after FormValidation
 * when connected, and shows the server's Message in a success dialog, whose Ok closes the form,
 * or in an error dialog. Each form binds its own fields, validates them and builds its request.
 */
public abstract class SubmitForm extends Fragment implements View.OnClickListener {
    public View view = null;
    public SessionManager sess;
    public ConnectionDetector conn;
    public GPSTracker gpsTracker;
    public TextView TextHeader;
    public ImageView imgAddAtt, imgPhoto;
    public Button btnSubmit;
    public String USER_TOKEN = "";
    /** The picked picture as a JPEG, or null. */
    public File file;
    public final int REQUEST_CODE_IMAGE = 1000;
    private final int layout;
    private final String photoPrefix;

    /** layout: the form's layout; photoPrefix: how its picture files are named in the cache. */
    public SubmitForm(int layout, String photoPrefix) {
        this.layout = layout;
        this.photoPrefix = photoPrefix;
    }

    /** Binds the form's own views and reads its arguments. */
    protected abstract void inView(View v);

    /** True when the input may be sent; otherwise a warning says what is missing. */
    public abstract boolean FormValidation();

    /** Sends the input (SendRSendRequest). */
    public abstract void SendRequest();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(layout, container, false);
            sess = new SessionManager(getActivity());
            conn = new ConnectionDetector(getActivity());
            USER_TOKEN = sess.getUserDetails().get("USER_TOKEN");
            TextHeader = view.findViewById(R.id.TextHeader);
            imgAddAtt = view.findViewById(R.id.imgAddAtt);
            imgPhoto = view.findViewById(R.id.imgPhoto);
            btnSubmit = view.findViewById(R.id.btnSubmit);
            imgAddAtt.setOnClickListener(this);
            btnSubmit.setOnClickListener(this);
            inView(view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == imgAddAtt) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQUEST_CODE_IMAGE);
        }
        if (v == btnSubmit && FormValidation() && isOnline()) {
            SendRequest();
        }
    }

    /** True when connected; otherwise a toast asks to check the connection. */
    public boolean isOnline() {
        if (conn.isConnectedToInternet()) {
            return true;
        }
        AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
        return false;
    }

    public void warn(int resId) {
        ToastShowClass.CreateToast(getActivity(), getString(resId), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
    }

    /** The argument, "" when missing. */
    public String arg(Bundle b, String key) {
        return b.getString(key) != null ? b.getString(key) : "";
    }

    /**
     * Reads the position as MyAnnouncement does into appClass.DEVICE_LAT/LNG. Without a fix the
     * settings prompt is shown, the last known position stays and false is returned.
     */
    public boolean readPosition() {
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
            return true;
        }
        gpsTracker.showSettingsAlert();
        return false;
    }

    /** act with the app keys. */
    public RequestParams apiParams(String act) {
        RequestParams params = new RequestParams();
        params.put("act", act);
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        return params;
    }

    /** act with the app keys and the user's Token and DeviceToken. */
    public RequestParams userParams(String act) {
        RequestParams params = apiParams(act);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        return params;
    }

    /** The picked picture as the multipart file key; without one the request stays urlencoded. */
    public void putPhoto(RequestParams params, String key) {
        if (file != null) {
            try {
                params.put(key, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upload_Image leaves the picked picture in appClass.bitmap; it is written to a JPEG in the
     * cache folder so that it can go as a multipart file. Null when it cannot be written.
     */
    public File saveBitmap(Bitmap bitmap) {
        try {
            File f = new File(getActivity().getCacheDir(), photoPrefix + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A picture came from Upload_Image: it becomes the file to send and shows in imgPhoto. */
    public void onPhoto(Bitmap bitmap) {
        file = saveBitmap(bitmap);
        imgPhoto.setImageBitmap(bitmap);
        imgPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE && appClass.bitmap != null) {
            onPhoto(appClass.bitmap);
        }
    }

    /** What is done with the server's JSON answer. */
    public interface Answer {
        void read(JSONObject answer) throws Exception;
    }

    /**
     * Posts params to the main endpoint behind the progress dialog and hands the JSON answer to
     * answer; a failed request gives a toast.
     */
    public void Post(RequestParams params, final Answer answer) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    answer.read(new JSONObject(s));
                } catch (Exception e) {
                    e.printStackTrace();
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    AppHelpers.showToastFromActivityResource(SubmitForm.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(SubmitForm.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /** The picker row of one record, or null to leave the record out. */
    public interface PickRow {
        Model_List_Values row(JSONObject record) throws JSONException;
    }

    /**
     * Fills the shared picker list appClass.rows_item from the Records of a list act and opens
     * Select_Record titled title for requestCode; with no row, onNoPickRows.
     */
    public void GetPickList(RequestParams params, final String title, final int requestCode, final int emptyMessage, final PickRow pickRow) {
        Post(params, answer -> {
            JSONArray jArray = new JSONArray(answer.getString("Records"));
            for (int i = 0; i < jArray.length(); i++) {
                Model_List_Values row = pickRow.row(jArray.getJSONObject(i));
                if (row != null) {
                    appClass.rows_item.add(row);
                }
            }
            if (appClass.rows_item.size() > 0) {
                Intent I = new Intent(getActivity(), Select_Record.class);
                I.putExtra("title", title);
                startActivityForResult(I, requestCode);
            } else {
                onNoPickRows(requestCode, emptyMessage);
            }
        });
    }

    /** The list act gave no row: a toast says so. */
    public void onNoPickRows(int requestCode, int emptyMessage) {
        Toast.makeText(getActivity(), getString(emptyMessage), Toast.LENGTH_SHORT).show();
    }

    /** The server took the input; called before the success dialog shows. */
    public void onSubmitted() {
    }

    /**
     * Sends the form. The server's Message shows in a success dialog, whose Ok closes the form, or
     * in an error dialog.
     */
    public void SendRSendRequest(RequestParams params) {
        Post(params, jObj -> {
            final boolean ok = jObj.optBoolean("Status");
            if (ok) {
                onSubmitted();
            }
            Dialog dialog = new SweetAlertDialog(getActivity(), ok ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(ok ? R.string.success : R.string.from_validation))
                    .setContentText(jObj.getString("Message"))
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            if (ok) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
            dialog.show();
        });
    }
}
