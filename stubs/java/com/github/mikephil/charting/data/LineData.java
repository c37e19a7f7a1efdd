// Stand-in for MPAndroidChart's LineData (not served by any registry here): keeps the x labels and data sets it is given.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private List<String> xVals;
    private List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    private float valueTextSize;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** Sets the value flag of every data set held. */
    public void setDrawValues(boolean enabled) {
        for (LineDataSet set : dataSets) {
            set.setDrawValues(enabled);
        }
    }
}
