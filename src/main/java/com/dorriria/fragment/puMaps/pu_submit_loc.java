/*
 * Drives four chained pickers, and each choice feeds the next request: the state id goes into the
 * LGA query, the LGA id into the ward query, and the ward id with its menu id into the
 * polling-unit query. Taps on the four fields are handled here, and every other tap goes to the
 * parent. Each pick comes back through onActivityResult under its request code. Only a
 * polling-unit pick sets the inherited LOCATION_ID and LOCATION_NAME; any higher pick empties them
 * again.
 */
package com.dorriria.fragment.puMaps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.fragment.location.submitLocation;
import com.dorriria.model.Model_List_Values;

/**
 * The polling-unit geo submission reached from pubFirst (SectionType 27), which gives no unit.
 * It is submitLocation with the unit picked here first, down the directory chain State → LGA →
 * Ward → Polling unit (the acts location_state, location_profile, location_profile_category and
 * location_home use).
 */
public class pu_submit_loc extends submitLocation {
    /**
     * The four picker fields, looked up in initLocation; they show the picked names only and are
     * never read back as input.
     */
    public EditText EdState, EdLGA, EdWard, EdPolling;
    /**
     * Ids of the picks made so far, where "" means not picked and stops the level below from
     * opening; MENU_ID arrives with the ward pick and is sent with the polling-unit query.
     */
    public String SELECTED_STATE = "", SELECTED_LGA = "", SELECTED_WARD = "", MENU_ID = "";
    /**
     * The codes run 1001 to 1004 in chain order, so onActivityResult can claim all four with one
     * range check and pass every other code to the parent.
     */
    public static final int RE_STATE = 1001;
    public static final int RE_LGA = 1002;
    public static final int RE_WARD = 1003;
    public static final int RE_POLLING = 1004;

    @Override
    public void initLocation(View v) {
        // LinPickUnit is inherited; it is made visible here so the unit pickers show, and their
        // listeners route taps to onClick below.
        LinPickUnit.setVisibility(View.VISIBLE);
        EdState = v.findViewById(R.id.EdState);
        EdLGA = v.findViewById(R.id.EdLGA);
        EdWard = v.findViewById(R.id.EdWard);
        EdPolling = v.findViewById(R.id.EdPolling);
        EdState.setOnClickListener(this);
        EdLGA.setOnClickListener(this);
        EdWard.setOnClickListener(this);
        EdPolling.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the four pickers, and so any click the parent handles, goes straight
        // to submitLocation.
        if (v != EdState && v != EdLGA && v != EdWard && v != EdPolling) {
            super.onClick(v);
            return;
        }
        // The shared picker list is emptied before every query, even when offline, so rows left
        // from an earlier level are not shown again.
        appClass.rows_item.clear();
        if (!isOnline()) {
            return;
        }
        RequestParams params;
        if (v == EdState) {
            params = apiParams("loc-state-list");
            // The state list is filtered by the CountryId kept in preferences.
            params.put("CountryId", sess.getPreferences(getActivity(), "CountryId"));
            GetList(params, "StateId", "State", null, "State", RE_STATE);
        } else if (v == EdLGA) {
            // Each level checks the level above it first: with no state picked, the LGA picker
            // warns and sends nothing.
            if (SELECTED_STATE.equalsIgnoreCase("")) {
                warn(R.string.forms_select_state_first);
                return;
            }
            // LGAs are the profiles of category 1 in the state.
            params = apiParams("profile-list");
            params.put("no_paging", "1");
            params.put("PCategoryId", "1");
            params.put("StateId", SELECTED_STATE);
            // The picked LGA's ProfileId becomes SELECTED_LGA and is the ProfileId of the ward
            // query.
            GetList(params, "ProfileId", "Title", null, "LGA", RE_LGA);
        } else if (v == EdWard) {
            if (SELECTED_LGA.equalsIgnoreCase("")) {
                warn(R.string.forms_select_lga_first);
                return;
            }
            params = apiParams("m-categories-list");
            params.put("no_paging", "1");
            params.put("ProfileId", SELECTED_LGA);
            // Only the ward list passes a menuKey, so only a ward pick carries a MenuId back as
            // "tow".
            GetList(params, "CategoryId", "Title", "MenuId", "Ward", RE_WARD);
        } else {
            if (SELECTED_WARD.equalsIgnoreCase("")) {
                warn(R.string.forms_select_ward_first);
                return;
            }
            params = apiParams("m-location-list");
            params.put("no_paging", "1");
            // The polling-unit query needs both the ward's CategoryId and the MenuId that came
            // with that ward.
            params.put("MenuId", MENU_ID);
            params.put("CategoryId", SELECTED_WARD);
            GetList(params, "LocationId", "Title", null, "Polling Unit", RE_POLLING);
        }
    }

    /**
     * Fills the shared picker list from Records (idKey/nameKey, and menuKey as the fourth value,
     * which Select_Record returns as "tow") and opens Select_Record.
     */
    public void GetList(RequestParams params, final String idKey, final String nameKey, final String menuKey, final String title, final int requestCode) {
        // Each record becomes (id, name, "", menu value), and the menu value is "" when menuKey is
        // null; a ward record with CategoryId "7", Title "Alausa" and MenuId "3" becomes ("7",
        // "Alausa", "", "3").
        GetPickList(params, title, requestCode, R.string.forms_no_record,
                record -> new Model_List_Values(record.getString(idKey), record.getString(nameKey), "", menuKey == null ? "" : record.optString(menuKey)));
    }

    /**
     * A new pick clears the levels below it, so the unit always belongs to the chosen ward.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks with one of this class's four codes are handled here; a cancel or
        // any other code falls through to the parent.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode >= RE_STATE && requestCode <= RE_POLLING) {
            String id = data.getStringExtra("ID");
            String name = data.getStringExtra("Name");
            // A polling-unit pick sets the location and both text views and leaves the state, LGA
            // and ward untouched.
            if (requestCode == RE_POLLING) {
                LOCATION_ID = id;
                LOCATION_NAME = name;
                EdPolling.setText(name);
                tvLocationName.setText(name);
                return;
            }
            // Any pick above the polling unit drops the unit, so LOCATION_ID stays "" until a unit
            // under the new ward is picked.
            LOCATION_ID = "";
            EdPolling.setText("");
            tvLocationName.setText("");
            if (requestCode == RE_WARD) {
                SELECTED_WARD = id;
                MENU_ID = data.getStringExtra("tow");
                EdWard.setText(name);
                return;
            }
            // A state or LGA pick also drops the ward and its MENU_ID, since both belong to the
            // old LGA.
            SELECTED_WARD = "";
            MENU_ID = "";
            EdWard.setText("");
            if (requestCode == RE_LGA) {
                SELECTED_LGA = id;
                EdLGA.setText(name);
                return;
            }
            // Only a state pick gets this far and also drops the LGA; picking Kano after Lagos,
            // Ikeja and Alausa empties all three lower fields.
            SELECTED_LGA = "";
            EdLGA.setText("");
            SELECTED_STATE = id;
            EdState.setText(name);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
