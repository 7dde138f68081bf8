// Stand-in for com.roughike.bottombar.OnTabSelectListener (roughike BottomBar 2.x, which no registry
// serves). Not the real library. BottomBar calls it with the id of the tab that became selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
