/*
 * Shows daily mileage for the month chosen in EnergyAnalyzeMainActivity. setData fills the two
 * summary text views from an EnergyBean and passes its per-day list to initChart, which clears the
 * line chart and rebuilds it in setLineData. setLineData sorts the records by DLASTRCDDT and gives
 * each day of the selected month one x slot, with a zero slot at each end. It places each record's
 * DAYMILEAGE on the slot for its day of month. The chart stays invisible until a list with some
 * value other than "0" has been plotted, and the switch view flips whether point values are drawn.
 */
package com.fenvarex.obd.app.energy.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.energy.EnergyAnalyzeMainActivity;
import com.fenvarex.obd.app.energy.bean.EnergyBean;
import com.fenvarex.obd.app.energy.bean.EnergymonthBean;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EnergyTab2Fragment extends BaseDataFragment {


    boolean is_first = false;

    private LineChart mChart;
    private TextView tv_total_km;
    private TextView tv_avg_km;


    public Date getDate() {
        return date;
    }

    /**
     * Month used for the last chart build, copied from the activity in setLineData; null until a
     * chart has been built.
     */
    private Date date = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_km, null);

        tv_total_km = (TextView) view.findViewById(R.id.tv_total_km);
        tv_avg_km = (TextView) view.findViewById(R.id.tv_avg_km);
        mChart = (LineChart) view.findViewById(R.id.line_chart);


        // Kept hidden until setLineData has real data to show, so an empty chart frame never
        // appears.
        mChart.setVisibility(View.INVISIBLE);


        // Each tap flips value labels on every data set; it does nothing before data exists,
        // because setValueSwith returns on null data.
        view.findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setValueSwith();
            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Needs the fragment attached to its activity, since the asset manager comes from
        // getActivity().
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-THIN.TTF");//根据路径得到Typeface
        tv_total_km.setTypeface(typeFace);
        tv_avg_km.setTypeface(typeFace);
    }

    /**
     * Expects an EnergyBean or null; any other type fails the cast. A missing or empty field is
     * shown as "--".
     */
    @Override
    public void setData(Object obj) {

        if (obj != null) {
            EnergyBean bean = (EnergyBean) obj;


            if (!TextUtils.isEmpty(bean.getALLMILEAGE())) {

                tv_total_km.setText(bean.getALLMILEAGE());

            } else {

                tv_total_km.setText("--");

            }
            if (!TextUtils.isEmpty(bean.getMILEAGE())) {

                tv_avg_km.setText(bean.getMILEAGE());

            } else {

                tv_avg_km.setText("--");

            }

            initChart(bean.getListBean());

        } else {
            // With no bean, both figures reset to "--" and the old chart is cleared.
            tv_total_km.setText("--");

            tv_avg_km.setText("--");

            mChart.clear();
        }

    }


    /**
     * The no-data text is set before plotting, so an empty list followed by invalidate shows that
     * text instead of stale lines.
     */
    private void initChart(List<EnergymonthBean> list) {
        mChart.clear();
        mChart.setNoDataText("没有数据");
        setLineData(list);
    }

    /**
     * Toggles rather than sets, so calling it twice restores the previous state.
     */
    private void setValueSwith() {
        LineData data = mChart.getData();
        if (data == null) {
            return;
        }

        for (DataSet<?> set : data.getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }

        mChart.invalidate();
    }


    private void setLineData(List<EnergymonthBean> list) {

        if (list == null || list.size() == 0) {
            mChart.invalidate();
            return;
        }

        // The activity supplies the month below, so nothing can be plotted once detached.
        if (getActivity() == null) {
            return;
        }


        // The chart is hidden only when every DAYMILEAGE is exactly the string "0". Any other
        // text, even "0.0", counts as data.
        boolean is_empty = true;
        for (int i = 0; i < list.size(); i++) {

            if (!"0".equals(list.get(i).getDAYMILEAGE())) {
                is_empty = false;
                break;
            }

        }

        if (is_empty) {

            mChart.setVisibility(View.INVISIBLE);
            return;
        }
        // The walk below consumes records in order, so they must run in ascending day order.
        Collections.sort(list, new Comparator<EnergymonthBean>() {
            @Override
            public int compare(EnergymonthBean o1, EnergymonthBean o2) {
                return o1.getDLASTRCDDT().compareTo(o2.getDLASTRCDDT());
            }
        });


        date = ((EnergyAnalyzeMainActivity) getActivity()).getDate();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        // Calendar months are zero-based, so one is added before DateUtil is asked for the month's
        // length; days sets how many day slots follow.
        final int days = DateUtil.getLastDayOfMonth(year, month);

        calendar.setTime(new Date(System.currentTimeMillis()));
        final int yearTem = calendar.get(Calendar.YEAR);
        final int monthTem = calendar.get(Calendar.MONTH) + 1;


        //X数值
        ArrayList<String> xValues = new ArrayList<String>();
        // Labels are "0" followed by "1" to days+1. For a 30-day month that gives 32 labels,
        // matching the padded entries at indices 0 and 31.
        xValues.add("0");
        for (int i = 0; i <= days; i++) {
            xValues.add(i + 1 + "");
        }
        //Y数组
        ArrayList<Entry> yValues1 = new ArrayList<Entry>();

        yValues1.add(new Entry(0, 0));

        int j = 0;
        // Example: records for day 3 (12.5) and day 5 (8) give y = 12.5 at index 3 and y = 8 at
        // index 5; every other day is 0. A record is consumed only when its day matches the
        // current slot.
        for (int i = 0; i < days; i++) {

            float y = 0;


            if (j < list.size()) {

                EnergymonthBean bean = list.get(j);


                String date = bean.getDLASTRCDDT();

                // DLASTRCDDT must be epoch milliseconds in decimal text; any other text throws
                // NumberFormatException. The local date shadows the field, which keeps the
                // activity's month.
                long date_time = Long.parseLong(date);

                calendar.setTimeInMillis(date_time);


                if (i + 1 == calendar.get(Calendar.DATE)) {

                    j++;
                    float day_km = Float.parseFloat(bean.getDAYMILEAGE());

                    y = day_km;

                }

            }


            yValues1.add(new Entry(y, i + 1));
        }

        // Closing zero entry so the filled area drops back to the axis after the last day.
        yValues1.add(new Entry(0, days + 1));


        if (days == 1) {
            yValues1.add(new Entry(0, days + 2));
        }


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues1, "");
        set1.setDrawCubic(false);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setDrawCircles(true);
        set1.setLineWidth(2f);
        set1.setCircleSize(5f);
        set1.setHighLightColor(Color.TRANSPARENT);
        // The line itself is transparent, so only the fill and the orange circles are visible.
        set1.setColor(Color.TRANSPARENT);


        set1.setFillColor(Color.parseColor("#10bbda"));
        set1.setCircleColor(Color.parseColor("#ffa406"));
        // 204 of 255 is about 80% opacity.
        set1.setFillAlpha(204);

        set1.setDrawCircleHole(false);
        // create a data object with the datasets
        LineData data = new LineData(xValues, set1);
        data.setValueTextSize(9f);
        // Values start hidden, and the setValueSwith call at the end flips them on, so a fresh
        // chart shows its values.
        data.setDrawValues(false);

        // set data
        mChart.setData(data);
        mChart.setDescription("");
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        mChart.getAxisRight().setEnabled(false);

        mChart.setScaleEnabled(true);


        mChart.setDrawMarkerViews(true);


        mChart.animateY(1500);
        mChart.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mChart.setPinchZoom(true);

        mChart.setDoubleTapToZoomEnabled(false);
        // Only 12 x slots are visible at once; the rest of the month is reached by scrolling.
        mChart.setVisibleXRange(12f);

        XAxis xAxis1 = mChart.getXAxis();
        xAxis1.setTextSize(12f);
        xAxis1.setDrawGridLines(false);
        xAxis1.setDrawAxisLine(true);
        xAxis1.setSpaceBetweenLabels(1);
        xAxis1.setAxisLineColor(Color.BLACK);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);


        xAxis1.getLongestLabel();

        xAxis1.setXOffset(1f);
        xAxis1.setYOffset(1f);
        xAxis1.setAdjustXLabels(false);
        xAxis1.setAxisLineWidth(1f);
        xAxis1.setAxisLineColor(Color.parseColor("#7d7d7d"));
        xAxis1.setDrawLabels(true);
        xAxis1.setDrawGridLines(false);


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisLineColor(Color.parseColor("#7d7d7d"));
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setGridColor(Color.parseColor("#a6a6a6"));
        leftAxis.setTextSize(14f);


        setValueSwith();
        // Shown only after data, axes and styling are in place.
        mChart.setVisibility(View.VISIBLE);


    }
}
