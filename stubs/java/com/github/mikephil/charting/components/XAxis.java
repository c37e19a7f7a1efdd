// Stand-in for MPAndroidChart's XAxis (not served by any registry here): keeps its settings and the chart's x labels.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private List<String> values = new ArrayList<String>();
    private int spaceBetweenLabels;
    private boolean adjustXLabels = true;

    /** Set by the chart from its data's x labels. */
    public void setValues(List<String> values) {
        this.values = values;
    }

    /** The label with the most characters, or "" when there is none. */
    public String getLongestLabel() {
        String longest = "";
        for (String value : values) {
            if (value.length() > longest.length()) {
                longest = value;
            }
        }
        return longest;
    }

    /**
     * Ignored here; the real axis is drawn at that position.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public void setAdjustXLabels(boolean enabled) {
        adjustXLabels = enabled;
    }
}
