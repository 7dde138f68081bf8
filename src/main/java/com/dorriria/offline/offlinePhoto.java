/*
 * Lists photo records saved for offline use, as the first tab of offlineHome. onCreateView
 * inflates f_offline_photo once and calls intiView. intiView attaches an AdapterPhotoOffline that
 * holds listItem, then loads data through GetRecord. GetRecord clears listItem, adds one
 * ModelOffline per row SqlHelper returns for "photo", and toggles the no-result text.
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

public class offlinePhoto extends Fragment {

    public TextView TextNoResult;
    public View view;
    public RecyclerView R_View;
    public AdapterPhotoOffline _adapter;
    /**
     * Shared by reference with the adapter; it is created in the constructor so that GetRecord can
     * always clear it.
     */
    public ArrayList<ModelOffline> listItem;
    public SqlHelper sqlHelper;
    public TabLayout product_tabs;
    public ViewPager product_viewpager;
    public ViewPagerAdapter viewPagerCustomAdapter;

    public offlinePhoto() {
        this.listItem = new ArrayList<>();
    }

    public void GetRecord() {
        this.listItem.clear();
        // The SqlHelper needs the host activity, so it is made on first use rather than in the
        // constructor.
        if (this.sqlHelper == null) {
            this.sqlHelper = new SqlHelper(getActivity());
        }
        Cursor GetOfflineData = this.sqlHelper.GetOfflineData("photo");
        // moveToNext returns false straight away on an empty cursor, so no record is added.
        while (GetOfflineData.moveToNext()) {
            String stringColumn = AppHelpers.getStringColumn(GetOfflineData, "ID");
            String stringColumn2 = AppHelpers.getStringColumn(GetOfflineData, "fileName");
            ModelOffline modelOffline = new ModelOffline(stringColumn, stringColumn2, AppHelpers.getStringColumn(GetOfflineData, "fileType"), AppHelpers.getStringColumn(GetOfflineData, "fileUri"), AppHelpers.getStringColumn(GetOfflineData, "dateTime"));
            this.listItem.add(modelOffline);
            Log.e("FileName: ", stringColumn2);
        }
        GetOfflineData.close();
        // For example, four rows hide TextNoResult and the adapter redraws four items; with no
        // rows TextNoResult becomes visible.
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
        this._adapter = new AdapterPhotoOffline(getActivity(), this.listItem);
        this.R_View.setAdapter(this._adapter);
        // Must follow the adapter and TextNoResult setup above, which GetRecord dereferences.
        GetRecord();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The inflated view is kept, so later calls return it without rebuilding the list.
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.f_offline_photo, viewGroup, false);
            intiView();
        }
        return this.view;
    }
}
