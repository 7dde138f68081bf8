package com.dorriria.fragment.helpDesk;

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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Upload_Image;
import com.dorriria.customtoast.ToastShowClass;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A new help-desk ticket, or a reply in a ticket thread (act conversation-submit). Three callers
 * give three bundles: {"ConversationId":"","CSubjectId":""} and {"content":""} from
 * HelpDesk_landing (new ticket), and the selected conversation's ids from HelpdeskMessage (reply).
 * Every key is read null-safe; "content" only prefills the message.
 */
public class Helpdesk_New extends Fragment implements View.OnClickListener {
    public View view = null;
    public SessionManager sess;
    public ConnectionDetector conn;
    public TextView TextHeader;
    public EditText EdContent;
    public ImageView imgAddAtt, imgPhoto;
    public Button btnSubmit;
    public String USER_TOKEN = "", CONVERSATION_ID = "", C_SUBJECT_ID = "";
    public File file;
    public final int REQUEST_CODE_IMAGE = 1000;

    public Helpdesk_New() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_helpdesk_new, container, false);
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
        EdContent = v.findViewById(R.id.EdContent);
        imgAddAtt = v.findViewById(R.id.imgAddAtt);
        imgPhoto = v.findViewById(R.id.imgPhoto);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        imgAddAtt.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        CONVERSATION_ID = arg(b, "ConversationId");
        C_SUBJECT_ID = arg(b, "CSubjectId");
        EdContent.setText(arg(b, "content"));
        TextHeader.setText(getString(CONVERSATION_ID.equalsIgnoreCase("") ? R.string.forms_new_ticket : R.string.forms_reply));
    }

    private String arg(Bundle b, String key) {
        return b.getString(key) != null ? b.getString(key) : "";
    }

    @Override
    public void onClick(View v) {
        if (v == imgAddAtt) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQUEST_CODE_IMAGE);
        }
        if (v == btnSubmit) {
            if (AppHelpers.textEqualsIgnoreCase(EdContent, "")) {
                ToastShowClass.CreateToast(getActivity(), getString(R.string.forms_message_required), getResources().getColor(R.color.color_icon), getResources().getColor(R.color.white), R.drawable.ic_warrning);
            } else if (conn.isConnectedToInternet()) {
                SendRequest();
            } else {
                AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * ConversationId "" opens a new ticket; otherwise the message is added to that ticket. The
     * picked picture goes as the multipart file Attachment.
     */
    public void SendRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "conversation-submit");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("Token", USER_TOKEN);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("ConversationId", CONVERSATION_ID);
        params.put("CSubjectId", C_SUBJECT_ID);
        AppHelpers.putTextParam(EdContent, params, "Content");
        if (file != null) {
            try {
                params.put("Attachment", file);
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
                        // HelpDesk_landing reloads its counters on resume when this flag is set.
                        appClass.IS_COMMENT_REFRESH = true;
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
                AppHelpers.showToastFromActivityResource(Helpdesk_New.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Upload_Image leaves the picked picture in appClass.bitmap; it is written to a JPEG in the
     * cache folder so that it can go as a multipart file.
     */
    private File saveBitmap(Bitmap bitmap) {
        try {
            File f = new File(getActivity().getCacheDir(), "attachment_" + System.currentTimeMillis() + ".jpg");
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
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE && appClass.bitmap != null) {
            file = saveBitmap(appClass.bitmap);
            imgPhoto.setImageBitmap(appClass.bitmap);
            imgPhoto.setVisibility(View.VISIBLE);
        }
    }
}
