/*
 * Collects a friend's registration details (first and last name, gender, age group, phone or a
 * no-phone choice, email) and hands them on. On submit, onClick validates the names and checks
 * connectivity. It then copies the form values, COUNTRY_ID and the device coordinates into static
 * fields of modelOfflineData, and asks the Home activity to show frndRegVoter. The listeners wired
 * in inView keep GENDER and NoPhoneReferenceId current, and onClick reads both later. The inflated
 * view is cached in a field, so inflation and listener wiring happen once per fragment instance.
 */
package com.dorriria.fragment.frendReg;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.dorriria.fragment.member.modelOfflineData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class frndRegister extends Fragment implements View.OnClickListener {

    //Session Manager Class
    public SessionManager session;
    /**
     * Labels for the single-choice age dialog; the dialog's `which` index points straight into
     * this array.
     */
    public String[] age = {"16-20", "21-30","31-40","41-50","51-60","61-70","71-80","81-90","91-100"};
    public ArrayList<String> mSelectedItems;
    public AlertDialog alertDialog;
    public TextInputEditText EdFAgeGroup, EdCountry, EdEmail, EdPhone, Ed_Fname, Ed_Lname;
    public TextInputLayout Lay_Fname, Lay_Lname, Lay_Phone;
    public Button btnSubmit;
    public RadioButton RNo, RYes;
    public RadioGroup RGroup, RGroupT;
    public AppCompatRadioButton RMmle, RFmamle;
    //Connection detector class
    public ConnectionDetector conn;
    public View view = null;
    /**
     * Copied unchanged into modelOfflineData.country; nothing in this class reassigns it.
     */
    public String COUNTRY_ID = "156";
    public String selected_type = "";
    /**
     * Starts as "1" to match RMmle; the RGroup listener sets "1" for RMmle and "2" for any other
     * checked id.
     */
    public String GENDER = "1";
    /**
     * Stays empty while the user has a phone; choosing the other RGroupT option fills it from
     * appClass.RandomNumber.
     */
    public String NoPhoneReferenceId = "";

    public frndRegister() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
    @Override
    public void onClick(View v) {
        // Views are compared by identity, since btnSubmit and EdFAgeGroup both route their clicks
        // here.
        if (v == btnSubmit) {
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {

                    // Every model field is assigned before the Home transaction, so the next
                    // screen never sees a mix of old and new values from this form.
                    modelOfflineData.name=Ed_Fname.getText().toString();
                    modelOfflineData.lname=Ed_Lname.getText().toString();
                    modelOfflineData.gender=GENDER;
                    modelOfflineData.ageGroup=EdFAgeGroup.getText().toString();
                    modelOfflineData.phone=EdPhone.getText().toString();
                    modelOfflineData.email=EdEmail.getText().toString();

                    modelOfflineData.country=COUNTRY_ID;

                    // Double.parseDouble throws if DEVICE_LAT is null or not numeric. Locale.US
                    // forces a dot separator, so "12.3456789" becomes "12.345679" whatever the
                    // device locale.
                    modelOfflineData.latitude=String.format(Locale.US,"%.6f",Double.parseDouble(appClass.DEVICE_LAT));
                    modelOfflineData.longitude=String.format(Locale.US,"%.6f",Double.parseDouble(appClass.DEVICE_LNG));
                    modelOfflineData.NoPhoneReferenceId=NoPhoneReferenceId;
                    modelOfflineData.AppUKey=appClass.getAppUKey();

                ((Home) getActivity()).FragmentTransaction(new frndRegVoter());

                } else {
                    // Reached only after validation passes, so the form keeps its input while the
                    // offline message shows.
                    Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in) ,getActivity());
                }

            } else {
                AppHelpers.showToast(this,"Error in form ",Toast.LENGTH_SHORT);
            }

        }
        // The age field opens the picker on click rather than taking typed input.
        if (v == EdFAgeGroup) {
            alertAgeItems();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            getActivity().setTheme(R.style.LoginRegis);
            view = inflater.inflate(R.layout.f_frnd_reg, container, false);
            inView(view);
        }
        return view;
    }


    private void inView(View view) {

        // Session Manager
        session = new SessionManager(getActivity());

        conn = new ConnectionDetector(getActivity());

        EdFAgeGroup = (TextInputEditText) view.findViewById(R.id.EdFAgeGroup);
        EdCountry = (TextInputEditText) view.findViewById(R.id.EdCountry);
        EdEmail = (TextInputEditText) view.findViewById(R.id.EdEmail);
        EdPhone = (TextInputEditText) view.findViewById(R.id.EdPhone);
        Ed_Fname = (TextInputEditText) view.findViewById(R.id.EdFname);
        Ed_Lname = (TextInputEditText) view.findViewById(R.id.EdFLname);

        Lay_Fname = (TextInputLayout) view.findViewById(R.id.Lay_Fname);
        Lay_Lname = (TextInputLayout) view.findViewById(R.id.Lay_Lname);
        Lay_Phone = (TextInputLayout) view.findViewById(R.id.Lay_Phone);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

        RGroup = (RadioGroup) view.findViewById(R.id.RGroup);
        RMmle = (AppCompatRadioButton) view.findViewById(R.id.RMmle);
        RFmamle = (AppCompatRadioButton) view.findViewById(R.id.RFmamle);

        RGroupT = (RadioGroup) view.findViewById(R.id.RGroupT);
        RYes = (AppCompatRadioButton) view.findViewById(R.id.RYes);
        RNo = (AppCompatRadioButton) view.findViewById(R.id.RNo);

        btnSubmit.setOnClickListener(this);
        EdFAgeGroup.setOnClickListener(this);

        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                                                  if (checkedId == R.id.RMmle) {
                                                      GENDER="1";
                                                  } else {
                                                      GENDER="2";
                                                  }
                                              }
                                          }

        );

        EdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Entries of three characters or fewer are left alone. For "9876+", the trailing
                // '+' is removed to give "9876" and the cursor is moved to the end. The setText
                // call fires this method again, but "9876" does not end with '+', so the recursion
                // stops after one pass.
                if (charSequence.length() > 3) {
                    String NumberStr = charSequence.toString();

                    // strip a trailing '+' typed after the number
                    if (NumberStr.endsWith("+")) {
                        String NewNumber=NumberStr.substring(0,NumberStr.length() - 1);
                        EdPhone.setText(NewNumber);
                        EdPhone.setSelection(EdPhone.getText().length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RGroupT.setOnCheckedChangeListener(
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                    // Choosing RYes clears any generated reference and shows the phone field
                    // again; any other checked id hides it.
                    if (checkedId == R.id.RYes) {
                        NoPhoneReferenceId="";
                        Lay_Phone.setVisibility(View.VISIBLE);
                    } else {
                        NoPhoneReferenceId=appClass.RandomNumber(getActivity());
                        Lay_Phone.setVisibility(View.GONE);
                        // Clearing the hidden field means the model receives an empty phone
                        // whenever a reference id is in use.
                        EdPhone.setText("");
                    }
                }
            }
    );


        GetSessionValue(); // call session value
    }


    public boolean FormValidation() {

        // Errors from an earlier submit are cleared first, so only the current failure shows.
        RemoverError();

        LinearLayout Llay_First = null;

        // Only the first failing field is flagged: the last name is checked only when the first
        // name is non-empty. Whitespace-only names pass, because the comparison is with ""
        // exactly.
        if (Ed_Fname.getText().toString().equals("")) {
            Lay_Fname.setError(getString(R.string.first_name_required));
            Lay_Fname.setErrorEnabled(true);
            Llay_First = Lay_Fname;
        } else if (Ed_Lname.getText().toString().equals("")) {
            Lay_Lname.setError("Last name required");
            Lay_Lname.setErrorEnabled(true);
            Llay_First = Lay_Lname;
        }
        // Focus moves to the flagged layout, and a false return stops onClick before any
        // connectivity check or model write.
        if (Llay_First != null) {
            Llay_First.requestFocus();
            return false;
        } else {
            Lay_Fname.setErrorEnabled(false);
            Lay_Lname.setErrorEnabled(false);
            return true;
        }
    }


    public void GetSessionValue() {
        //Get session Data
        session.getUserDetails();
        session.isLoggedIn();
    }

    public void RemoverError() {
        Lay_Fname.setErrorEnabled(false);
        Lay_Lname.setErrorEnabled(false);
    }


    public void alertAgeItems() {
        // A fresh list is created on every open of the dialog.
        mSelectedItems = new ArrayList();  // Where we track the selected items
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDailog);
        // Set the dialog title
        builder.setTitle(getString(R.string.select_age_group))
                .setSingleChoiceItems(age, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // age_str holds the same label that the next line writes from
                                // age[which].
                                String age_str = Arrays.asList(age).get(which);
                                EdFAgeGroup.setText(age[which]);
                            }
                        })


                        // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Compresses the bitmap at quality 100 into a local buffer. It then returns whatever Uri
     * AppHelpers.saveBitmapToGallery gives for the image under the title "Title".
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return AppHelpers.saveBitmapToGallery(inContext, inImage, "Title", null);
    }

    /**
     * Returns "" when there is no content resolver or the query yields no cursor. Otherwise it
     * returns the DATA column value read by AppHelpers.readFirstString.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                return AppHelpers.readFirstString(cursor,MediaStore.Images.ImageColumns.DATA);
            }
        }
        return "";
    }

    /**
     * Encodes the bitmap as a full-quality JPEG, then as Base64. Base64.DEFAULT inserts line
     * breaks into long output.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Any RESULT_CANCELED pops the back stack whatever the requestCode; other result codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves this screen by popping the back stack.
        if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().getSupportFragmentManager().popBackStack();
            Log.e("Lol", "LOL");
        }


    }
}
