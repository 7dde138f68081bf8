/*
 * Form for submitting a correction to one profile: phone, state, city and an optional photo, for
 * the profile id passed in the arguments. Tapping the state or city field posts a list request
 * with AsyncHttpClient. The response fills the shared appClass.rows_item and opens the
 * Select_Record picker, whose ID and Name come back through onActivityResult into STATE_ID,
 * CITY_ID and the text fields. The city request uses the current STATE_ID, so a state is picked
 * first. The attach button opens Upload_Image; on return, the bitmap held in appClass.bitmap is
 * saved to the gallery and its file path becomes the photo to upload. Submit checks the phone and
 * connectivity, posts every field as one multipart request, and shows a success or error dialog
 * from the server's "Message".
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
import android.widget.EditText;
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
import com.dorriria.activity.Select_Record;
import com.dorriria.activity.Upload_Image;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileCoreection extends Fragment implements View.OnClickListener {
    public SessionManager sess;
    public Button btnSubmit;
    public ConnectionDetector conn;
    public EditText EditPhone;
    public EditText EdState,EdCity;
    public TextView FileImage;
    public ImageView imgAddAtt;
    /**
     * COUNTRY_ID is fixed and is not changed anywhere in this class, so the state list is always
     * requested for this one country. STATE_ID and CITY_ID stay empty until the pickers return.
     */
    public String COUNTRY_ID = "156",STATE_ID = "",CITY_ID = "";
    public Bundle b;
    public View view = null;
    public LinearLayout layout;
    /**
     * Request codes that tell apart the results arriving in onActivityResult.
     */
    public final int REQUEST_CODE_IMAGE = 1000;
    public final int REQUEST_CAMERA = 1004;
    public final int SELE_STATE = 1005;
    public final int SELE_CITY = 1006;
    public final int SELE_AREA = 1007;
    public String selectedPathImage = "";
    public File file;
    /**
     * USER_TOKEN is read from the session in UserDetails; PROFILE_ID comes from the "id" argument
     * in initUI.
     */
    public String USER_TOKEN = "",PROFILE_ID;

    public ProfileCoreection() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so initUI runs once per fragment instance.
        if(view == null) {
            view = inflater.inflate(R.layout.profile_correction, container, false);
            initUI(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Builds the state-list request for COUNTRY_ID; SendRState handles the response and the
     * picker.
     */
    public void GetState(){

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword",appClass.PASS_New);
        params.put("act", "loc-state-list");
        params.put("CountryId", COUNTRY_ID);
        SendRState(params);
    }

    /**
     * Uses STATE_ID as it stands, which is empty until a state has been picked; the client does
     * not check this.
     */
    public void GetCity(){

        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword",appClass.PASS_New);
        params.put("act", "loc-city-list");
        params.put("StateId", STATE_ID);
        SendRCity(params);
    }

    private void SendRState(RequestParams params) {
        // The client is created with a progress indicator, which each callback below dismisses
        // through Aleart_Dailog.Progressbar_Dismiss.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        // Timeout in milliseconds, so 30000 is thirty seconds.
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int stautsCode, Header[] headers, byte[] bytes, Throwable t) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(ProfileCoreection.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The shared list is cleared before refilling, so it holds only this
                    // response's states when the picker opens.
                    appClass.rows_item.clear();
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String contactResponse = new String(response, "UTF-8");
                    Log.e("ContactResponse", contactResponse);
                    JSONObject jObj = new JSONObject(contactResponse);
                    // optBoolean yields false when "Status" is missing or not a boolean, so such
                    // replies take the else branch.
                    if (jObj.optBoolean("Status") == true) {

                        JSONArray jsonR = new JSONArray(jObj.getString("Records"));
                        for (int i = 0; i < jsonR.length(); i++) {
                            JSONObject jsonCount = jsonR.getJSONObject(i);//get Recorde StateId	State
                            Model_List_Values model = new Model_List_Values(jsonCount.getString("StateId"), jsonCount.getString("State"),"","");
                            appClass.rows_item.add(model);
                        }
                        // The picker opens only if at least one record was parsed; an empty list
                        // leaves the form unchanged with no message.
                        if(appClass.rows_item.size() > 0){
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "State");
                            startActivityForResult(intent,SELE_STATE);
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // getString throws if "msg" is absent, and the catch below then only logs
                        // the error.
                        Toast.makeText(getActivity(), jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }
        });
    }

    /**
     * Same flow as SendRState, but it reads "CityId" and "City" and returns through SELE_CITY.
     */
    private void SendRCity(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int stautsCode, Header[] headers, byte[] bytes, Throwable t) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(ProfileCoreection.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // Clearing here also drops any state rows left from an earlier lookup.
                    appClass.rows_item.clear();
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String contactResponse = new String(response, "UTF-8");
                    Log.e("ContactResponse", contactResponse);
                    JSONObject jObj = new JSONObject(contactResponse);
                    if (jObj.optBoolean("Status") == true) {

                        JSONArray jsonR = new JSONArray(jObj.getString("Records"));
                        for (int i = 0; i < jsonR.length(); i++) {
                            JSONObject jsonCount = jsonR.getJSONObject(i);
                            Model_List_Values model = new Model_List_Values(jsonCount.getString("CityId"), jsonCount.getString("City"),"","");
                            appClass.rows_item.add(model);
                        }
                        if(appClass.rows_item.size() > 0){
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "City");
                            startActivityForResult(intent,SELE_CITY);
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }
        });
    }


    /**
     * Kept as a field, so every SendRequest call writes into this same instance.
     */
    public RequestParams paramsSend = new RequestParams();
    public void SendRequest(){

        paramsSend.put("APIKey", appClass.KEY_New);
        paramsSend.put("APIPassword",appClass.PASS_New);
        paramsSend.put("act", "profile-correction-submit");
        paramsSend.put("ProfileId", PROFILE_ID);
        AppHelpers.putTextParam(EditPhone, paramsSend, "Phone");
        paramsSend.put("Latitude", appClass.DEVICE_LAT);
        paramsSend.put("Longitude", appClass.DEVICE_LNG);
        paramsSend.put("CountryId", COUNTRY_ID);
        paramsSend.put("StateId", STATE_ID);
        paramsSend.put("CityId", CITY_ID);
        paramsSend.put("Token", USER_TOKEN);
        paramsSend.put("DeviceToken", appClass.DEVICE_IMEI);
        // file stays null until an image result has arrived. A FileNotFoundException is only
        // logged, and the request is still sent without the photo.
        try {
            paramsSend.put("Photo", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        SendRSendRequest(paramsSend);
    }
    private void SendRSendRequest(RequestParams params) {
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {
            @Override
            public void onFailure(int stautsCode, Header[] headers, byte[] bytes, Throwable t) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(ProfileCoreection.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    Dialog dialog;
                    String contactResponse = new String(response, "UTF-8");
                    Log.e("ContactResponse", contactResponse);
                    JSONObject jObj = new JSONObject(contactResponse);

                    if (jObj.optBoolean("Status") == true)
                    {
                        // On success, confirming pops this fragment off the back stack and returns
                        // to the previous screen.
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getResources().getString(R.string.success))
                                .setContentText(jObj.getString("Message"))
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                    }
                    else
                    {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // On rejection the dialog only closes, so the user stays on the form with
                        // the entered values kept.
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
                    // The dialog is assigned on both branches. A missing "Message" key throws
                    // before this point and is caught below, which shows a toast instead.
                    dialog.show();

                } catch (Exception e) {
                    // Covers bad encoding, non-JSON bodies and a missing "Message" key; the user
                    // gets the generic error toast.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    AppHelpers.showToastFromActivityResource(ProfileCoreection.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }

            }
        });
    }
    /**
     * Must run after sess is created; USER_TOKEN becomes null if the session map has no
     * "USER_TOKEN" entry.
     */
    private void UserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_TOKEN = user.get("USER_TOKEN");
    }
    /**
     * Requires an arguments bundle containing "id". sess is created before UserDetails because
     * UserDetails reads from it.
     */
    private void initUI(View view) {
        b = getArguments();
        PROFILE_ID = b.getString("id");
        conn = new ConnectionDetector(getActivity());
        layout = (LinearLayout) view.findViewById(R.id.imageLayout);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        EditPhone = (EditText) view.findViewById(R.id.EditPhone);
        EdState = (EditText) view.findViewById(R.id.EdState);
        EdCity = (EditText) view.findViewById(R.id.EdCity);
        FileImage = (TextView) view.findViewById(R.id.FileImage);
        imgAddAtt = (ImageView) view.findViewById(R.id.imgAddAtt);
        sess = new SessionManager(getActivity());
        UserDetails();
        FileImage.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgAddAtt.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdCity.setOnClickListener(this);

    }
    /**
     * The returned Uri is the one AppHelpers.saveBitmapToGallery gives for the saved image; the
     * local JPEG buffer is not part of the result.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }
    /**
     * Reads the MediaStore DATA column of the first row. It returns an empty string when there is
     * no resolver or no cursor, and the caller then builds a File with an empty path.
     */
    public String getRealPathFromURI(Uri uri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor,MediaStore.Images.ImageColumns.DATA);
            }
        }
        return "";
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker or upload leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                file = new File(getRealPathFromURI(tempUri));
                Log.d("PathImage", AppHelpers.startBuilder(" Path :: ").append(selectedPathImage).toString());
                // Existing children are removed first, so only one 200 by 200 pixel preview is
                // ever shown.
                layout.removeAllViews();
                ImageView iv = new ImageView(getActivity());
                iv.setLayoutParams(new ViewGroup.LayoutParams(200,200));
                iv.setMaxHeight(200);
                iv.setPadding(5, 5, 5, 5);
                iv.setMaxWidth(200);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageBitmap(appClass.bitmap);
                layout.addView(iv);
            }
            if (requestCode == SELE_STATE) {
                String newStateId = data.getStringExtra("ID");
                // A different or null state clears the chosen city, which belonged to the old
                // state. Example: with STATE_ID "4", picking "4" again keeps the city, while
                // picking "9" empties CITY_ID and EdCity.
                if (newStateId == null || !newStateId.equals(STATE_ID)) {
                    CITY_ID = "";
                    EdCity.setText("");
                }
                STATE_ID = newStateId;
                EdState.setText(data.getStringExtra("Name"));
            }
            if (requestCode == SELE_CITY) {
                CITY_ID = data.getStringExtra("ID");
                EdCity.setText(data.getStringExtra("Name"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // These are separate if checks rather than else-ifs; each state or city tap clears the
        // shared list and starts a new request.
        if(view == EdState){
            appClass.rows_item.clear();
            GetState();
        }
        if(view == EdCity){
            appClass.rows_item.clear();
            GetCity();
        }
        if(view == imgAddAtt){
            Intent ii = new Intent(getActivity(), Upload_Image.class);
            startActivityForResult(ii, REQUEST_CODE_IMAGE);
        }
        if(view == FileImage){

        }
        if(view == btnSubmit){
            // Only the phone is required here; state, city and photo may be sent empty.
            if (AppHelpers.textEqualsIgnoreCase(EditPhone, "")) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.field_required), Toast.LENGTH_SHORT).show();
            } else {
                // Connectivity is checked only for submit; the state and city lookups rely on
                // their failure callback instead.
                if (conn.isConnectedToInternet()) {
                    SendRequest();
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.plz_check_in), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
