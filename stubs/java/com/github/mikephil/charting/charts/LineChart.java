// Stand-in for MPAndroidChart's LineChart (not served by any registry here): a plain view that keeps the data and settings it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {

    private LineData data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawMarkerViews = true;
    private float visibleXRange;
    private int animateYMillis;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The data last set, or null before any setData and after clear(). */
    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        // Null data throws here; the real chart only logs and returns.
        xAxis.setValues(data.getXVals());
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Ignored here; the real chart shows this text when it has no data.
     */
    public void setNoDataText(String text) {
    }

    public void setDescription(String description) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    public void setVisibleXRange(float range) {
        visibleXRange = range;
    }

    /** No animation is run: the chart draws nothing, so only the duration is kept. */
    public void animateY(int durationMillis) {
        animateYMillis = durationMillis;
    }
}
