// Stand-in for MPAndroidChart's Entry (not served by any registry here): one y value at an x index, v2.0 argument order.
package com.github.mikephil.charting.data;

public class Entry {

    private float val;

    /**
     * xIndex is dropped here; the real Entry keeps it.
     */
    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
