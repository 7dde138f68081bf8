/*
 * Lists PDF records saved for offline use, as one tab of offlineHome. onCreateView inflates the
 * shared f_offline_photo layout once and calls intiView. intiView wires a RecyclerView to an
 * AdapterPdfOffline holding listItem, then calls GetRecord. GetRecord refills listItem from the
 * rows SqlHelper returns for "pdf" and shows or hides the empty-state text.
 */
package com.dorriria.offline;

import app.helpers.AppHelpers;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorriria.Other_class.SqlHelper;
import com.dorriria.Other_class.ViewPagerAdapter;
import com.dorriria.R;

import java.util.ArrayList;

public class offlinePdf extends Fragment {

    public TextView TextNoResult;
    public View view;
    public RecyclerView R_View;
    public AdapterPdfOffline _adapter;
    /**
     * The adapter is given this same list, so clearing and refilling it here changes what the
     * adapter sees.
     */
    public ArrayList<ModelOffline> listItem;
    public SqlHelper sqlHelper;
    public TabLayout product_tabs;
    public ViewPager product_viewpager;
    public ViewPagerAdapter viewPagerCustomAdapter;

    public offlinePdf() {
        this.listItem = new ArrayList<>();
    }

    public void GetRecord() {
        this.listItem.clear();
        // Built on first use from getActivity, so the fragment must be attached when GetRecord
        // runs.
        if (this.sqlHelper == null) {
            this.sqlHelper = new SqlHelper(getActivity());
        }
        Cursor GetOfflineData = this.sqlHelper.GetOfflineData("pdf");
        // The cursor starts before its first row, so each row is read once; an empty result skips
        // the loop.
        while (GetOfflineData.moveToNext()) {
            String stringColumn = AppHelpers.getStringColumn(GetOfflineData, "ID");
            String stringColumn2 = AppHelpers.getStringColumn(GetOfflineData, "fileName");
            String stringColumn3 = AppHelpers.getStringColumn(GetOfflineData, "fileType");
            String stringColumn4 = AppHelpers.getStringColumn(GetOfflineData, "fileUri");
            ModelOffline modelOffline = new ModelOffline(stringColumn, stringColumn2, stringColumn3, stringColumn4, AppHelpers.getStringColumn(GetOfflineData, "dateTime"));
            this.listItem.add(modelOffline);
            Log.e("FileName: ", stringColumn2);
        }
        // Closed once every row has been copied into a ModelOffline.
        GetOfflineData.close();
        // For example, one PDF row hides the empty text and redraws a single row; zero rows show
        // the text.
        if (this.listItem.size() > 0) {
            this.TextNoResult.setVisibility(View.GONE);
            this._adapter.notifyDataSetChanged();
            return;
        }
        this.TextNoResult.setVisibility(View.VISIBLE);
    }

    public void intiView() {
        this.TextNoResult = (TextView) this.view.findViewById(R.id.TextNoResult);
        this.R_View = (RecyclerView) this.view.findViewById(R.id.R_View);
        this.R_View.setLayoutManager(new LinearLayoutManager(getActivity()));
        this._adapter = new AdapterPdfOffline(getActivity(), this.listItem);
        this.R_View.setAdapter(this._adapter);
        // Called only after TextNoResult and _adapter are set, since GetRecord uses both.
        GetRecord();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Reusing the cached view means the database is queried once per fragment instance, not on
        // every view creation.
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.f_offline_photo, viewGroup, false);
            intiView();
        }
        return this.view;
    }
}
