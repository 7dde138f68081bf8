// Stand-in for com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter (tiagosantos
// EnchantedViewPager, which no registry serves). Not the real library: a plain androidx PagerAdapter
// base. The subclass keeps its own list and supplies every page; the constructor takes the list
// only because the subclass passes it up with super(list).
package com.tiagosantos.enchantedviewpager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    public EnchantedViewPagerAdapter(List<?> items) {
    }
}
