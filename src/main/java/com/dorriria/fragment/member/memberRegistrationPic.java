/*
 * Lets a newly registered member capture a profile photo and upload it to the server. The camera
 * button checks the camera permission and, once it is granted, opens the system camera;
 * onActivityResult takes the returned bitmap, shows it, saves it to the gallery and stores the
 * resulting URI string in the static modelOfflineData.img. The submit button, when online and
 * after a capture, calls SaveData, which turns that stored URI back into a file path, builds the
 * upload parameters and passes them to RSaveOfflineData. RSaveOfflineData posts them and, when the
 * response Status is true, moves the host Home activity to Login. AlertDialog_Message separately
 * shows a summary built from modelOfflineData and appClass.
 */
package com.dorriria.fragment.member;

import app.helpers.AppHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.Login;
import com.dorriria.fragment.SetupPin;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Registered as the click listener for the submit button only, because the camera button's
 * listener is replaced in inView.
 */
public class memberRegistrationPic extends Fragment implements  View.OnClickListener {

    /**
     * Set after each capture, but SaveData builds its own File from the URI stored in
     * modelOfflineData and does not read this field.
     */
    public File filePhoto;

    public SessionManager sessionManager;
    public ConnectionDetector conn;
    /**
     * Cached so that onCreateView inflates and wires the layout once per fragment instance and
     * returns the same hierarchy when the view is requested again.
     */
    public View view=null;
    public TextView fab;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1001;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int CAMERA_PERMISSION_CODE = 1002;
    public AlertDialog.Builder mBuilder;
    public AlertDialog mDialog;
    public AlertDialog alertDialog;
    public EditText EdSelectType;
    public TextView textSkip;

    public TextInputLayout Lay_Email;
    public JSONObject jsonObject;
    public SqlHelper sqlHelper;
    //variable
    public ImageView imgProfile;
    public Button btnCamera,btnSubmit;
    /**
     * Stays null until a capture succeeds; onClick uses null to refuse the upload.
     */
    public Bitmap photo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates the layout and runs inView, so listeners and helpers are
        // not created twice.
        if (view == null) {
            view = inflater.inflate(R.layout.f_upload_pic_after_reg, container, false);
            inView(view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //region camera and permission manager*****************************************************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture leaves photo, the preview and the stored URI as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap
                // in the "data" extra, so that thumbnail is what gets saved and uploaded.
                photo = (Bitmap) data.getExtras().get("data");

                imgProfile.setImageBitmap(photo);

                //for image send to server
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), photo);

                // SaveData later reads this value back with Uri.parse, so the upload depends on
                // this step having run after the latest capture.
                modelOfflineData.setImg(String.valueOf(tempUri));
                // CALL THIS METHOD TO GET THE ACTUAL PATH(send to server)
                filePhoto = new File(getRealPathFromURI(tempUri));

            }

        }
    }//onActivityResult ends

    /**
     * When the permission is missing, the camera is not opened here; onRequestPermissionsResult
     * opens it once the user grants the permission.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
            // Requesting the permission
            requestPermissions(new String[]{permission}, requestCode);
        } else {
            cameraIntent();
        }
    }

    /**
     * No output URI is supplied, so the result comes back as the thumbnail handled in
     * onActivityResult.
     */
    private void cameraIntent() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }//cameraIntent ends

    //profile image
