/*
 * Collects a new member's first and last name, gender, age group, phone and email. When the form
 * passes validation and the device is online, it writes these, together with COUNTRY_ID and the
 * device coordinates from appClass, into static fields of modelOfflineData, then opens
 * memberRegVoter through the Home activity. onCreateView and inView inflate and wire the view
 * once, and after that onClick handles the submit button and the age-group field. Gender follows
 * the radio group through setGender, and the age group is picked from a single-choice dialog that
 * writes straight into its field. Bitmap helpers and a handler that pops the back stack on a
 * cancelled result complete the fragment.
 */
package com.dorriria.fragment.groups;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.member.memberRegVoter;
import com.dorriria.fragment.member.modelOfflineData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class g_memberRegister extends Fragment implements View.OnClickListener{
    public TextInputEditText EdFAgeGroup,EdPhone,EdEmail,EdCountry,Ed_Fname,Ed_Lname;
    public Button btnSubmit;
    public View view = null;
    public TextInputLayout Lay_Fname,Lay_Lname;
    public AlertDialog alertDialog;
    public RadioGroup RGroup;
    public AppCompatRadioButton RMmle,RFmamle;
    /**
     * Labels offered by the age dialog; the chosen label itself is stored as the age group.
     */
    public String[] age = {"16-20","21-30","31-40","41-50","51-60","61-70","71-80","81-90","91-100"};
    public ArrayList<String> mSelectedItems;
    public SessionManager session;
    public ConnectionDetector conn;
    /**
     * Country sent on submit; the value comes from this field, not from EdCountry's text.
     */
    public String COUNTRY_ID = "156";
    public String selected_type = "";
    /**
     * Gender code: "1" for the male button, "2" otherwise. It starts at "1", so a form whose radio
     * group is never touched submits "1".
     */
    public String GENDER="1";
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

        // Validation runs before the connectivity check, so an offline device with an invalid form
        // gets the error toast, not the connection alert.
        if (view==btnSubmit){
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {
                    // These are static fields of modelOfflineData and are written before the next
                    // fragment is opened, so they hold this form's values when memberRegVoter
                    // starts.
                    modelOfflineData.name = Ed_Fname.getText().toString();
                    modelOfflineData.lname = Ed_Lname.getText().toString();
                    modelOfflineData.gender= GENDER;
                    modelOfflineData.ageGroup = EdFAgeGroup.getText().toString();
                    modelOfflineData.phone = EdPhone.getText().toString();
                    modelOfflineData.email = EdEmail.getText().toString();
                    modelOfflineData.country = COUNTRY_ID;
                    modelOfflineData.latitude = appClass.DEVICE_LAT;
                    modelOfflineData.longitude = appClass.DEVICE_LNG;
                    ((Home) getActivity()).FragmentTransaction(new memberRegVoter());
                } else {
                    Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
                }
            }else {
                AppHelpers.showToast(this,"Error in form ",Toast.LENGTH_SHORT);
            }
        }if (view == EdFAgeGroup){
            alertAgeItems();
        }

    }
    /**
     * Binds every field and makes this fragment the click handler for the submit button and the
     * age field. It must run before onClick can use conn or any field.
     */
    private void inView(View view){
        conn = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        EdFAgeGroup = view.findViewById(R.id.EdFAgeGroup);
        EdCountry = view.findViewById(R.id.EdCountry);
        EdEmail = view.findViewById(R.id.EdEmail);
        EdPhone = view.findViewById(R.id.EdPhone);
        Ed_Fname = view.findViewById(R.id.EdFname);
        Ed_Lname = view.findViewById(R.id.EdFLname);
        Lay_Fname = view.findViewById(R.id.Lay_Fname);
        Lay_Lname = view.findViewById(R.id.Lay_Lname);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        RGroup = view.findViewById(R.id.RGroup);
        RMmle = view.findViewById(R.id.RMmle);
        RFmamle = view.findViewById(R.id.RFmamle);
        btnSubmit.setOnClickListener(this);
        EdFAgeGroup.setOnClickListener(this);

        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, including -1 when the group is cleared, maps to "2".
                if (checkedId == R.id.RMmle){
                    setGender("1");
                }else {
                    setGender("2");
                }
            }
        });
        GetSessionValue();
    }

    /**
     * Checks only that the first and last names are non-empty, in that order, and stops at the
     * first failure. With both names empty, only the first-name error shows. Phone, email and age
     * are not checked.
     */
    public boolean FormValidation(){
        // Clears errors from a previous attempt so that a corrected field loses its message.
        RemoverError();
        if (Ed_Fname.getText().toString().equals("")){
            Lay_Fname.setError(getString(R.string.first_name_required));
            Lay_Fname.setErrorEnabled(true);
            Lay_Fname.requestFocus();
            return false;
        } else if (Ed_Lname.getText().toString().equals("")){
            Lay_Lname.setError("Last name required");
            Lay_Lname.setErrorEnabled(true);
            Lay_Lname.requestFocus();
            return false;
        } else {
            Lay_Fname.setErrorEnabled(false);
            Lay_Lname.setErrorEnabled(false);

            return true;
        }

    }


    private void setGender(String isMale) {
        GENDER=isMale;
    }

    public void  GetSessionValue(){
        session.getUserDetails();
        session.isLoggedIn();
    }



    public void RemoverError(){
        Lay_Fname.setErrorEnabled(false);
        Lay_Lname.setErrorEnabled(false);

    }


    public void alertAgeItems() {
        // Recreated on every open of the dialog.
        mSelectedItems = new ArrayList();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeDailog);
        builder.setTitle(getString(R.string.select_age_group));
        // Passing -1 opens the dialog with no item checked each time.
        builder.setSingleChoiceItems(age, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which){
                        String isCheckListItems = Arrays.asList(age).get(which);
                        // The label is written as soon as it is tapped, so both OK and Cancel keep
                        // the last tap; Cancel only dismisses.
                        EdFAgeGroup.setText(age[which]);
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //function to convert the bitmap image to a uri
    // giving us the reference to that saved bitmap
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Returns the Uri that AppHelpers.saveBitmapToGallery gives for the bitmap, saved under
        // the title "Title".
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    //function to retrieve the absolute path of
// the selected image file
    public String getRealPathFromURI(Uri uri){
        // Returned unchanged when the resolver or the cursor is null, giving an empty path.
        String filePath = "";
        if (getActivity().getContentResolver() != null) {
            // Queries all columns of the given content Uri; the path is read from the MediaStore
            // DATA column.
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                filePath = AppHelpers.readFirstString(cursor, MediaStore.Images.Media.DATA);
            }
        }
        return filePath;
    }

    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and JPEG quality 100 keeps full
        // quality, so the string grows with the image.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (getActivity() != null && getActivity() != null) {
        }
        // A cancelled result from any request pops the back stack, which leaves this fragment.
        if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().
                    getSupportFragmentManager().popBackStack();
            Log.e("Lol","LOL");
        }

    }


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // The view is kept across calls, so returning to this fragment reuses the same views and
        // field values instead of inflating and binding them again.
        if (view == null) {
            // The theme is applied to the activity before inflation so that the layout picks up
            // the LoginRegis styles.
            getActivity().setTheme(R.style.LoginRegis);
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.f_offline_registration, container, false);
            inView(view);
        }
        return view;
    }
}
