// Stand-in for com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart 2.x API, which no
// registry serves). Not the real library: only the palette the statistics screens use, as ARGB ints.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {

    public static final int[] JOYFUL_COLORS = {
            0xFFE0457B, 0xFFF5A623, 0xFFF8E71C, 0xFF7ED321, 0xFF4A90E2
    };

    private ColorTemplate() {
    }
}
