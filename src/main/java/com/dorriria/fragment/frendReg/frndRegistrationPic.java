/*
 * Registers a new person by sending previously collected form data plus a camera photo to the
 * server. The form values are read from static fields of modelOfflineData that were filled
 * earlier; this screen only supplies the photo. The camera button checks the camera permission and
 * then starts a capture intent. The result is saved to the gallery, and its URI string is stored
 * in modelOfflineData.img. Submit, when online and a photo exists, builds a multipart POST through
 * SaveData and RSaveOfflineData. Success shows a summary dialog that reopens a fresh frndRegister
 * screen, and failure opens a timed retry dialog that resends the request.
 */
package com.dorriria.fragment.frendReg;

import app.helpers.AppHelpers;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.dorriria.fragment.member.modelOfflineData;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONObject;

public class frndRegistrationPic extends Fragment implements View.OnClickListener {
    /**
     * Request code for the capture intent, checked in onActivityResult; it differs from
     * CAMERA_PERMISSION_CODE so the two callbacks cannot be confused.
     */
    public static final int REQUEST_CAMERA = 1001;

    public ImageView imgProfile;
    public Button btnCamera,btnSubmit;
    public AlertDialog mDialog;
    public AlertDialog.Builder mBuilder;
    public AlertDialog alertDialog;
    public SessionManager sessionManager;
    public ConnectionDetector conn;
    public SqlHelper sqlHelper;
    public JSONObject jsonObject;
    public File filePhoto;
    public EditText EdSelectType;
    public TextInputLayout Lay_Email;
    public TextView fab;
    public TextView textSkip;

    /**
     * Cached root view, so a later onCreateView returns the same inflated layout instead of
     * inflating it and wiring listeners again.
     */
    public View view = null;
    /**
     * Set only by a successful capture in onActivityResult; submit refuses to send while it is
     * null.
     */
    public Bitmap photo;
    public static final int CAMERA_PERMISSION_CODE = 1002;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflation and inView run only the first time, so views and listeners survive the
        // fragment's view being recreated.
        if (view == null) {

                view = inflater.inflate(R.layout.f_upload_pic_after_reg, container, false);
                inView(view);


        }

