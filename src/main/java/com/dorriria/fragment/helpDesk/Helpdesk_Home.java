/*
 * Hosts three help desk tabs in a ViewPager, Helpdesk_Pending, Helpdesk_Awating and
 * Helpdesk_Completed in that order, with a TabLayout bound to the pager.
 */
package com.dorriria.fragment.helpDesk;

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

public class Helpdesk_Home extends Fragment {
    /**
     * Cached so the pager and its child fragments are built only once across repeated onCreateView
     * calls.
     */
    public View view = null;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public Helpdesk_Home() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.helpdesk_home, container, false);
            initUI(view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    private void initUI(View view) {

        viewPager =  view.findViewById(R.id.pagerMyAccount);
        setupViewPager(viewPager);

        tabLayout = view.findViewById(R.id.tabLayoutMyAccount);
        // Bound after setupViewPager has set the adapter, so the tabs are built from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);

        // A limit of 1 keeps one page alive on each side; from the middle tab all three stay
        // created.
        viewPager.setOffscreenPageLimit(1);

    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new Helpdesk_Pending(), getString(R.string.pending));
        adapter.addFragment(new Helpdesk_Awating(), getString(R.string.await_for_response));
        adapter.addFragment(new Helpdesk_Completed(), getString(R.string.completed));
        viewPager.setAdapter(adapter);
    }

}