//to get URI from Bitmap coming from Camera for sending on server
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The returned URI comes from the gallery insert made by the helper, under the title
        // "Title".
        return AppHelpers.saveBitmapToGallery(context, inImage, "Title", null);
    }

    // to get the actual file path from URI
    public String getRealPathFromURI(Uri contentUri) {
        // Queries the content URI and reads the DATA column, which holds the file system path of
        // the saved image.
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor, MediaStore.Images.ImageColumns.DATA);
            }
        }
        // Returned when there is no content resolver or the query gives no cursor; the callers
        // then build a File from this empty string.
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // grantResults is empty when the request was interrupted, so that case counts as
            // denied, and the camera opens only on an explicit grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppHelpers.showToast(this, "Camera Permission Granted", Toast.LENGTH_SHORT);
                cameraIntent();
            } else {
                // Permission denied
                AppHelpers.showToast(this, "Camera Permission Denied", Toast.LENGTH_SHORT);
            }
        }
    } //onRequestPermissionsResult ends

    /**
     * Encodes the bitmap as JPEG at full quality and returns it as Base64 text; with DEFAULT flags
     * the output contains line breaks. As an example, 3 image bytes become 4 characters.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    //region Form validation
    public boolean FormValidation() {

        // Always reports the form as valid.
        return true;
    }//FormValidation Ends


    //region onClick
    @Override
    public void onClick(View v) {
        if (v == fab) {
            Bundle args = new Bundle();
        }
        if (v == btnSubmit) {

            // When there is no connection the click does nothing and shows no message.
            if (conn.isConnectedToInternet()) {

                // A missing capture shows an error dialog instead of sending the request.
                if(photo==null) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
                            .setContentText("Capture image first!!")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }else{
                    //save data
                    SaveData();
                }

            }
        }

    }//onClick Ends


    //region *******************************RSaveOfflineData*********************************************
    private void RSaveOfflineData(final RequestParams params) {
        // The progress indicator opened by this helper is closed by Progressbar_Dismiss in both
        // callbacks below.
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);

        // Log request details
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ",params,  " URl Data");

        // Set timeout
        client.setTimeout(30 * 1000);

        // Make the POST request
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler(null) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Handle failure
                FragmentActivity activity = getActivity();
                // Network and HTTP errors close the progress and show a generic toast.
                Aleart_Dailog.Progressbar_Dismiss(activity);
                AppHelpers.showToastFromResource(memberRegistrationPic.this, R.string.some_thing_went_wroing, activity, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // Handle successful response
                JSONObject jObj = null;
                // Any exception here is logged and a generic toast is shown. This includes
                // a non-JSON body and a missing "Message" key.
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    //parse response body
                    String jsonDataString = new String(responseBody, "UTF-8");
                    Log.e("RegOfflineSave", jsonDataString);
                    jObj = new JSONObject(jsonDataString);
                    // optBoolean returns false for a missing Status key, so such a response takes
                    // the error dialog branch.
                    if (jObj.optBoolean("Status")) {
                        // getString throws when "Message" is missing, and the cast below throws if
                        // the host is not Home; both land in the catch block inside this try.
                        Toast.makeText(getActivity(), jObj.getString("Message"), Toast.LENGTH_SHORT).show();

                        ((Home)getActivity()).FragmentTransaction(new Login());

                    } else {

                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        sDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
                                .setContentText(jObj.getString("Message"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog dialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    // Any parse or navigation failure is logged and ends in the generic error
                    // toast.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    AppHelpers.showToastFromResource(memberRegistrationPic.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);

                }

            }
        });

    }


    /**
     * Creates the connection, database and session helpers, then finds the views and attaches
     * their listeners; it runs once, from onCreateView.
     */
    private void inView(View view) {
        conn = new ConnectionDetector(getActivity());
        sqlHelper = new SqlHelper(getActivity());
        sessionManager = new SessionManager(getActivity());

        imgProfile = view.findViewById(R.id.imgProfile);
        btnCamera = view.findViewById(R.id.btnCamera);
        btnSubmit=view.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
        // The anonymous listener set just below replaces this one, so camera clicks reach
        // checkPermission rather than onClick.
        btnCamera.setOnClickListener(this);

        //camera code
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE);
            }
        });

    }

    /**
     * Builds the upload request: the action name, API credentials, device token, the session's
     * USER_TOKEN and the photo file resolved from the stored URI.
     */
    public void SaveData(){
        RequestParams params = new RequestParams();
        params.put("act", "customer-update-profile-picture");
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("DeviceToken", appClass.DEVICE_IMEI);
        params.put("Token", sessionManager.getPreferences(getActivity(), "USER_TOKEN"));
        // Reads the URI stored by onActivityResult, not the photo bitmap, so the uploaded file is
        // the most recent capture saved to the gallery.
        Uri selectedFile = Uri.parse(modelOfflineData.getImg());
        File file = new File(getRealPathFromURI(selectedFile));
        // If the file cannot be opened, a generic toast is shown and no request is sent.
        try {
            params.put("Photo", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppHelpers.showToastFromResource(this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            return;
        }
        RSaveOfflineData(params);
    }

    /**
     * The passed context is cast to Home in every button handler, so it must be a Home activity.
     */
    public void AlertDialog_Message(String msg,String memebershipId,Context context) {

       LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.alert_dailog_member_save, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Initialize a new instance of alert dialog builder object
        builder.setView(customView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // This value overrides the builder's setCancelable(true), so the back key does not close
        // the dialog and only its buttons dismiss it.
        dialog.setCancelable(false);
        // Set the alert dialog background color
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // The dialog is shown before its fields are filled; the text set below still appears
        // because customView is its content view.
        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }//TRY CATCH ENDS

        TextView tvTitle=(TextView)customView.findViewById(R.id.tvTitle);
        TextView tvSurname=(TextView)customView.findViewById(R.id.tvSurname);
        TextView tvFname=(TextView)customView.findViewById(R.id.tvFname);
        TextView tvState=(TextView)customView.findViewById(R.id.tvState);
        TextView tvWard=(TextView)customView.findViewById(R.id.tvWard);
        TextView tvLGA=(TextView)customView.findViewById(R.id.tvLGA);
        TextView tvPU=(TextView)customView.findViewById(R.id.tvPU);
        TextView tvPhone=(TextView)customView.findViewById(R.id.tvPhone);
        TextView tvMemberShip=(TextView)customView.findViewById(R.id.tvMemberShip);
        ImageView imgClose=(ImageView)customView.findViewById(R.id.imgClose);
        Button btnClose=(Button)customView.findViewById(R.id.btnClose);
        Button btnPrint=(Button)customView.findViewById(R.id.btnPrint);

        // The member's name and phone come from modelOfflineData, and the location fields come
        // from static values on appClass.
        tvTitle.setText(msg);
        tvMemberShip.setText(memebershipId);
        tvSurname.setText(modelOfflineData.getLname());
        tvFname.setText(modelOfflineData.getName());
        tvPhone.setText(modelOfflineData.getPhone());
        tvLGA.setText(appClass.MemberLga);
        tvState.setText(appClass.MemberState);
        tvWard.setText(appClass.MemberWard);
        tvPU.setText(appClass.MemberPolling);

        // Set click listener for alert dialog buttons
        imgClose.setOnClickListener(new View.OnClickListener(){
            // Clears the fragment stack and opens SetupPin with the membership id under "uid";
            // btnClose does exactly the same.
            @Override
            public void onClick(View v){

                modelOfflineData ofData=new modelOfflineData();

                ((Home)context).ClearFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", memebershipId);
                ((Home)context).FragmentTransaction(new SetupPin(),bundle);
                dialog.dismiss();
            }
        });

        // Set click listener for alert dialog buttons
        btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                modelOfflineData ofData=new modelOfflineData();

                ((Home)context).ClearFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", memebershipId);
                ((Home)context).FragmentTransaction(new SetupPin(),bundle);

                dialog.dismiss();
            }
        });

        // Clears the fragment stack and opens a fresh memberRegister so that another member can be
        // registered.
        btnPrint.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ((Home)context).ClearFragment();
                ((Home)context).FragmentTransaction(new memberRegister());
                dialog.dismiss();
            }
        });

    }
}
