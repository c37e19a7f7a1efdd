/*
 * Shows a recorded drive on a Baidu map. The drive arrives in the intent as a list of
 * CoordinateBean points, and the screen has two views: the event view shows hard acceleration,
 * braking and turning, and the speed view colours the route by speed. onCreate wires the views and
 * draws the event view; the click listener swaps tab colours and legend visibility and then
 * redraws the chosen view. Both views start with addLinePoint, which clears the map and draws the
 * start and end markers plus the whole route. The event view then adds coloured dots and counts,
 * while the speed view clears again and draws one coloured segment per pair of neighbouring
 * points.
 */
package com.fenvarex.obd.app.evaluating;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.carpath.bean.CoordinateBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.fenvarex.obd.util.DensityUtil;
import com.fenvarex.obd.util.ViewUtil;

import java.util.ArrayList;

/**
 * 行车轨迹综合界面
 */
public class MapPathEvalActivity extends BaseActivity {
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    private TextView three_rush, car_speed;
    private View three_rush_layout, speed_layout;
    private TextView tv_speed_up, tv_car_break, tv_car_shift;
    /**
     * Marker icons are loaded once per activity instance and shared by both drawing paths for the
     * first and last points.
     */
    BitmapDescriptor start_point = BitmapDescriptorFactory.fromResource(R.drawable.img_drive_start_point);
    BitmapDescriptor end_point = BitmapDescriptorFactory.fromResource(R.drawable.img_drive_end_point);
    private ArrayList<CoordinateBean> list;
    /**
     * Tab background colours, filled in onCreate: index 0 (grey) goes to the tab just tapped,
     * index 1 (red) to the other one.
     */
    private int[] bgs = new int[2];
    /**
     * Width in dp, turned into pixels with DensityUtil.dip2px each time a route line or speed
     * segment is built.
     */
    private static final int line_width = 3;
    private static final int line_color = Color.parseColor("#438ac9");//蓝色
    private ArrayList<PolylineOptions> threeRushLines = new ArrayList<>();

