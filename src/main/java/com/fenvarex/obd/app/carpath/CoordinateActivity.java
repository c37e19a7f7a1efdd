/*
 * Replays a recorded trip on a Baidu map. onCreate reads the trip summary and the list of recorded
 * points from the intent, fills four summary lines, and draws the route with a car marker at the
 * start and an end marker at the last point. The play button starts or pauses a Handler message
 * chain that moves and rotates the car marker one point per step, with the delay set by a radio
 * group. Leaving by back key or title button stops the chain, schedules release of the marker
 * bitmaps and finishes the activity.
 */
package com.fenvarex.obd.app.carpath;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.carpath.bean.CoordinateBean;
import com.fenvarex.obd.app.carpath.bean.RunningTrackListBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.fenvarex.obd.util.DensityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class CoordinateActivity extends BaseActivity{

    private MapView mMapView;
    private BaiduMap mBaiduMap;


    /**
     * Car marker added at the first point by addLinePoint; the playback handler moves and rotates
     * this same object, so it must exist before play is pressed.
     */
    private Marker mMarkerD;
    BitmapDescriptor car = BitmapDescriptorFactory.fromResource(R.drawable.img_car_icon_big);
    BitmapDescriptor img_end_point = BitmapDescriptorFactory.fromResource(R.drawable.img_end_point);
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    private TextView tv_04;
    private ImageView img_car_track_play;
    /**
     * Index 0 is shown while playback runs and index 1 while it is stopped.
     */
    private int[] imgs = new int[]{R.drawable.icon_car_track_play_pause, R.drawable.icon_car_track_play_play};
    /**
     * Shared by the click listener and the handler: the listener sets it, and the handler checks
     * it before every step, which is how pause takes effect.
     */
    private boolean is_running = false;
    /**
     * Delay in milliseconds between playback steps; 2000, 1000 or 500 depending on the checked
     * speed button.
     */
    private long speed_time = 1000;
    private ArrayList<CoordinateBean> list;
    private static final float line_width = 2.0f;
    private static final int line_color = Color.parseColor("#438ac9");
    /**
     * Map positions in the same order as list, so one index selects both a point's position here
     * and its direction in list.
     */
    private List<LatLng> points;

    /**
     * Stops playback so any step still queued does nothing, then after 30 ms the handler recycles
     * both marker bitmaps.
     */
    private void finishAction() {
        is_running = false;
        this.handler.sendEmptyMessageDelayed(1,30);
        ActivityUtil.finish(getActivity());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinate);
        initMap();
        initTitleMenuLeft("轨迹查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });
        // Both extras are read by fixed keys; list must not be null because addLinePoint calls
        // size on it.
        bean = getIntent().getParcelableExtra("runningtracklistbean");
        list = getIntent().getParcelableArrayListExtra("coordinatebeanlist");
        findViewById(R.id.img_change_map).setOnClickListener(listener);
        RadioButton rb_2 = (RadioButton) findViewById(R.id.rb_2);
        // The middle button starts checked so the highlighted choice matches the default 1000 ms
        // delay.
        rb_2.setChecked(true);
        rb_2.setTextColor(Color.parseColor("#1ac946"));
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        img_car_track_play = (ImageView) findViewById(R.id.img_car_track_play);
        img_car_track_play.setOnClickListener(listener);
        UniversalImageLoadUtil.disPlay("drawable://" + imgs[1], img_car_track_play, imgs[0]);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        tv_04 = (TextView) findViewById(R.id.tv_04);

        initTopData();
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the three known button ids change the delay; any other id keeps the current
                // one. A new delay takes effect on the next step, since each step schedules the
                // next one itself.
                switch(group.getCheckedRadioButtonId()){
                    case R.id.rb_1:
                        speed_time = 2000;
                        break;
                    case R.id.rb_2:
                        speed_time = 1000;
                        break;
                    case R.id.rb_3:
                        speed_time = 500;
                        break;
                }
                // Recolours every child, which assumes each child of the group is a RadioButton.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if(radioButton.getId()==group.getCheckedRadioButtonId()){
                        radioButton.setTextColor(Color.parseColor("#1ac946"));
                    }else{
                        radioButton.setTextColor(Color.WHITE);
                    }
                }
            }
        });
        // Runs after initMap because it adds overlays to mBaiduMap.
        addLinePoint();
    }

    /**
     * Builds each of the four summary lines in one reused StringBuilder, clearing it between
     * lines. Nothing is shown when no summary bean was passed.
     */
    private void initTopData() {
        if(bean!=null){
            StringBuilder sb = new StringBuilder();
            sb.append("行车里程:");
            sb.append(" ");
            sb.append(bean.getMILEAGE());
            sb.append(" KM");
            tv_01.setText(sb.toString());


            sb.delete(0,sb.length());
            sb.append("行驶时间:");
            sb.append(" ");
            // DRIVE_TIME is expected as hours and minutes separated by a colon, for example "2:35"
            // becomes 2 hours 35 minutes; a value with no colon makes str[1] out of range.
            String[] str= bean.getDRIVE_TIME().split(":");
            sb.append(str[0]);
            sb.append("小时");
            sb.append(str[1]);
            sb.append("分");

            tv_02.setText(sb.toString());

            sb.delete(0,sb.length());
            sb.append("最高车速:");
            sb.append(" ");
            sb.append(bean.getMAX_SPEED());
            sb.append(" KM/H");

            tv_03.setText(sb.toString());

            sb.delete(0,sb.length());
            sb.append("怠速时间:");
            // An empty or null idle time leaves only the label, with no value.
            if(!TextUtils.isEmpty(bean.getIDLE_TIME())){
                sb.append(" ");
                String[] str1= bean.getIDLE_TIME().split(":");
                sb.append(str1[0]);
                sb.append("小时");
                sb.append(str1[1]);
                sb.append("分");
            }
            tv_04.setText(sb.toString());
        }

    }

    PolylineOptions ooPolyline;
    OverlayOptions ooD;
    private RunningTrackListBean bean;
    /**
     * The map starts at zoom level 15 with the zoom buttons hidden.
     */
    private void initMap() {
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        BaiDuMapUtil.zoomTo(15,mBaiduMap);
    }

    /**
     * Converts every recorded coordinate to a map position and draws the route. The car marker
     * goes on the first point and the end marker on the last; with a single point both markers
     * share that point.
     */
    private void addLinePoint() {
        int len = list.size();
        points = new ArrayList<LatLng>(len);
        for (int i = 0; i < len; i++) {
            CoordinateBean bean = list.get(i);
            LatLng point = BaiDuMapUtil.Gps2Baidu(bean.getCOORDI_NATE());
            points.add(point);

            if(i==0){
                BaiDuMapUtil.animate2Point(point,mBaiduMap);
                // The recorded direction is subtracted from 360 before it is used as the marker
                // rotation, so a direction of 90 gives 270.
                ooD = new MarkerOptions().position(point).icon(car).zIndex(0).rotate(360-Float.parseFloat(bean.getDIRECTION()));
                mMarkerD = (Marker) mBaiduMap.addOverlay(ooD);
            }
            if(i==list.size()-1){
                // zIndex 1 draws the end marker above the car marker, which has zIndex 0.
                ooD = new MarkerOptions().position(point).icon(img_end_point).zIndex(1);
                mBaiduMap.addOverlay(ooD);
            }

        }
        // The 2 dp line width is converted to pixels for the current screen density.
        ooPolyline = new PolylineOptions().width(DensityUtil.dip2px(getActivity(), line_width)).color(line_color).points(points);
        mBaiduMap.addOverlay(ooPolyline);

    }
    /**
     * Starts at 1 because the car marker already sits on point 0.
     */
    int nextIndex = 1;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Each step moves the marker to point nextIndex, centres the map there, advances it and
                // schedules the next step. Clearing is_running stops the chain at the next
                // message. Play drops a step still pending, so only one chain runs.
                case 0:
                    if(is_running){
                        if(nextIndex<points.size()){
                            mMarkerD.setRotate(360-Float.parseFloat(list.get(nextIndex).getDIRECTION()));
                            BaiDuMapUtil.animate2Point(points.get(nextIndex),mBaiduMap);
                            mMarkerD.setPosition(points.get(nextIndex++));
                            MyLog.out(points.size()+" "+nextIndex);
                            handler.sendEmptyMessageDelayed(0,speed_time);
                        }else{
                            // After the last point the index wraps to 0, so the next play first
                            // jumps the marker back to the start. For three points, steps use
                            // indexes 1 and 2, then the third message resets and stops.
                            nextIndex = 0;
                            is_running = false;
                            UniversalImageLoadUtil.disPlay("drawable://" + imgs[1], img_car_track_play, 0);
                        }

                    }
                    break;
                case 1:
                    // Sent only from finishAction, after playback has been stopped.
                    car.recycle();
                    img_end_point.recycle();
                    break;
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_car_track_play:
                    // Toggles playback. Play starts at the current nextIndex, so it resumes where
                    // the marker was paused.
                    if(is_running){
                        is_running = false;
                        UniversalImageLoadUtil.disPlay("drawable://" + imgs[1], img_car_track_play, 0);
                    }else{
                        UniversalImageLoadUtil.disPlay("drawable://" + imgs[0], img_car_track_play, 0);
                        is_running = true;
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    }
                    break;
                case R.id.img_change_map:
                    //切换地图
                    if (BaiduMap.MAP_TYPE_SATELLITE == mBaiduMap.getMapType()) {
                        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    } else {
                        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: finishAction runs and true is returned, so the default back
        // handling is skipped.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAction();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onResume() {
        // The MapView is given the same resume, pause and destroy calls as the activity.
        mMapView.onResume();

        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

}
