/*
 * Shows a settings-and-navigation menu: tapping a row either swaps in another fragment through the
 * hosting Home activity or opens the Select_Record picker for a country, state or language. Before
 * each picker opens, the shared list appClass.rows_item is cleared and refilled, from a POST
 * request for country and state or from a string resource for language. The picker's result then
 * arrives in onActivityResult, keyed by one of the request-code constants. The choice is saved in
 * session preferences, which setLableText reads back into the labels. A switch also rewrites the
 * "isDev" and "url" preferences and restarts MainActivity.
 */
package com.dorriria.fragment;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorriria.MainActivity;
import com.dorriria.Other_class.ConnectionDetector;
import com.dorriria.Other_class.SessionManager;
import com.dorriria.Other_class.appClass;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.activity.Select_Record;
import com.dorriria.fragment.groups.groupList;
import com.dorriria.fragment.helpDesk.HelpDesk_landing;
import com.dorriria.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every click goes through onClick, which casts getActivity() to Home, so this fragment must be
 * hosted by Home or a ClassCastException is thrown.
 */
public class More extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once.
     */
    public View view;
    public SessionManager sess;
    public ConnectionDetector conn;
    public LinearLayout LineSetting;
    public AlertDialog alertDialog;
    public RelativeLayout selectcountry, RelState, RelSetting, RelAccount, RelStore, RelActive, RelAppInfo, RelLanguage,
            RelGroups;
    public SwitchCompat SwichDev;
    public TextView TextState, TextCounty, TextLanguage;

    public boolean isSettingView = false;

    /**
     * These request codes tell onActivityResult which picker sent the result back.
     */
    public static final int SELE_CON = 1001;
    public static final int SELE_STATE = 1002;
    public static final int SELE_LANG = 1003;
    public static final int RE_CASHIER_INFO = 1004;

    public String BRANCH_ID = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup topView, @Nullable Bundle savedInstance) {

        // When the fragment's view is re-created, the cached view is returned as is, so initView
        // and its listeners run only once per fragment instance.
        if (view == null) {

            view = inflater.inflate(R.layout.f_more, topView, false);
            initView();
        }
        return view;
    }

    /**
     * Order matters here: sess must exist before GetUserDetails and the isLoggedIn check, and the
     * text views must be found before setLableText writes to them.
     */
    private void initView() {

        sess = new SessionManager(getActivity());
        GetUserDetails();
        conn = new ConnectionDetector(getActivity());

        RelGroups = view.findViewById(R.id.RelGroups);
        RelSetting = view.findViewById(R.id.RelSetting);
        selectcountry = view.findViewById(R.id.selectcountry);
        RelState = view.findViewById(R.id.RelState);
        LineSetting = view.findViewById(R.id.LineSetting);
        RelLanguage = view.findViewById(R.id.RelLanguage);
        SwichDev = view.findViewById(R.id.SwichDev);
        TextCounty = view.findViewById(R.id.TextCounty);
        TextState = view.findViewById(R.id.TextState);
        TextLanguage = view.findViewById(R.id.TextLanguage);

        // Logged-in users never see the country and state rows, so for them those pickers can't be
        // opened from here.
        if (sess.isLoggedIn()) {
            RelState.setVisibility(View.GONE);
            selectcountry.setVisibility(View.GONE);
        }

        RelAccount = view.findViewById(R.id.RelAccount);
        RelStore = view.findViewById(R.id.RelStore);
        RelAppInfo = view.findViewById(R.id.RelAppInfo);

        RelSetting.setOnClickListener(this);
        selectcountry.setOnClickListener(this);
        RelState.setOnClickListener(this);
        RelLanguage.setOnClickListener(this);
        RelAccount.setOnClickListener(this);
        RelStore.setOnClickListener(this);
        RelAppInfo.setOnClickListener(this);
        RelGroups.setOnClickListener(this);

        setLableText();

        // Only the stored value "1" means development mode, and anything else shows live mode. The
        // state is set before the listener is attached, so this first setChecked does not trigger
        // a restart.
        if (sess.getPreferences(getActivity(), "isDev").equalsIgnoreCase("1")) {
            SwichDev.setText("Development Mode");
            SwichDev.setChecked(true);
        } else {
            SwichDev.setText("Live Mode");
            SwichDev.setChecked(false);
        }

        // Switching mode stores the server URL and restarts the app
        SwichDev.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both preferences are written before MainActivity starts, so the new activity
                // already reads the chosen mode and URL, and finishing the current activity drops
                // this screen.
                if (b == true) {
                    sess.setPreferences(getActivity(), "isDev", "1");
                    sess.setPreferences(getActivity(), "url", "https://www.backend.example/app_dev/iResponse.php");
                    SwichDev.setText("Development Mode");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    sess.setPreferences(getActivity(), "isDev", "0");
                    sess.setPreferences(getActivity(), "url", "https://www.backend.example/app/iResponse.php");
                    SwichDev.setText("Live Mode");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The values returned by both calls are not kept.
     */
    public void GetUserDetails() {
        sess.getUserDetails();
        sess.isLoggedIn();
    }

    @Override
    public void onClick(View view) {

        // Each branch compares the clicked view by identity against the stored row fields.
        if (view == RelAppInfo) {
            ((Home) getActivity()).FragmentTransaction(new AppInfo());
        }

        if (view == RelGroups) {
            ((Home) getActivity()).FragmentTransaction(new groupList());
        }

        // The help desk and account screens both fall back to the Login fragment when no user is
        // logged in.
        if (view == RelStore) {
            if (sess.isLoggedIn()) ((Home) getActivity()).FragmentTransaction(new HelpDesk_landing());
            else ((Home) getActivity()).FragmentTransaction(new Login());
        }

        if (view == RelSetting) {
          ((Home) getActivity()).FragmentTransaction(new setting());
        }

        if (view == RelAccount) {
            if (sess.isLoggedIn()) ((Home) getActivity()).FragmentTransaction(new My_AccountHome());
            else ((Home) getActivity()).FragmentTransaction(new Login());
        }

        // With no connection the click does nothing and shows no message.
        if (view == selectcountry) {
            if (conn.isConnectedToInternet()) {
                // The shared list is emptied first so the picker does not show rows from an
                // earlier pick along with the new ones.
                appClass.rows_item.clear();
                GetPickList("loc-country-list", "CountryId", "Country", "Select Country", SELE_CON);
            }
        }

        if (view == RelState) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                GetPickList("loc-state-list", "StateId", "State", "Select State", SELE_STATE);
            }
        }

        if (view == RelLanguage) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                // Each language's id is its position in the array, counted from 1.
                String[] languages = getResources().getStringArray(R.array.languages);
                // For example, an array of three languages yields rows with ids "1", "2" and "3".
                for (int i = 0; i < languages.length; i++) {
                    appClass.rows_item.add(new Model_List_Values(String.valueOf(i + 1), languages[i], "", ""));
                }
                // The language list is built locally, so unlike the country and state pickers it
                // opens right away.
                startActivityForResult(new Intent(getActivity(), Select_Record.class).putExtra("title", "Select Language"), SELE_LANG);
            }
        }

    }

    /**
     * Posts the act (states are those of SELECTED_COUNTRY), adds one row per entry of "Records"
     * and opens Select_Record with the request code.
     */
    public void GetPickList(String act, final String idKey, final String nameKey, final String title, final int requestCode) {
        // CountryId is sent with every act, including the country list itself, and comes from
        // whatever country was last saved.
        RequestParams params = new RequestParams();
        params.put("APIKey", appClass.KEY_New);
        params.put("APIPassword", appClass.PASS_New);
        params.put("act", act);
        params.put("CountryId", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"));
        // The request runs asynchronously, so Select_Record opens only once onSuccess has filled
        // the shared list.
        new AsyncHttpClient().post(appClass.BASE_URLC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The body is decoded as UTF-8 JSON. If "Records" or any field is missing, a
                    // JSONException skips the picker and shows the toast, but rows already added
                    // stay in the shared list until the next click clears it.
                    JSONArray records = new JSONObject(new String(response, "UTF-8")).getJSONArray("Records");
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        appClass.rows_item.add(new Model_List_Values(record.getString(idKey), record.getString(nameKey), "", ""));
                    }
                    startActivityForResult(new Intent(getActivity(), Select_Record.class).putExtra("title", title), requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelpers.showToastFromResource(More.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable t) {
                // Any non-success response or network error shows the same toast, and the picker
                // is not opened.
                AppHelpers.showToastFromResource(More.this, R.string.some_thing_went_wroing, getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks leave every stored value unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Only the two listed ids are saved. Any other country picked returns without changing
            // the stored values or the label.
            if (requestCode == SELE_CON) {
                Log.e("CID: ", data.getStringExtra("ID"));

                if (data.getStringExtra("ID").equalsIgnoreCase("37") || data.getStringExtra("ID").equalsIgnoreCase("160")) {

                    Log.e("Name: ", data.getStringExtra("Name"));
                    Log.e("ID: ", data.getStringExtra("ID"));
                    sess.setPreferences(getActivity(), "SELECTED_COUNTRY", data.getStringExtra("ID"));
                    sess.setPreferences(getActivity(), "SELECTED_COUNTRY_NAME", data.getStringExtra("Name"));
                    Log.e("ID_Sess : ", sess.getPreferences(getActivity(), "SELECTED_COUNTRY"));
                    TextCounty.setText(data.getStringExtra("Name"));
                }
            }

            // Any state id returned is saved with no check on its value.
            if (requestCode == SELE_STATE) {
                sess.setPreferences(getActivity(), "SELECTED_STATE", data.getStringExtra("ID"));
                TextState.setText(data.getStringExtra("Name"));
                sess.setPreferences(getActivity(), "SELECTED_STATE_NAME", data.getStringExtra("Name"));
            }

            // TextLanguage is refreshed here as well as in setLableText.
            if (requestCode == SELE_LANG) {
                sess.setPreferences(getActivity(), "SELECTED_LANG", data.getStringExtra("ID"));
                TextLanguage.setText(data.getStringExtra("Name"));
                sess.setPreferences(getActivity(), "SELECTED_LANG_NAME", data.getStringExtra("Name"));
            }
        }
    }

    /**
     * Labels come straight from the saved names, so they match the last successful pick even after
     * the fragment is re-created.
     */
    public void setLableText() {
        TextCounty.setText(sess.getPreferences(getActivity(), "SELECTED_COUNTRY_NAME"));
        TextState.setText(sess.getPreferences(getActivity(), "SELECTED_STATE_NAME"));
        TextLanguage.setText(sess.getPreferences(getActivity(), "SELECTED_LANG_NAME"));
    }

}
