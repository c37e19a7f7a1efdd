/*
 * Shows the user's first OBD car on a Baidu map and keeps it current by polling two server
 * endpoints through the activity's handler. onCreate places a marker at the position passed in the
 * "place" extra, then starts both loops: getCarCurrentPlace moves and rotates the marker and
 * extends a trail polyline, while getServerData fills the speed, engine-speed and
 * water-temperature labels. Each reply or failure posts that loop's Runnable again (3 s after a
 * reply, 5 s after a network failure), and each run sends one request, so each loop has at most
 * one request open at a time. Status 16 ends a loop and sends the user to login. onDestroy cancels
 * the requests and removes the queued tasks.
 */
package com.fenvarex.obd.app.longdiscontrol;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.fenvarex.obd.util.DensityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LongDisControlMapActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Car icon for the marker. It is created with the activity and recycled in onDestroy, after
     * the map view has been destroyed.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.img_car_icon_big);
    /**
     * Volley tag shared by both polling requests, so onDestroy can cancel every pending request
     * with one call.
     */
    private String tag = LongDisControlMapActivity.class.getName();
    /**
     * Earlier marker positions in arrival order, used to draw the trail polyline. Only the place
     * loop adds to or trims this list.
     */
    ArrayList<LatLng> points = new ArrayList<LatLng>();
    /**
     * Set once in onCreate. The place loop moves and rotates this marker and reads its old
     * position before each move.
     */
    private Marker mMarkerA;
    private final static int line_color = Color.parseColor("#438ac9");
    /**
     * Trail width in dp. It is converted to pixels with DensityUtil.dip2px each time a polyline is
     * built.
     */
    private final static float line_width = 2.0f;
    private TextView tv_speed,tv_round,tv_temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_dis_control_map);
        initTitleMenuLeft("车辆位置", null);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        BaiDuMapUtil.zoomTo(19, mBaiduMap);
        BaiDuMapUtil.showZoomControls(mMapView, false);

        // The launching intent supplies the first position as the same kind of string the place
        // endpoint returns in PLACE. Both go through Gps2Baidu before they reach the map.
        String place = getIntent().getStringExtra("place");

        LatLng car_location = BaiDuMapUtil.Gps2Baidu(place);

        BaiDuMapUtil.animate2Point(car_location, mBaiduMap);

        OverlayOptions ooA = new MarkerOptions().position(car_location).icon(bdA);

        // The marker is kept so that later responses move and rotate it instead of adding new
        // markers.
        mMarkerA = (Marker)mBaiduMap.addOverlay(ooA);

        tv_speed = (TextView)findViewById(R.id.tv_speed);
        tv_round = (TextView)findViewById(R.id.tv_round);
        tv_temp = (TextView)findViewById(R.id.tv_temp);

        LinearLayout speedLayout = (LinearLayout)findViewById(R.id.speed_layout);
        LinearLayout roundLayout = (LinearLayout)findViewById(R.id.round_layout);
        LinearLayout tempLayout = (LinearLayout)findViewById(R.id.temp_layout);
        // An alpha of 120 out of 255 leaves each label panel's background a little under half
        // opaque over the map.
        speedLayout.getBackground().setAlpha(120);
        roundLayout.getBackground().setAlpha(120);
        tempLayout.getBackground().setAlpha(120);
        // Both loops start together. The dashboard reply dismisses the dialog on any answer, while
        // the place reply dismisses it only on a non-success status.
        showProgressDialog();
        getServerData();
        getCarCurrentPlace();
    }

    private void getCarCurrentPlace(){
        LoginUserBean info = getUserInfo();
        if (info != null) {
            String url = Constant.URL_GETCARCURRENTPLACE;
            Map<String, Object> map = new HashMap<String, Object>(4);
            map.put("userid", info.getUSER_ID());
            map.put("licensekey", info.getLICENSE_KEY());
            map.put("carinfoid", MyApplication.getInstance().getObdCars().get(0).getCAR_ID());
            map.put("needPlaceName", "need");
            VolleyUtil.getJsonObjectByPost(url,
                    map,
                    new VolleyUtil.VolleyResponse<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject t) {
                            MyLog.out(t.toString());
                            try {
                                String STATUS_CODE = t.getString("STATUS_CODE");
                                boolean is_success = false;
                                if ("1".equals(STATUS_CODE)) {
                                    String PLACE = "";// 经纬度
                                    String DIRECTION = "0";// 转向
                                    String address = "";// 地址
                                    if (t.has("PLACE"))
                                        PLACE = t.getString("PLACE");
                                    if (t.has("DIRECTION"))
                                        DIRECTION = t.getString("DIRECTION");
                                    if (t.has("NAME"))
                                        address = t.getString("NAME");
                                    LatLng car_location = BaiDuMapUtil.Gps2Baidu(PLACE);
                                    if (mMarkerA != null){
                                        // This is read before setPosition, so lat is the marker's
                                        // previous position and the trail always ends one update
                                        // behind the marker.
                                        LatLng lat = mMarkerA.getPosition() ;


                                        // The marker only moves when the reported place changes;
                                        // the same coordinates under any name are ignored.
                                        if (!PLACE.equals(car_place)){
                                            // If DIRECTION is not numeric, parseFloat throws after
                                            // this move. car_place then keeps its old value, no
                                            // point is added, and the next reply moves the marker
                                            // again.
                                            mMarkerA.setPosition(car_location);
                                            BaiDuMapUtil.animate2Point(car_location, mBaiduMap);
                                            // The marker rotates counter-clockwise, so the heading
                                            // is mirrored; a DIRECTION of 90 gives a rotation of
                                            // 270. A missing DIRECTION counts as 0 (north).
                                            mMarkerA.setRotate(360 - Float.parseFloat(DIRECTION));

                                            points.add(lat);
                                            // Drawing needs at least three stored points. The
                                            // first change stores the start position and the
                                            // second stores the first reported place. From the
                                            // third change on, each change draws a line through
                                            // every stored point.
                                            if (points.size() > 2){
                                                // Past 130 points only the last two are kept, so the
                                                // line can still be drawn; the trail builds up again
                                                // from there.
                                                if (points.size() > 130)
                                                    points.subList(0, points.size() - 2).clear();
                                                // The polyline is built from the whole list each
                                                // time and added as a separate overlay.
                                                OverlayOptions ooPolyline = new PolylineOptions().width(DensityUtil.dip2px(getActivity(),line_width)).color(line_color).points(points);
                                                mBaiduMap.addOverlay(ooPolyline);
                                            }
                                        }

                                        // This is updated even when the place did not change, but
                                        // only while the marker exists.
                                        car_place = PLACE;
                                    }
                                    // A success response reschedules in 3 s and returns before the
                                    // dialog is dismissed below. Any other status but 16, or an
                                    // exception, reschedules after the catch.
                                    handler.postDelayed(placeTask, 3000);
                                    return;
                                } else if ("16".equals(STATUS_CODE)) {
                                    // Status 16 dismisses the dialog here because the return skips
                                    // the dismiss at the end. No task is posted, so the place loop
                                    // stops.
                                    dissProgressDialog();
                                    showLoginKeyRunOutMsg();
                                    move2Login();
                                    finish();
                                    return;
                                }
                                // is_success is never set to true in this method, so every status
                                // other than 1 and 16 reaches the RESULT_MSG toast.
                                if (!is_success) {
                                    String RESULT_MSG = t.getString("RESULT_MSG");
                                    showToastMsg(RESULT_MSG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.postDelayed(placeTask, 3000);
                            dissProgressDialog();
                        }

                        @Override
                        public void onFail(VolleyError error) {
                            // A network failure retries after 5 s instead of 3 and leaves the
                            // progress dialog as it is.
                            handler.postDelayed(placeTask, 5000);
                        }
                    },
                    tag);
        }
    }



    private void getServerData(){
        LoginUserBean user = getUserInfo();
        if (user != null) {
            // Like the place request, this takes the first car from getObdCars but sends its OBD
            // id instead of its car id. An empty list throws before any request is sent.
            CarsBean carbean = MyApplication.getInstance().getObdCars().get(0);
            String url = Constant.URL_QUERYCARDASHBOARD;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", user.getUSER_ID());
            map.put("obdId", carbean.getOBD());
            map.put("licensekey", user.getLICENSE_KEY());
            VolleyUtil.getJsonObjectByPost(
                    url,
                    map,
                    new VolleyUtil.VolleyResponse<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The dialog is dismissed on every reply, before the status is read.
                            dissProgressDialog();
                            try {
                                // getInt also accepts a numeric string such as "1". A missing or
                                // non-numeric STATUS_CODE throws into the silent catch, and the
                                // loop still reschedules.
                                int STATUS_CODE = jsonObject.getInt("STATUS_CODE");

                                if (STATUS_CODE == 1) {
                                    // getString throws when a key is absent. All three reads come
                                    // before any setText, so one missing field leaves all three
                                    // labels unchanged for that round.
                                    String speed = jsonObject.getString("speed");
                                    String enginSpeed = jsonObject.getString("engineSpeed");
                                    String waterTemp = jsonObject.getString("waterTemperature");

                                    // Both "0" and an empty value show as "0". Any other value is
                                    // shown exactly as sent.
                                    if ("0".equals(speed)
                                            || TextUtils.isEmpty(speed)) {
                                        tv_speed.setText("0");
                                    } else {
                                        tv_speed.setText(speed);
                                    }

                                    if ("0".equals(enginSpeed)
                                            || TextUtils.isEmpty(enginSpeed)) {
                                        tv_round.setText("0");
                                    } else {
                                        tv_round.setText(enginSpeed);
                                    }
                                    if ("0".equals(waterTemp)
                                            || TextUtils.isEmpty(waterTemp)) {
                                        tv_temp.setText("0");
                                    } else {
                                        tv_temp.setText(waterTemp);
                                    }
                                } else if ("16".equals(STATUS_CODE + "")) {
                                    showLoginKeyRunOutMsg();
                                    move2Login();
                                    finish();
                                    return;
                                }
                            } catch (Exception e) {
                            }
                            // This is reached after success, after any other status and after any
                            // exception. Only status 16 and onFail skip it.
                            handler.postDelayed(dashboardTask, 3000);
                        }

                        @Override
                        public void onFail(VolleyError error) {
                            // Each failed attempt shows the no-network notice and then retries
                            // after 5 s.
                            showNoNetwork();
                            handler.postDelayed(dashboardTask, 5000);
                        }
                    },
                    tag);
        }
    }


    /**
     * Last place shown; it starts empty, so the first response counts as a change.
     */
    private String car_place = "";
    /**
     * Each run sends one place request, and that request's callback posts this task again.
     */
    private Runnable placeTask = new Runnable() {
        @Override
        public void run() {
            getCarCurrentPlace();
        }
    };

    /**
     * Works like placeTask for the dashboard, but runs only while is_running holds. That flag
     * starts true.
     */
    private Runnable dashboardTask = new Runnable() {
        @Override
        public void run() {
            if (is_running) {
                getServerData();
            }
        }
    };
    private boolean is_running = true;
    /**
     * Used only for postDelayed. It is created with the activity, so both tasks run on the main
     * thread where the map and labels are changed. handleMessage handles no message types.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * 生命周期管理
     */
    @Override
    public void onResume() {
        // MapView needs the activity's resume, pause and destroy calls forwarded to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag keeps a late reply from posting a task again, and removing the
        // callbacks drops any retry already queued. Either step alone could leave a loop running
        // after destroy.
        VolleyUtil.cancle(tag);
        mMapView.onDestroy();
        // The marker icon is released only after the map that displays it has been destroyed.
        bdA.recycle();
        handler.removeCallbacks(dashboardTask);
        handler.removeCallbacks(placeTask);
        super.onDestroy();
    }
}
