/*
 * Shows fuel use per hundred for the month chosen in EnergyAnalyzeMainActivity, as two summary
 * figures and a daily line chart. setData splits HUNDREDG_ASVAL and HUNDREDG_MIN_VAL into an
 * integer part and a fractional part, each in its own text view. It then passes the bean's per-day
 * list through initChart to setLineData. setLineData sorts records by DLASTRCDDT, builds one x
 * slot per day of the selected month padded with zero slots, and places each DAYHUNDREDG_ASVAL on
 * the slot for its day of month. The chart stays invisible until a non-"0" series is plotted, and
 * the switch view toggles value labels through setValueSwith.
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

public class EnergyTab3Fragment extends BaseDataFragment {


    boolean is_first = false;

    private LineChart mChart;

    /**
     * Each figure is split across a left view (digits before the point) and a right view (point
     * and decimals).
     */
    private TextView tv_total_left;
    private TextView tv_total_right;


    private TextView tv_avg_left;
    private TextView tv_avg_right;
    /**
     * Month used by the last chart build, copied from the activity in setLineData; null before any
     * chart has been built.
     */
    private Date date;



    public Date getDate() {
        return date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_oil, null);

        tv_total_left = (TextView) view.findViewById(R.id.tv_total_left);
        tv_total_right = (TextView) view.findViewById(R.id.tv_total_right);

        tv_avg_left = (TextView) view.findViewById(R.id.tv_avg_left);
        tv_avg_right = (TextView) view.findViewById(R.id.tv_avg_right);

        mChart = (LineChart) view.findViewById(R.id.line_chart);

        // Hidden until setLineData has data worth showing.
        mChart.setVisibility(View.INVISIBLE);

        // Flips value labels on all data sets; it has no effect before the chart has data.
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

        // Requires an attached activity for the asset manager; all four figure views share the
        // same thin typeface.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-THIN.TTF");//根据路径得到Typeface
        tv_total_left.setTypeface(typeFace);
        tv_total_right.setTypeface(typeFace);
        tv_avg_left.setTypeface(typeFace);
        tv_avg_right.setTypeface(typeFace);
    }

    /**
     * Expects an EnergyBean or null; other types fail the cast. Missing values show "--" on the
     * left and ".--" on the right.
     */
    @Override
    public void setData(Object obj) {

        if (obj != null) {
            EnergyBean bean = (EnergyBean) obj;

            String HUNDREDG_ASVAL = bean.getHUNDREDG_ASVAL();
            String HUNDREDG_MIN_VAL = bean.getHUNDREDG_MIN_VAL();

            if (!TextUtils.isEmpty(HUNDREDG_ASVAL)) {

                // Example: "7.85" shows "7" and ".85"; "7" shows "7" and ".00". With more than one
                // point, as in "1.2.3", only the first two pieces are used, giving "1" and ".2".
                if (HUNDREDG_ASVAL.contains(".")) {
                    tv_total_left.setText(HUNDREDG_ASVAL.split("\\.")[0]);
                    tv_total_right.setText("." + HUNDREDG_ASVAL.split("\\.")[1]);
                } else {
                    tv_total_left.setText(HUNDREDG_ASVAL);
                    tv_total_right.setText(".00");
                }


            } else {

                tv_total_left.setText("--");
                tv_total_right.setText(".--");

            }


            // The same split as above, applied to the minimum value.
            if (!TextUtils.isEmpty(HUNDREDG_MIN_VAL)) {


                if (HUNDREDG_MIN_VAL.contains(".")) {
                    tv_avg_left.setText(HUNDREDG_MIN_VAL.split("\\.")[0]);
                    tv_avg_right.setText("." + HUNDREDG_MIN_VAL.split("\\.")[1]);
                } else {
                    tv_avg_left.setText(HUNDREDG_MIN_VAL);
                    tv_avg_right.setText(".00");
                }


            } else {

                tv_avg_left.setText("--");
                tv_avg_right.setText(".--");

            }

            initChart(bean.getListBean());

        } else {
            // With no bean, all four views reset to dashes and the previous chart is cleared.
            tv_total_left.setText("--");
            tv_total_right.setText(".--");
            tv_avg_left.setText("--");
            tv_avg_right.setText(".--");
            mChart.clear();
        }

    }


    /**
     * The no-data text is set first, so an empty list still renders that message after invalidate.
     */
    private void initChart(List<EnergymonthBean> list) {
        mChart.clear();
        mChart.setNoDataText("没有数据");
        setLineData(list);
    }

    /**
     * A toggle, not a setter: the result depends on each set's current state.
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

        // The selected month comes from the activity, so plotting stops when detached.
        if (getActivity() == null) {
            return;
        }


        // The chart is hidden only when every DAYHUNDREDG_ASVAL is exactly "0"; an earlier chart
        // was already cleared by initChart.
        boolean is_empty = true;
        for (int i = 0; i < list.size(); i++) {

            if (!"0".equals(list.get(i).getDAYHUNDREDG_ASVAL())) {
                is_empty = false;
                break;
            }

        }

        if (is_empty) {

            mChart.setVisibility(View.INVISIBLE);
            return;
        }
        // The day walk below matches records in order, so they need ascending order.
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
        // Calendar.MONTH is zero-based, so one is added before asking DateUtil for the day count
        // that sizes the chart.
        final int days = DateUtil.getLastDayOfMonth(year, month);

        calendar.setTime(new Date(System.currentTimeMillis()));
        final int yearTem = calendar.get(Calendar.YEAR);
        final int monthTem = calendar.get(Calendar.MONTH) + 1;


        //X数值
        ArrayList<String> xValues = new ArrayList<String>();
        // Labels "0" to days+1 line up with the entries, which include zero padding at index 0 and
        // index days+1.
        xValues.add("0");
        for (int i = 0; i <= days; i++) {
            xValues.add(i + 1 + "");
        }
        //Y数组


        ArrayList<Entry> yValues1 = new ArrayList<Entry>();

        yValues1.add(new Entry(0, 0));

        int j = 0;
        // j points at the next unmatched record. A slot takes its value only when that record's
        // day of month equals i+1, and then j moves on. Example: records for days 2 (6.1) and 9
        // (7.4) put those values at indices 2 and 9, and 0 everywhere else.
        for (int i = 0; i < days; i++) {

            float y = 0;


            if (j < list.size()) {

                EnergymonthBean bean = list.get(j);


                String date = bean.getDLASTRCDDT();

                // DLASTRCDDT is parsed as epoch milliseconds, so non-numeric text throws. This
                // local date shadows the field.
                long date_time = Long.parseLong(date);

                calendar.setTimeInMillis(date_time);


                if (i + 1 == calendar.get(Calendar.DATE)) {

                    j++;
                    // DAYHUNDREDG_ASVAL must parse as a float, or NumberFormatException is thrown.
                    float day_oil = Float.parseFloat(bean.getDAYHUNDREDG_ASVAL());

                    y = day_oil;

                }

            }

            yValues1.add(new Entry(y, i + 1));
        }

        // Trailing zero entry closes the filled area after the last day.
        yValues1.add(new Entry(0, days + 1));

        // A one-day month gets another zero entry at index days+2.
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
        // The transparent line leaves only the fill and the circles visible.
        set1.setColor(Color.TRANSPARENT);


        set1.setFillColor(Color.parseColor("#10bbda"));
        set1.setCircleColor(Color.parseColor("#ffa406"));
        // An alpha of 204 out of 255 is roughly 80% opaque.
        set1.setFillAlpha(204);

        set1.setDrawCircleHole(false);
        // create a data object with the datasets
        LineData data = new LineData(xValues, set1);
        data.setValueTextSize(9f);
        // Values start off, and the setValueSwith call below turns them on for a fresh chart.
        data.setDrawValues(false);

        // set data
        mChart.setData(data);
        mChart.setDescription("");
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        mChart.getAxisRight().setEnabled(false);

        mChart.setScaleEnabled(true);


        mChart.setDrawMarkerViews(true);


        // Animates the y values in over 2000 ms.
        mChart.animateY(2000);
        mChart.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mChart.setPinchZoom(true);

        mChart.setDoubleTapToZoomEnabled(false);
        // Twelve x slots are visible at a time, and the rest of the month is reached by scrolling.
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


        // Flips the labels disabled above to visible; the chart is then revealed with data and
        // styling complete.
        setValueSwith();
        mChart.setVisibility(View.VISIBLE);
    }
}
