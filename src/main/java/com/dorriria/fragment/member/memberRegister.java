/*
 * Collects a new member's first and last name, gender, age group, phone and email on a form,
 * together with fixed country and device data. On submit it validates the names, checks
 * connectivity, copies the values and device coordinates into static fields of modelOfflineData
 * and opens memberRegVoter through the Home activity. No request is sent from here. inView wires
 * the submit button, the age picker, the gender radio group and the phone watcher, so it must run
 * before any of these are used. Separate helpers save a bitmap through AppHelpers, resolve a
 * content URI to a file path and Base64-encode a bitmap.
 */
package com.dorriria.fragment.member;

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
import android.text.Editable;
import android.text.TextWatcher;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class memberRegister extends Fragment implements View.OnClickListener{
    public View view = null;
    public AlertDialog alertDialog;
    public Button btnSubmit;
    public TextInputEditText Ed_Fname, Ed_Lname, EdFAgeGroup, EdPhone, EdEmail, EdCountry;
    public TextInputLayout Lay_Fname, Lay_Lname;
    public SessionManager session;
    public AppCompatRadioButton RFmamle, RMmle;
    public RadioGroup RGroup;
    public ConnectionDetector conn;
    /**
     * Options of the single-choice age dialog; the chosen label is copied as text into
     * EdFAgeGroup.
     */
    public String[] age = {"16-20", "21-30", "31-40", "41-50", "51-60", "61-70", "71-80", "81-90", "91-100"};
    public ArrayList<String> mSelectedItems;
    /**
     * No code here assigns it again, so every submit stores this value as the country.
     */
    public String COUNTRY_ID = "156";
    public String selected_type = "";
    /**
     * "1" while RMmle is checked (the default), "2" for any other choice; setGender can also
     * overwrite it.
     */
    public String GENDER = "1";


    public memberRegister() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Set on the activity before inflating, so the inflated views pick up this style.
            getActivity().setTheme(R.style.LoginRegis);
            view = inflater.inflate(R.layout.f_offline_registration, container, false);
            inView(view);
        }
        return view;
    }

    /**
     * Lookups use the field view, which onCreateView has just set to the same object passed as v.
     */
    private void inView(View v) {

        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());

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
                // Any checked id other than RMmle, including a cleared selection of -1, maps to
                // "2".
                GENDER = (checkedId == R.id.RMmle) ? "1" : "2";
            }
        });

        EdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the text is longer than 3 characters, a typed trailing "+" is removed:
                // "0803+" becomes "0803", while "12+" is kept. setText fires this watcher again,
                // but the new text no longer ends in "+", so it stops there, and the cursor is put
                // back at the end.
                if (s.length() > 3) {
                    String str = s.toString();
                    boolean isEndsWithPlus = str.endsWith("+");
                    if (isEndsWithPlus) {
                        String input = str.substring(0, str.length() - 1);
                        EdPhone.setText(input);
                        EdPhone.setSelection(EdPhone.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        GetSessionValue();

    }
    @Override
    public void onClick(View view) {
        // The submit path and the age-field path are separate checks, so a tap on either view only
        // does its own work.
        if (view == btnSubmit) {
            if (FormValidation()) {
                // Data is copied only when validation passes and the device is online. The host
                // activity must be Home, or the cast before the screen change throws
                // ClassCastException.
                if (conn.isConnectedToInternet()) {
                    // Values go into static fields of modelOfflineData rather than into fragment
                    // arguments.
                    modelOfflineData.name = Ed_Fname.getText().toString();
                    modelOfflineData.lname = Ed_Lname.getText().toString();
                    modelOfflineData.gender = GENDER;
                    modelOfflineData.ageGroup = EdFAgeGroup.getText().toString();
                    modelOfflineData.phone = EdPhone.getText().toString();
                    modelOfflineData.email = EdEmail.getText().toString();
                    modelOfflineData.country = COUNTRY_ID;
                    // DEVICE_LAT must be numeric, or NumberFormatException escapes here. Example:
                    // 6.5244 becomes "6.524400". The decimal separator is always a dot.
                    modelOfflineData.latitude = String.format(Locale.US, "%.6f", Double.parseDouble(appClass.DEVICE_LAT));
                    // Same format as latitude, with the same rule that DEVICE_LNG must be numeric.
                    modelOfflineData.longitude = String.format(Locale.US, "%.6f", Double.parseDouble(appClass.DEVICE_LNG));
                    modelOfflineData.AppUKey = appClass.getAppUKey();
                    ((Home) getActivity()).FragmentTransaction(new memberRegVoter());
                } else {
                    // When offline nothing is copied, and the form stays as it is.
                    Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
                }
            } else {
                // The specific field error has already been shown by FormValidation; this toast is
                // generic.
                AppHelpers.showToast(this, "Error in form ", Toast.LENGTH_SHORT);
            }
        }
        if (view == EdFAgeGroup) {
            alertAgeItems();
        }
    }

    /**
     * Only first and last name are required. Validation stops at the first empty one and focuses
     * it. Both name errors are cleared before each check.
     */
    public boolean FormValidation() {
        RemoverError();
        if (Ed_Fname.getText().toString().equals("")) {
            Lay_Fname.setError(getString(R.string.first_name_required));
            Lay_Fname.setErrorEnabled(true);
            Lay_Fname.requestFocus();
            return false;
        } else if (Ed_Lname.getText().toString().equals("")) {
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

    public void GetSessionValue() {
        session.getUserDetails();
        session.isLoggedIn();
    }


    /**
     * Turns off the error display on both name layouts.
     */
    public void RemoverError() {
        Lay_Fname.setErrorEnabled(false);
        Lay_Lname.setErrorEnabled(false);
    }

    public void alertAgeItems(){
        mSelectedItems = new ArrayList<>();

        AlertDialog.Builder alerded=new AlertDialog.Builder(getActivity(), R.style.ThemeDailog);
        alerded.setTitle(getString(R.string.select_age_group));
        // An index of -1 means no item is preselected. Tapping an item writes its label at once;
        // OK only closes the dialog, and Cancel does not undo a label already written.
        alerded.setSingleChoiceItems(age, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedText = Arrays.asList(age).get(which);
                EdFAgeGroup.setText(age[which]);
            }

        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }
    /**
     * Compresses into a local buffer at JPEG quality 100, then returns the URI given by
     * AppHelpers.saveBitmapToGallery for the bitmap under the title "Title".
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage,  "Title", null);
    }

    /**
     * Queries every column of the URI and reads the first DATA value through AppHelpers. It
     * returns "" when there is no content resolver or the query gives no cursor.
     */
    public String getRealPathFromURI(Uri uri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor, MediaStore.Images.Media.DATA);
            }
        }
        return "";
    }
    /**
     * Uses JPEG quality 100. Base64.DEFAULT wraps the output into lines of 76 characters, each
     * ending in a newline.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        byte[] imageBytes = bao.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only a cancelled result pops the back stack; other results are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().getSupportFragmentManager().popBackStack();
            Log.e("Lol","LOL");
        }

    }




    /**
     * Static accessors that read or write the given instance's fields.
     */
    public static TextInputEditText getEdPhone(memberRegister instance) {
        return instance.EdPhone;
    }

    /**
     * Sets GENDER directly without changing the radio buttons, and returns the same value it was
     * given.
     */
    public static String setGender(memberRegister instance, String GENDER) {
        instance.GENDER = GENDER;
        return GENDER;
    }

    public static String[] getAge(memberRegister instance) {
        return instance.age;
    }

    public static TextInputEditText getEdFAgeGroup(memberRegister instance) {
        return instance.EdFAgeGroup;
    }
}
