// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart 2.x API, which no
// registry serves). Not the real library: the bars of a chart with a label and the colours they
// cycle through (bar i gets colors[i % colors.length]).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int[] colors;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int[] getColors() {
        return colors;
    }
}
