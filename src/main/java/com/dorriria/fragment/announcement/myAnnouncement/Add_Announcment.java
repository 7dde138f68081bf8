package com.dorriria.fragment.announcement.myAnnouncement;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.fragment.SubmitForm;
import com.dorriria.model.Model_List_Values;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds or edits one of the user's announcements (act m-announcements-submit). MyAnnouncement opens
 * it with {"MenuId"} to add, AdapterMyAnnoumcement with the announcement's fields ("id", "title",
 * "content", "photo", "phone", ...) to edit; the two bundles share no key, so the mode is "id"
 * being present. The category is picked from the menu's categories when adding and kept when
 * editing (the edit bundle has no MenuId to list them).
 */
public class Add_Announcment extends SubmitForm {
    public EditText EdCategory, EdTitle, EdContent, EdPhone, EdWebsite, EdFacebook, EdWhatsApp, EdTwitter;
    public String ANNOUNCEMENT_ID = "", MENU_ID = "", CATEGORY_ID = "";
    public boolean IS_EDIT = false;
    /** False once the menu turned out to have no categories (an Announcements menu of SectionType 19). */
    public boolean CATEGORY_NEEDED = true;
    public final int SELE_CATEGORY = 1001;

    public Add_Announcment() {
        super(R.layout.f_add_announcement, "announcement_");
    }

    @Override
    protected void inView(View v) {
        EdCategory = v.findViewById(R.id.EdCategory);
        EdTitle = v.findViewById(R.id.EdTitle);
        EdContent = v.findViewById(R.id.EdContent);
        EdPhone = v.findViewById(R.id.EdPhone);
        EdWebsite = v.findViewById(R.id.EdWebsite);
        EdFacebook = v.findViewById(R.id.EdFacebook);
        EdWhatsApp = v.findViewById(R.id.EdWhatsApp);
        EdTwitter = v.findViewById(R.id.EdTwitter);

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

    @Override
    public void onClick(View v) {
        if (v == EdCategory) {
            appClass.rows_item.clear();
            if (isOnline()) {
                GetCategory();
            }
        }
        super.onClick(v);
    }

    @Override
    public boolean FormValidation() {
        // An edit keeps the announcement's category, so only a new one must pick it, when its menu
        // has categories.
        if (!IS_EDIT && CATEGORY_NEEDED && CATEGORY_ID.equalsIgnoreCase("")) {
            warn(R.string.forms_select_category);
            return false;
        }
        if (AppHelpers.textEqualsIgnoreCase(EdTitle, "")) {
            warn(R.string.forms_title_required);
            return false;
        }
        if (AppHelpers.textEqualsIgnoreCase(EdContent, "")) {
            warn(R.string.forms_content_required);
            return false;
        }
        return true;
    }

    /**
     * The categories of the menu, as AnnCategory lists them (m-categories-list with CountryId and
     * MenuId), go into the shared picker list.
     */
    public void GetCategory() {
        RequestParams params = apiParams("m-categories-list");
        params.put("CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"));
        params.put("MenuId", MENU_ID);
        GetPickList(params, "Category", SELE_CATEGORY, R.string.forms_no_category,
                record -> new Model_List_Values(record.getString("CategoryId"), record.getString("Title"), "", ""));
    }

    @Override
    public void onNoPickRows(int requestCode, int emptyMessage) {
        CATEGORY_NEEDED = false;
        super.onNoPickRows(requestCode, emptyMessage);
    }

    /**
     * AnnouncementId "" adds a new announcement. The picked photo goes as the multipart file Photo;
     * without one the request stays urlencoded and the old photos are kept.
     */
    @Override
    public void SendRequest() {
        RequestParams params = userParams("m-announcements-submit");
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
        putPhoto(params, "Photo");
        // On success the form closes and MyAnnouncement reloads its list in onResume.
        SendRSendRequest(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SELE_CATEGORY && data != null) {
            CATEGORY_ID = data.getStringExtra("ID");
            EdCategory.setText(data.getStringExtra("Name"));
        }
    }
}