        return view;
    }

    private void inView(View view) {


        // Helpers are built here from the host activity, so they exist only after the first
        // onCreateView.
        conn = new ConnectionDetector(getActivity());
        sqlHelper = new SqlHelper(getActivity());
        sessionManager = new SessionManager(getActivity());

        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);

        btnCamera = view.findViewById(R.id.btnCamera);
        btnSubmit = view.findViewById(R.id.btnSubmit);


        btnSubmit.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        // This second listener replaces the fragment-level one set just above, so camera clicks go
        // straight to the permission check rather than to onClick.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION_CODE);


            }
        });

    }

    private void cameraIntent() {
        // Without an output URI, the camera app returns only a small bitmap in the result extras
        // under "data", which onActivityResult reads.
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openRetryDialog() {
        final Dialog dialog = new Dialog(getActivity());
        // The dialog cannot be cancelled, so the Retry button is the only way out, and it stays
        // disabled until the countdown ends.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_retry);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btnRetry = (Button) dialog.getWindow().findViewById(R.id.submit);
        btnRetry.setEnabled(false);
        TextView lblCount = (TextView) dialog.getWindow().findViewById(R.id.lblCount);

        // Counts down 10000 ms in 1000 ms steps and shows whole seconds left by integer division;
        // for example, 4500 ms left shows 4.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                lblCount.setText(String.valueOf(millisUntilFinished / 1000));
                setTvZoomInOutAnimation(lblCount);
            }

            @Override
            public void onFinish() {
                btnRetry.setEnabled(true);
            }
        };

        countDownTimer.start();

        // Retry resends the whole form through SaveData if online; otherwise it shows a toast, and
        // the dialog is already dismissed, leaving no retry until the next submit.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (conn.isConnectedToInternet()) {



                    SaveData();

                } else {
                    Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    private void setTvZoomInOutAnimation(TextView textView) {
        float start = 20f;
        float end = 13f;
        // Shrinks the text size from 20 to 13 over 900 ms; each tick starts a new animator.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(900);

        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            textView.setTextSize(value);
        });
        // A repeat count of 2 plays the shrink three times, about 2700 ms, so animators started by
        // successive one-second ticks overlap.
        animator.setRepeatCount(2);
        animator.start();
    }

    /**
     * Always returns true, so submit is gated only by connectivity and by whether a photo has been
     * captured.
     */
    public boolean FormValidation() {
        return true;
    }


    public void SaveData(){

        // The params start with no entries.
        RequestParams params =new RequestParams();

        // Action name and API credentials come first; the server picks the operation from "act".
        params.put("act", "customer-register");
        params.put("APIKey",appClass.KEY_New);
        params.put("APIPassword",appClass.PASS_New);


        //Registration Module
        params.put("FirstName", modelOfflineData.name);
        params.put("LastName", modelOfflineData.lname);
        params.put("Gender", modelOfflineData.gender);
        params.put("AgeGroup", modelOfflineData.ageGroup);
        params.put("Phone", modelOfflineData.phone);
        params.put("Email", modelOfflineData.email);
        params.put("Latitude", modelOfflineData.latitude);
        params.put("Longitude", modelOfflineData.longitude);
        params.put("CountryId", modelOfflineData.country);
        params.put("StateId", modelOfflineData.state);
        // CityId, DeviceCode and the two Generic fields are always sent empty.
        params.put("CityId", "");
        params.put("VoteProfileId", modelOfflineData.lga);
        params.put("VoteCategoryId", modelOfflineData.ward);
        params.put("VoteLocationId", modelOfflineData.polling);
        params.put("DoHaveVoterCard", modelOfflineData.voterCard);
        params.put("AcgId",modelOfflineData.acg);
        params.put("OS","Android");
        // DeviceToken and DeviceIP both carry appClass.DEVICE_IMEI.
        params.put("DeviceToken",appClass.DEVICE_IMEI);
        params.put("DeviceIP",appClass.DEVICE_IMEI);
        params.put("DeviceManufacturer",appClass.DEVICE_MENUFACTURE);
        params.put("DeviceCode","");
        params.put("Generic1","");
        params.put("Generic2","");
        params.put("AcgTitle",modelOfflineData.AcgTitle);
        params.put("NoPhoneReferenceId",modelOfflineData.NoPhoneReferenceId);
        // Records which logged-in customer added this person, read from stored preferences.
        params.put("AddedByCustomerId",sessionManager.getPreferences(getActivity(), "CustomerId"));
        params.put("VoteCategoryTitle",modelOfflineData.VoteWardTitle);
        params.put("VoteLocationTitle",modelOfflineData.VotePollingTitle);
        params.put("AppUKey",modelOfflineData.AppUKey);

        // The stored URI string is resolved to a file path through MediaStore; if that lookup
        // fails, the path is the empty string.
        Uri myUri = Uri.parse(modelOfflineData.img);
        File myFile = new File(getRealPathFromURI(myUri));

        // If put throws FileNotFoundException, only the trace is printed, and the request is still
        // sent without a Photo part.
        try {
            params.put("Photo",myFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RSaveOfflineData(params);



    }
    private void RSaveOfflineData(RequestParams params){
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, false, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");

        // Overrides the client timeout to 30 seconds (30 * 1000 ms) for this upload.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any HTTP or network failure closes the progress indicator and offers the
                // countdown retry dialog.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                openRetryDialog();



            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The body is decoded as UTF-8; an encoding or JSON error falls through to the
                    // catch below and shows a generic toast.
                    String strData = new String(bytes, "UTF-8");
                    Log.e("RegOfflineSave",strData);

                    JSONObject jsonObject = new JSONObject(strData);
                    // optBoolean yields false when Status is missing or not boolean, so such
                    // replies take the error branch.
                    boolean flag = jsonObject.optBoolean("Status");
                    if(flag){

                        // CustomerInfo is read as a string and parsed again, so it works whether
                        // the server nests an object or sends escaped JSON text.
                        JSONObject jsonmain = new JSONObject(jsonObject.getString("CustomerInfo"));

                        String AccountId = jsonmain.getString("AccountId");
                         // AccountId is shown as the membership number in the success dialog.
                         AlertDialog_Message("Registration submitted successfully.",AccountId,getActivity());
                    }
                    else
                    {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // If Message is missing, getString throws and the outer catch shows a
                        // generic error toast.
                        SweetAlertDialog a = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        a.setTitleText(getActivity().getResources().getString(R.string.warning))
                                .setContentText(jsonObject.getString("Message"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        a.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                    AppHelpers.showToastFromResource(frndRegistrationPic.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }
        });



    }

    /**
     * Shows the saved member's summary; the title and membership number come from the parameters,
     * names and phone from modelOfflineData, and location labels from appClass Member fields.
     */
    public void  AlertDialog_Message( String title, String memberShip,Context context) {

        LayoutInflater li1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View image = li1.inflate(R.layout.alert_dailog_member_save, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(image);
        dialog.setCancelable(true);
        final AlertDialog show = dialog.create();
        show.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        show.getWindow().setWindowAnimations(R.style.DialogAnimation);
        try {
            // The dialog is shown before its text views are filled; they are set on the same view
            // tree, so the values still appear.
            show.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvTitle = (TextView) image.findViewById(R.id.tvTitle);
        TextView tvSurname = (TextView) image.findViewById(R.id.tvSurname);
        TextView tvFname = (TextView) image.findViewById(R.id.tvFname);
        TextView tvState = (TextView) image.findViewById(R.id.tvState);
        TextView tvWard = (TextView) image.findViewById(R.id.tvWard);
        TextView tvLGA = (TextView) image.findViewById(R.id.tvLGA);
        TextView tvPU = (TextView) image.findViewById(R.id.tvPU);
        TextView tvPhone = (TextView) image.findViewById(R.id.tvPhone);
        TextView tvMemberShip = (TextView) image.findViewById(R.id.tvMemberShip);
        ImageView btnClose = (ImageView) image.findViewById(R.id.imgClose);
        Button btnClose1 = (Button)image. findViewById((R.id.btnClose));

        tvTitle.setText(title);
        tvMemberShip.setText(memberShip);
        tvSurname.setText(modelOfflineData.lname);
        tvFname.setText(modelOfflineData.name);
        tvPhone.setText(modelOfflineData.phone);

        tvLGA.setText(appClass.MemberLga);
        tvState.setText(appClass.MemberState);
        tvWard.setText(appClass.MemberWard);
        tvPU.setText(appClass.MemberPolling);


        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Either close control clears the host's fragments and opens a new frndRegister;
                // the cast requires the context to be the Home activity.
                modelOfflineData mdNew = new modelOfflineData();
                ((Home)context).ClearFragment();
                ((Home) context).FragmentTransaction(new frndRegister());

                show.dismiss();

            }
        });
        btnClose1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                modelOfflineData mdNew = new modelOfflineData();
                ((Home)context).ClearFragment();
                ((Home) context).FragmentTransaction(new frndRegister());
                show.dismiss();

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                AppHelpers.showToast(this, "Camera Permission Granted", Toast.LENGTH_SHORT);
                cameraIntent();
            } else {
                AppHelpers.showToast(this, "Camera Permission Denied", Toast.LENGTH_SHORT);
            }
        }
    }

    public void checkPermission(String permission, int requestCode) {
        // If the permission is missing, the system prompt is shown and the camera starts from
        // onRequestPermissionsResult; otherwise it starts at once.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_DENIED) {

            requestPermissions(new String[] { permission }, requestCode);
        }
        else {
            cameraIntent();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures are ignored, leaving any earlier photo and modelOfflineData.img
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CAMERA) {
                // The extras bitmap is the camera app's thumbnail, which is what gets displayed
                // and saved.
                photo = (Bitmap) data.getExtras().get("data");
                imgProfile.setImageBitmap(photo);

               Uri myUri= getImageUri(getActivity().getApplicationContext(),photo);

                // SaveData later reads this URI string, so a capture must happen before sending
                // for the Photo part to be filled.
                modelOfflineData.img = String.valueOf(myUri);

                filePhoto = new File(getRealPathFromURI(myUri));


            }
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The returned URI is whatever the helper produces for the gallery copy of the bitmap.
        return AppHelpers.saveBitmapToGallery(inContext,inImage,"Title",  null);
    }

    public String getRealPathFromURI(Uri uri) {
        // Returns the empty string when there is no resolver or the query yields no cursor;
        // callers then build a File from "".
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor,MediaStore.Images.ImageColumns.DATA);
            }
        }
        return "";
    }


    /**
     * Encodes as JPEG at quality 100, then as Base64.DEFAULT, which inserts line breaks into long
     * output.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }





    @Override
    public void onClick(View view) {
        if (view == fab) {
            Bundle bundle = new Bundle();
        }
        // Submit does nothing, with no message, while offline.
        if (view == btnSubmit) {
            if (conn.isConnectedToInternet()) {
                if (FormValidation()) {
                        // A photo captured in this fragment's lifetime is required; otherwise an
                        // error dialog asks for a capture first.
                        if(photo!=null) {
                            SaveData();
                        }else {
                            SweetAlertDialog a = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            a.setTitleText(getActivity().getResources().getString(R.string.warning))
                                    .setContentText( "Capture image first!!")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            a.dismissWithAnimation();
                                        }
                                    })
                                    .show();

                        }
                }

            }
        }
    }


}
