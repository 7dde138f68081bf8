/*
 * Builds the offline screen: a ViewPager with four child fragments for photo, audio, video and PDF
 * records, plus a TabLayout bound to it so that tabs and pages follow each other. The pages live
 * in the child fragment manager, which nests them under this fragment. The view is cached, so this
 * setup runs only on the first onCreateView.
 */
package com.dorriria.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorriria.Other_class.ViewPagerAdapter;
import com.dorriria.R;

public class offlineHome extends Fragment {

    public View view;
    public TabLayout product_tabs;
    public ViewPager product_viewpager;
    public ViewPagerAdapter viewPagerCustomAdapter;

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of these calls fixes the tab order: Photo is page 0 and PDF is page 3.
        viewPagerAdapter.addFragment(new offlinePhoto(), "Photo");
        viewPagerAdapter.addFragment(new offlineAudio(), "Audio");
        viewPagerAdapter.addFragment(new offlineVideo(), "Video");
        viewPagerAdapter.addFragment(new offlinePdf(), "PDF");
        viewPager.setAdapter(viewPagerAdapter);
    }

    public void intiView() {
        this.product_tabs = (TabLayout) this.view.findViewById(R.id.product_tabs);
        this.product_viewpager = (ViewPager) this.view.findViewById(R.id.product_viewpager);
        setupViewPager(this.product_viewpager);
        // Must come after the pager has its adapter, since setupWithViewPager builds the tabs from
        // that adapter's pages.
        this.product_tabs.setupWithViewPager(this.product_viewpager);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.f_offline_home, viewGroup, false);
            intiView();
        }
        return this.view;
    }
}
