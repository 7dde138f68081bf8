/*
 * Lists video records saved for offline use, as the third tab of offlineHome. onCreateView
 * inflates f_offline_photo once and calls intiView. intiView attaches an AdapterVideoOffline that
 * keeps listItem by reference, then calls GetRecord. GetRecord refills listItem from the rows
 * SqlHelper returns for "video" and shows TextNoResult when there are none.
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

public class offlineVideo extends Fragment {

    public TextView TextNoResult;
    public View view;
    public RecyclerView R_View;
    public AdapterVideoOffline _adapter;
    /**
     * AdapterVideoOffline stores this exact list, so the rows it shows are whatever GetRecord last
     * put here.
     */
    public ArrayList<ModelOffline> listItem;
    public SqlHelper sqlHelper;
    public TabLayout product_tabs;
    public ViewPager product_viewpager;
    public ViewPagerAdapter viewPagerCustomAdapter;

    public offlineVideo() {
        this.listItem = new ArrayList<>();
    }

    public void GetRecord() {
        this.listItem.clear();
        // Created on first use from getActivity, which is only available once the fragment is
        // attached.
        if (this.sqlHelper == null) {
            this.sqlHelper = new SqlHelper(getActivity());
        }
        Cursor GetOfflineData = this.sqlHelper.GetOfflineData("video");
        // Each cursor row becomes one ModelOffline, built from its ID, fileName, fileType, fileUri
        // and dateTime columns.
        while (GetOfflineData.moveToNext()) {
            String stringColumn = AppHelpers.getStringColumn(GetOfflineData, "ID");
            String stringColumn2 = AppHelpers.getStringColumn(GetOfflineData, "fileName");
            ModelOffline modelOffline = new ModelOffline(stringColumn, stringColumn2, AppHelpers.getStringColumn(GetOfflineData, "fileType"), AppHelpers.getStringColumn(GetOfflineData, "fileUri"), AppHelpers.getStringColumn(GetOfflineData, "dateTime"));
            this.listItem.add(modelOffline);
            Log.e("FileName: ", stringColumn2);
        }
        GetOfflineData.close();
        // For example, two rows hide TextNoResult and notifyDataSetChanged makes the adapter bind
        // both; zero rows show the text.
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
        this._adapter = new AdapterVideoOffline(getActivity(), this.listItem);
        this.R_View.setAdapter(this._adapter);
        // Placed last, because GetRecord relies on TextNoResult and _adapter being assigned.
        GetRecord();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Caching the view keeps the first query's rows instead of reloading them each time the
        // tab's view is requested.
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.f_offline_photo, viewGroup, false);
            intiView();
        }
        return this.view;
    }
}