    public static final int SPEED_SCOPE_0_30 = 1, SPEED_SCOPE_30_60 = 2, SPEED_SCOPE_60_90 = 3, SPEED_SCOPE_90_ABOVE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_path_eval);
        // May be null when the extra is absent; showThreeRush and showSpeed check for null or
        // empty before drawing anything.
        list = getIntent().getParcelableArrayListExtra("coordinatebeanlist");
        bgs[0] = getResources().getColor(R.color.grey);
        bgs[1] = getResources().getColor(R.color.color_red_status);
        initTitleMenuLeft("综合评价", null);
        bmapView = (MapView) findViewById(R.id.bmapView);
        three_rush = (TextView) findViewById(R.id.three_rush);
        car_speed = (TextView) findViewById(R.id.car_speed);
        three_rush_layout = findViewById(R.id.three_rush_layout);
        speed_layout = findViewById(R.id.speed_layout);
        tv_speed_up = (TextView) findViewById(R.id.tv_speed_up);
        tv_car_break = (TextView) findViewById(R.id.tv_car_break);
        tv_car_shift = (TextView) findViewById(R.id.tv_car_shift);
        three_rush.setOnClickListener(listener);
        car_speed.setOnClickListener(listener);
        // mBaiduMap must be set before showThreeRush below, because every drawing method adds
        // overlays to it.
        mBaiduMap = bmapView.getMap();
        BaiDuMapUtil.showZoomControls(bmapView,false);
        // Zoom level 18 is set once here; later drawing only calls animate2Point on the first
        // point.
        BaiDuMapUtil.zoomTo(18,mBaiduMap);
        // The event view is the one shown when the screen opens.
        showThreeRush();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that ViewUtil.isFastDoubleClick(300) flags are dropped before any redraw.
            if (ViewUtil.isFastDoubleClick(300)) return;
            switch (view.getId()) {
                case R.id.three_rush:
                    // The tapped tab gets bgs[0] and the other tab bgs[1]; INVISIBLE keeps the
                    // hidden legend's space in the layout.
                    three_rush.setBackgroundColor(bgs[0]);
                    car_speed.setBackgroundColor(bgs[1]);
                    speed_layout.setVisibility(View.INVISIBLE);
                    three_rush_layout.setVisibility(View.VISIBLE);
                    showThreeRush();
                    break;
                case R.id.car_speed:
                    three_rush.setBackgroundColor(bgs[1]);
                    car_speed.setBackgroundColor(bgs[0]);
                    speed_layout.setVisibility(View.VISIBLE);
                    three_rush_layout.setVisibility(View.INVISIBLE);
                    showSpeed();
                    break;
            }
        }
    };

    /**
     * With no points the map is not cleared, so it keeps whatever it showed before.
     */
    private void showThreeRush() {
        if (list != null && list.size() > 0) {
            addLinePoint();
            drawThreeRushTrack();
        }
    }

    private void showSpeed() {
        if (list != null && list.size() > 0) {
            addLinePoint();
            drawSpeedTrach();
        }
    }

    /**
     * 添加定位点数据
     */
    private void addLinePoint() {
        // Clearing first removes every overlay of the previous view, so switching tabs never
        // stacks markers or lines.
        mBaiduMap.clear();
        ArrayList<LatLng> points = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            CoordinateBean bean = list.get(i);
            LatLng point = BaiDuMapUtil.Gps2Baidu(bean.getCOORDI_NATE());
            points.add(point);
            // With a single point, both this branch and the last-index branch run, placing the
            // start and end markers on the same spot.
            if (i == 0) {
                MarkerOptions markerOptions = new MarkerOptions().position(point).icon(start_point);
                mBaiduMap.addOverlay(markerOptions);
                BaiDuMapUtil.animate2Point(point, mBaiduMap);
            }
            if (i == list.size() - 1) {
                MarkerOptions markerOptions = new MarkerOptions().position(point).icon(end_point);
                mBaiduMap.addOverlay(markerOptions);
            }
        }
        // All converted points form one blue polyline, drawn before any dots the caller adds next.
        PolylineOptions polylineOptions = new PolylineOptions().width(DensityUtil.dip2px(getActivity(), line_width)).color(line_color).points(points);
        mBaiduMap.addOverlay(polylineOptions);
    }

    /**
     * 根据三急数据 绘制轨迹
     */
    private void drawThreeRushTrack() {
        // Counters for speed-up, brake and shift events, written into the legend after the loop.
        int text1 = 0, text2 = 0, text3 = 0;
        threeRushLines.clear();
        for (int i = 0; i < list.size(); i++) {
            CoordinateBean bean = list.get(i);
            boolean isSuccess = false;
            String color = "";
            // Flags are checked in the order speed-up, brake, shift, so a point marked "1" for
            // several is counted and coloured only under the first; SPEEDUP "1" with BRAKE "1"
            // adds to text1 only and draws green.
            if ("1".equals(bean.getSPEEDUP())) {
                isSuccess = true;
                text1++;
                color = "#1bc747";
            } else if ("1".equals(bean.getBRAKE())) {
                color = "#e7b519";
                isSuccess = true;
                text2++;
            } else if ("1".equals(bean.getSHIFT())) {
                color = "#fe6731";
                isSuccess = true;
                text3++;
            }
            // Only flagged points get a dot, 3 dp in radius, laid over the route line from
            // addLinePoint.
            if (isSuccess) {
                LatLng point = BaiDuMapUtil.Gps2Baidu(bean.getCOORDI_NATE());
                DotOptions options = new DotOptions();
                options.center(point);
                options.color(Color.parseColor(color));
                options.radius(DensityUtil.dip2px(getActivity(), 3));
                mBaiduMap.addOverlay(options);
            }
        }
        tv_speed_up.setText("急加速" + text1);
        tv_car_break.setText("急刹车" + text2);
        tv_car_shift.setText("急转弯" + text3);
    }

    /**
     * 车辆速度颜色:0-30（#71b5f1），30-60（#2b80cc），60-90（#0b4f89），90以上（#0020fa）
     */
    private void drawSpeedTrach() {
        // Clears again, so the route and markers from addLinePoint are removed and only the
        // segments and markers drawn here remain.
        mBaiduMap.clear();
        for (int i = 0; i < list.size(); i++) {
            CoordinateBean bean = list.get(i);
            LatLng point = BaiDuMapUtil.Gps2Baidu(bean.getCOORDI_NATE());
            double speed = 0;
            // A null or empty speed counts as 0 and falls into the slowest colour band.
            if (!TextUtils.isEmpty(bean.getSPEED())) {
                speed = Double.parseDouble(bean.getSPEED());
            }
            // The first point only places the start marker; segments begin at i == 1 because each
            // one needs a previous point.
            if (i == 0) {
                MarkerOptions markerOptions = new MarkerOptions().position(point).icon(start_point);
                mBaiduMap.addOverlay(markerOptions);
                BaiDuMapUtil.animate2Point(point, mBaiduMap);
            } else {
                if (i == list.size() - 1) {
                    MarkerOptions markerOptions = new MarkerOptions().position(point).icon(end_point);
                    mBaiduMap.addOverlay(markerOptions);
                }
                // Each segment joins point i-1 to point i and takes its colour from point i's
                // speed; speed 45 at point i gives that segment #2b80cc.
                CoordinateBean lastBean = list.get(i - 1);
                LatLng lastpoint = BaiDuMapUtil.Gps2Baidu(lastBean.getCOORDI_NATE());
                String color;
                // Bands include their lower bound, so 30 goes to the second band and 90 to the
                // last; any value outside 0 to below 90, negatives included, gets #0020fa.
                if (0 <= speed && speed < 30) {
                    color = "#71b5f1";
                } else if (30 <= speed && speed < 60) {
                    color = "#2b80cc";
                } else if (60 <= speed && speed < 90) {
                    color = "#0b4f89";
                } else {
                    color = "#0020fa";
                }
                ArrayList<LatLng> points = new ArrayList<LatLng>(2);
                points.add(lastpoint);
                points.add(point);
                PolylineOptions polylineOptions = new PolylineOptions().width(DensityUtil.dip2px(getActivity(), line_width)).color(Color.parseColor(color)).points(points);
                mBaiduMap.addOverlay(polylineOptions);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView has to be told of lifecycle changes, so each callback is passed on
        // after the activity's own.
        bmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }
}
