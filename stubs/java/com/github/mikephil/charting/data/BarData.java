// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart 2.x API, which no registry
// serves). Not the real library: the x labels of a bar chart and its one data set; a BarEntry's
// xIndex picks its label from xVals.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
