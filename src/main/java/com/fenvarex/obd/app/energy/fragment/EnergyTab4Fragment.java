/*
 * Shows one month of energy data from an EnergyBean in two forms: the ALLVAL and GASVAL figures,
 * each split at the decimal point across two TextViews, and a filled line chart of per-day
 * DAYGASVAL values. The host calls setData once the views exist. setData fills the text, then
 * passes the bean's list through initChart, which clears the chart, to setLineData. setLineData
 * sorts the records by timestamp, reads the selected month from the host activity, places each
 * record on its day of the month, then styles and reveals the chart. A tv_switch click toggles
 * whether point values are drawn.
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

/**
 * The views are looked up in onCreateView, so setData must not be called before the view has been
 * created.
 */
public class EnergyTab4Fragment extends BaseDataFragment {
    private TextView tv_total_left, tv_total_right, tv_avg_left, tv_avg_right;

    private LineChart mChart;
    boolean is_first = false;

    public Date getDate() {
        return date;
    }

    /**
     * Set in setLineData from the host activity's selected date and returned by getDate. It stays
     * null until a non-empty list that is not all "0" has been charted.
     */
    private Date date;//所选月份的日期


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 将布局文件转化为View对象
        View view = inflater.inflate(R.layout.fragment_mass, null);


        tv_total_left = (TextView) view.findViewById(R.id.tv_total_left);
        tv_total_right = (TextView) view.findViewById(R.id.tv_total_right);
        tv_avg_left = (TextView) view.findViewById(R.id.tv_avg_left);
        tv_avg_right = (TextView) view.findViewById(R.id.tv_avg_right);
        mChart = (LineChart) view.findViewById(R.id.line_chart);
        // The chart starts hidden and only setLineData makes it visible, so it stays hidden until
        // something has been plotted.
        mChart.setVisibility(View.INVISIBLE);
        // The switch button toggles value labels through setValueSwith, which does nothing while
        // the chart has no data.
        view.findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setValueSwith();

            }
        });

        // 将View对象返回
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the four TextViews already exist. The font is loaded
        // from the app's assets and applied to the number parts only.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-THIN.TTF");
        //实例一Typeface对象，此处就是各种字体

        tv_total_left.setTypeface(typeFace);
        tv_total_right.setTypeface(typeFace);
        tv_avg_left.setTypeface(typeFace);
        tv_avg_right.setTypeface(typeFace);

    }


    /**
     * 显示传入的数据
     */
    @Override
    public void setData(Object obj) {
        if (obj != null) {
            EnergyBean energy = ((EnergyBean) obj);
            // Both figures arrive as strings. Each is split at the decimal point so the integer
            // part and the fraction can be shown in separate views.
            String total = energy.getALLVAL();
            String avg = energy.getGASVAL();
            //显示总值
            if (!TextUtils.isEmpty(total)) {
                // Example: "12.34" shows "12" and ".34". "12" has no dot, so it shows "12" and
                // ".00". Null or "" shows "--" and ".--".
                if (total.contains(".")) {
                    tv_total_left.setText(total.split("\\.")[0]);
                    tv_total_right.setText("." + total.split("\\.")[1]);
                } else {
                    tv_total_left.setText(total);
                    tv_total_right.setText(".00");
                }

            } else {
                tv_total_left.setText("--");
                tv_total_right.setText(".--");

            }

            //显示GASVAL值
            if (!TextUtils.isEmpty(avg)) {
                // GASVAL goes through the same split as the total.
                if (avg.contains(".")) {
                    tv_avg_left.setText(avg.split("\\.")[0]);
                    tv_avg_right.setText("." + avg.split("\\.")[1]);
                } else {
                    tv_avg_left.setText(avg);
                    tv_avg_right.setText(".00");
                }



            } else {
                tv_avg_left.setText("--");
                tv_avg_right.setText(".--");
            }
            // Only a non-null bean reaches the chart. Its list may still be null or empty, and
            // setLineData handles that case.
            initChart(energy.getListBean());
        } else {
            // A null bean resets both figures to placeholders and clears the chart, but does not
            // change its visibility.
            tv_total_left.setText("--");
            tv_total_right.setText(".--");

            tv_avg_left.setText("--");
            tv_avg_right.setText(".--");

            //清空图表
            mChart.clear();
        }

    }



    private void initChart(List<EnergymonthBean> listmonth) {
        // Clearing first drops the previous month's points, so an early return in setLineData
        // cannot leave stale data on screen.
        mChart.clear();
        mChart.setNoDataText("没有数据");
        setLineData(listmonth);
    }

    /**
     * Flips drawValues on each data set of the current chart data, then redraws. Called by the
     * switch button and once at the end of setLineData.
     */
    private void setValueSwith() {
        LineData lineData = mChart.getData();
        //图表尚无数据时不切换
        if (lineData == null) {
            return;
        }
        List<LineDataSet> sets = lineData.getDataSets();

        for (DataSet<?> set : sets) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }

        mChart.invalidate();
    }

    private void setLineData(List<EnergymonthBean> mDataList) {

        // With no records, the cleared chart is redrawn and its visibility is left as it was.
        if (mDataList == null || mDataList.size() == 0) {
            mChart.invalidate();
            return;
        }

        // Without an attached activity there is no selected month to read, so nothing is plotted.
        if (getActivity() != null) {
            boolean is_empty = true;
            for (int i = 0; i < mDataList.size(); i++) {
                EnergymonthBean energymonthBean = mDataList.get(i);
                // Only the exact string "0" counts as empty; "0.0" or null count as data. A single
                // non-"0" record is enough to draw the chart.
                if ("0".equals(energymonthBean.getDAYGASVAL())) {

                } else {
                    is_empty = false;
                    break;
                }
            }
            if (is_empty) {
                //数据全部为0时隐藏图表
                mChart.setVisibility(View.INVISIBLE);
                return;
            }

            //按照时间先后顺序排列
            Collections.sort(mDataList, new Comparator<EnergymonthBean>() {
                @Override
                public int compare(EnergymonthBean o1, EnergymonthBean o2) {
                    return o1.getDLASTRCDDT().compareTo(o2.getDLASTRCDDT());
                }
            });

            // The host must be EnergyAnalyzeMainActivity. Its date picks the month whose days form
            // the x axis.
            date = ((EnergyAnalyzeMainActivity) getActivity()).getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int current_year = calendar.get(Calendar.YEAR);
            int current_month_tem = calendar.get(Calendar.MONTH) + 1;
            // month_dayrange is used as the last day number of the selected month and bounds the
            // day loop.
            int month_dayrange = DateUtil.getLastDayOfMonth(current_year, current_month_tem);

            //今天的年月
            calendar.setTime(new Date(System.currentTimeMillis()));
            int today_year = calendar.get(Calendar.YEAR);
            int today_month = calendar.get(Calendar.MONTH) + 1;

            ArrayList<String> xVals = new ArrayList<String>();

            // Labels run from "0" to month_dayrange + 1, adding one label before day 1 and one
            // after the last day. For a 30-day month that gives "0" through "31", 32 labels.
            xVals.add("0");
            for (int i = 0; i <= month_dayrange; i++) {
                xVals.add(i + 1 + "");
            }

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

            // Entry takes (value, xIndex). A zero point at index 0 pins the filled area to the
            // baseline before day 1.
            yVals1.add(new Entry(0, 0));

            // arrangenum walks the sorted list in step with the days. A record is consumed only
            // when its day of month equals the current day; otherwise that day gets 0. Example,
            // records on days 3 and 5: days 1–2 get 0, day 3 takes the first record, day 4 gets 0,
            // day 5 takes the second.
            int arrangenum = 0;
            for (int i = 0; i < month_dayrange; i++) {
                float val = 0;

                if (arrangenum < mDataList.size()) {
                    EnergymonthBean energymonthBean = mDataList.get(arrangenum);
                    String datetime = energymonthBean.getDLASTRCDDT();
                    // DLASTRCDDT is parsed as epoch milliseconds and DAYGASVAL as a float. A
                    // non-numeric string throws NumberFormatException out of setData.
                    long at = Long.parseLong(datetime);
                    calendar.setTimeInMillis(at);
                    if (i + 1 == calendar.get(Calendar.DAY_OF_MONTH)) {
                        arrangenum++;
                        val = Float.parseFloat(energymonthBean.getDAYGASVAL());
                    }
                }

                yVals1.add(new Entry(val, i + 1));
            }
            //在最后加上一天
            yVals1.add(new Entry(0, month_dayrange + 1));
            if (month_dayrange == 1) {
                //只有一天时再补一个点
                yVals1.add(new Entry(0, month_dayrange + 2));
            }

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals1, "");
            set1.setDrawCubic(false);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(true);
            set1.setLineWidth(2f);
            set1.setCircleSize(5f);
            set1.setHighLightColor(Color.TRANSPARENT);
            // The line itself is transparent, so only the filled area and the point circles show.
            // Fill alpha 204 of 255 is about 80% opacity.
            set1.setColor(Color.TRANSPARENT);
            set1.setFillColor(Color.parseColor("#10bbda"));
            set1.setCircleColor(Color.parseColor("#ffa406"));
            set1.setFillAlpha(204);
            set1.setDrawCircleHole(false);


            // create a data object with the datasets
            LineData data = new LineData(xVals, set1);
            data.setValueTextSize(9f);
            // Values start hidden here, but setValueSwith at the end flips them on.
            data.setDrawValues(false);

            // set data
            mChart.setData(data);

            // no description text
            mChart.setDescription("");
            mChart.getLegend().setEnabled(true);

            //右边是否显示
            mChart.getAxisRight().setEnabled(false);

            // enable scaling
            mChart.setScaleEnabled(true);

            mChart.setDrawMarkerViews(true);
            mChart.animateY(2000);

            mChart.setBackgroundColor(Color.parseColor("#f2f2f2"));


            mChart.setPinchZoom(true);
            mChart.setDoubleTapToZoomEnabled(false);

            //最先呈现的视图范围
            mChart.setVisibleXRange(12);


            XAxis xAxis = mChart.getXAxis();
            xAxis.setTextSize(12f);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            //间隔
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setAxisLineColor(Color.BLACK);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.getLongestLabel();

            xAxis.setXOffset(1);
            xAxis.setYOffset(1);

            xAxis.setAdjustXLabels(false);

            xAxis.setAxisLineWidth(1f);
            // This replaces the black axis line color set a few lines above; the later call wins.
            xAxis.setAxisLineColor(Color.parseColor("#7d7d7d"));
            xAxis.setDrawLabels(true);
            xAxis.setDrawGridLines(false);

            YAxis leftAxis = mChart.getAxisLeft();

            leftAxis.setAxisLineColor(Color.parseColor("#7d7d7d"));
            leftAxis.setDrawAxisLine(true);
            leftAxis.setAxisLineWidth(1f);

            leftAxis.setGridColor(Color.parseColor("#a6a6a6"));
            leftAxis.setTextSize(14f);

            // Turns the just-set false into true, so value labels appear on first display. Each
            // tv_switch click flips them again.
            setValueSwith();

            // The chart is revealed only here, after its data and styling are in place.
            mChart.setVisibility(View.VISIBLE);
        }

    }
}
