// Stand-in for MPAndroidChart's ComponentBase (not served by any registry here): keeps the settings shared by axes and legend.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private float textSize;
    private float xOffset;
    private float yOffset;

    /**
     * Ignored here; the real component is not drawn when disabled.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
