package com.dorriria.fragment.puMaps;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Select_Record;
import com.dorriria.fragment.location.submitLocation;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The polling-unit geo submission reached from pubFirst (SectionType 27), which gives no unit.
 * It is submitLocation with the unit picked here first, down the directory chain State → LGA →
 * Ward → Polling unit (the acts location_state, location_profile, location_profile_category and
 * location_home use).
 */
public class pu_submit_loc extends submitLocation {
    public EditText EdState, EdLGA, EdWard, EdPolling;
    public String SELECTED_STATE = "", SELECTED_LGA = "", SELECTED_WARD = "", MENU_ID = "";
    public static final int RE_STATE = 1001;
    public static final int RE_LGA = 1002;
    public static final int RE_WARD = 1003;
    public static final int RE_POLLING = 1004;

    @Override
    public void initLocation(View v) {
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
        if (v != EdState && v != EdLGA && v != EdWard && v != EdPolling) {
            super.onClick(v);
            return;
        }
        appClass.rows_item.clear();
        if (!conn.isConnectedToInternet()) {
            AppHelpers.showToastFromActivityResource(this, R.string.plz_check_in, getActivity(), Toast.LENGTH_SHORT);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        if (v == EdState) {
            params.put("act", "loc-state-list");
            params.put("CountryId", sess.getPreferences(getActivity(), "CountryId"));
            GetList(params, "StateId", "State", null, "State", RE_STATE);
        } else if (v == EdLGA) {
            if (SELECTED_STATE.equalsIgnoreCase("")) {
                warn(R.string.forms_select_state_first);
                return;
            }
            // LGAs are the profiles of category 1 in the state.
            params.put("act", "profile-list");
            params.put("no_paging", "1");
            params.put("PCategoryId", "1");
            params.put("StateId", SELECTED_STATE);
            GetList(params, "ProfileId", "Title", null, "LGA", RE_LGA);
        } else if (v == EdWard) {
            if (SELECTED_LGA.equalsIgnoreCase("")) {
                warn(R.string.forms_select_lga_first);
                return;
            }
            params.put("act", "m-categories-list");
            params.put("no_paging", "1");
            params.put("ProfileId", SELECTED_LGA);
            GetList(params, "CategoryId", "Title", "MenuId", "Ward", RE_WARD);
        } else {
            if (SELECTED_WARD.equalsIgnoreCase("")) {
                warn(R.string.forms_select_ward_first);
                return;
            }
            params.put("act", "m-location-list");
            params.put("no_paging", "1");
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
        AsyncHttpClient client = AppHelpers.createClientWithProgress(this, true, 80, 443);
        AppHelpers.logBuilderAndConcat(AppHelpers.startBuilder(" : "), appClass.BASE_URLC, " URl", " : ", params, " URl Data");
        client.setTimeout(30000);
        client.post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String s = new String(responseBody, "UTF-8");
                    Log.e("Response: ", s);
                    JSONArray jArray = new JSONArray(new JSONObject(s).getString("Records"));
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject data_obj = jArray.getJSONObject(i);
                        appClass.rows_item.add(new Model_List_Values(data_obj.getString(idKey), data_obj.getString(nameKey), "", menuKey == null ? "" : data_obj.optString(menuKey)));
                    }
                    if (appClass.rows_item.size() > 0) {
                        Intent I = new Intent(getActivity(), Select_Record.class);
                        I.putExtra("title", title);
                        startActivityForResult(I, requestCode);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.forms_no_record), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                AppHelpers.showToastFromActivityResource(pu_submit_loc.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * A new pick clears the levels below it, so the unit always belongs to the chosen ward.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && requestCode >= RE_STATE && requestCode <= RE_POLLING) {
            String id = data.getStringExtra("ID");
            String name = data.getStringExtra("Name");
            if (requestCode == RE_POLLING) {
                LOCATION_ID = id;
                LOCATION_NAME = name;
                EdPolling.setText(name);
                tvLocationName.setText(name);
                return;
            }
            LOCATION_ID = "";
            EdPolling.setText("");
            tvLocationName.setText("");
            if (requestCode == RE_WARD) {
                SELECTED_WARD = id;
                MENU_ID = data.getStringExtra("tow");
                EdWard.setText(name);
                return;
            }
            SELECTED_WARD = "";
            MENU_ID = "";
            EdWard.setText("");
            if (requestCode == RE_LGA) {
                SELECTED_LGA = id;
                EdLGA.setText(name);
                return;
            }
            SELECTED_LGA = "";
            EdLGA.setText("");
            SELECTED_STATE = id;
            EdState.setText(name);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
