// Stand-in for MPAndroidChart's DataSet (not served by any registry here): keeps its entries and value flag.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private List<T> yVals;
    private boolean drawValues = true;

    /**
     * The label is dropped here; the real set keeps it.
     */
    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
