// Stand-in for com.roughike.bottombar.OnTabReselectListener (roughike BottomBar 2.x, which no registry
// serves). Not the real library. BottomBar calls it with the id of the selected tab when it is tapped again.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
