// Stand-in for com.roughike.bottombar.BottomBar (roughike BottomBar 2.x, which no registry serves).
// Not the real library: a horizontal LinearLayout whose tabs are its BottomBarTab children in the
// layout XML, sharing the width equally. The first tab starts selected; unselected tabs are dimmed.
// setOnTabSelectListener calls the listener once at once for the selected tab; tapping another tab
// selects it and calls onTabSelected(id); tapping the selected tab calls
// OnTabReselectListener.onTabReSelected(id).
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private BottomBarTab selectedTab;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    private final View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTabClicked((BottomBarTab) v);
        }
    };

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    // Every addView variant, including the layout inflater's, ends here.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof BottomBarTab) {
            if (params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight == 0) {
                ((LinearLayout.LayoutParams) params).weight = 1;
                params.width = 0;
            }
            child.setOnClickListener(tabClick);
            if (selectedTab == null) {
                selectedTab = (BottomBarTab) child;
            }
            mark((BottomBarTab) child, child == selectedTab);
        }
        super.addView(child, index, params);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && selectedTab != null) {
            listener.onTabSelected(selectedTab.getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public BottomBarTab getTabWithId(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarTab && child.getId() == id) {
                return (BottomBarTab) child;
            }
        }
        return null;
    }

    // Unselected tabs are dimmed.
    private static void mark(BottomBarTab tab, boolean selected) {
        tab.setSelected(selected);
        tab.setAlpha(selected ? 1f : 0.6f);
    }

    private void onTabClicked(BottomBarTab tab) {
        if (tab == selectedTab) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        if (selectedTab != null) {
            mark(selectedTab, false);
        }
        selectedTab = tab;
        mark(tab, true);
        if (selectListener != null) {
            selectListener.onTabSelected(tab.getId());
        }
    }
}
