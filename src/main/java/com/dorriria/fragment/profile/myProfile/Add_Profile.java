package com.dorriria.fragment.profile.myProfile;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.fragment.SubmitForm;
import com.dorriria.fragment.profile.Model_Profile;
import com.dorriria.model.Model_List_Values;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits one of the user's profiles (act profile-submit). Arg isEdit "true" edits the
 * profile that AdapterMyProfile left in appClass.modelProfile; "false" adds one. The category
 * is picked from the profile menus of the home grid (m-menu-list, SectionType 6), whose
 * PCategoryId is what the directory lists profiles by.
 */
public class Add_Profile extends SubmitForm {
    public TextView tvMyLocation;
    public EditText EdCategory, EdTitle, EdFirstName, EdLastName, EdDesignation, EdPhone, EdEmail, EdWebsite, EdAddress, EdContent, EdLatitude, EdLongitude;
    public String PROFILE_ID = "", P_CATEGORY_ID = "";
    public boolean IS_EDIT = false;
    public final int SELE_CATEGORY = 1001;

    public Add_Profile() {
        super(R.layout.f_add_profile, "profile_");
    }

    @Override
    protected void inView(View v) {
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
        EdCategory.setOnClickListener(this);
        tvMyLocation.setOnClickListener(this);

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
     * Fills the position fields from the device; without a fix the settings prompt is shown and
     * the fields keep their values.
     */
    public void getLocation() {
        if (readPosition()) {
            EdLatitude.setText(appClass.DEVICE_LAT);
            EdLongitude.setText(appClass.DEVICE_LNG);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == EdCategory) {
            appClass.rows_item.clear();
            if (isOnline()) {
                GetCategory();
            }
        }
        if (v == tvMyLocation) {
            getLocation();
        }
        super.onClick(v);
    }

    @Override
    public boolean FormValidation() {
        if (!IS_EDIT && P_CATEGORY_ID.equalsIgnoreCase("")) {
            warn(R.string.forms_select_category);
            return false;
        }
        if (AppHelpers.textEqualsIgnoreCase(EdTitle, "")) {
            warn(R.string.forms_title_required);
            return false;
        }
        // The directory adapters parse the position with Float.parseFloat.
        try {
            Float.parseFloat(position(EdLatitude));
            Float.parseFloat(position(EdLongitude));
        } catch (NumberFormatException e) {
            warn(R.string.forms_position_invalid);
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
        RequestParams params = apiParams("m-menu-list");
        params.put("CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"));
        params.put("LanguageId", sess.getPreferences(getActivity(), "SELECTED_LANG"));
        final List<String> seen = new ArrayList<>();
        GetPickList(params, "Category", SELE_CATEGORY, R.string.forms_no_category, record -> {
            String pCategoryId = record.optString("PCategoryId");
            if (record.optString("SectionType").equalsIgnoreCase("6") && !pCategoryId.equalsIgnoreCase("0")
                    && !pCategoryId.equalsIgnoreCase("") && !seen.contains(pCategoryId)) {
                seen.add(pCategoryId);
                return new Model_List_Values(pCategoryId, record.getString("Title"), "", "");
            }
            return null;
        });
    }

    /**
     * ProfileId "" adds a new profile. The picked picture goes as the multipart file Photo.
     */
    @Override
    public void SendRequest() {
        RequestParams params = userParams("profile-submit");
        params.put("ProfileId", PROFILE_ID);
        params.put("PCategoryId", P_CATEGORY_ID);
        AppHelpers.putTextParam(EdTitle, params, "Title");
        // An edit can't prefill these (appClass.modelProfile has none of them): left empty, they
        // are not sent, so the profile keeps what it has.
        if (!IS_EDIT || EdFirstName.length() > 0) AppHelpers.putTextParam(EdFirstName, params, "FirstName");
        if (!IS_EDIT || EdLastName.length() > 0) AppHelpers.putTextParam(EdLastName, params, "LastName");
        if (!IS_EDIT || EdDesignation.length() > 0) AppHelpers.putTextParam(EdDesignation, params, "Designation");
        AppHelpers.putTextParam(EdPhone, params, "Phone");
        AppHelpers.putTextParam(EdEmail, params, "Email");
        AppHelpers.putTextParam(EdWebsite, params, "Website");
        AppHelpers.putTextParam(EdAddress, params, "Address");
        AppHelpers.putTextParam(EdContent, params, "Content");
        params.put("Latitude", position(EdLatitude));
        params.put("Longitude", position(EdLongitude));
        putPhoto(params, "Photo");
        SendRSendRequest(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SELE_CATEGORY && data != null) {
            P_CATEGORY_ID = data.getStringExtra("ID");
            EdCategory.setText(data.getStringExtra("Name"));
        }
    }
}
