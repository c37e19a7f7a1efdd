/*
 * Shows the user's own position and the car's last reported position on a Baidu map, and sends the
 * user to short- or long-range car finding. Location fixes from the Baidu LocationClient arrive in
 * MyLocationListenner, which stores the latest fix and re-centers the map while isFirstLoc is
 * true. getCarCurrentPlace fetches the car position with a POST. The two find buttons first check
 * for a fix, then compare the distance with 1000 m to choose navigation or ShortFindCarActivity. A
 * parking photo URL and a floor note are kept in the CARNT_COMMON preferences, read in onCreate
 * and written after the camera returns and on each pause.
 */
package com.fenvarex.obd.app.findcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.activity.PhotoZoomInActivity;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.NumberUtil;
import com.fenvarex.obd.util.SharedPreferencesUtil;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindCarMainActivity extends BaseActivity {
    private TextView tv_short_find, tv_long_find;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * True while the next fix should re-center the map. The listener clears it on that fix, and
     * the my-location and find buttons set it again to ask for a new one.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * URL of the saved parking photo. An empty value means no photo, and then tapping the photo
     * area does nothing.
     */
    private String img_url ="";
    /**
     * Pending URL of a photo being taken; it becomes img_url only when the camera returns
     * RESULT_OK.
     */
    private String photo_url ="";

    private TextView edt_floor_rem;

    public MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient mLocClient;
    /**
     * Latest fix from the listener. It stays null until the first fix arrives, and the find
     * actions do not run while it is null.
     */
    private BDLocation location;

    /**
     * Created on the first successful car lookup and only moved after that, so the map holds at
     * most one car marker.
     */
    private Marker carMarker = null;

    private static final int PHOTO_GRAPH = 101;

    private ImageView img_carlocation;


    //用于显示车辆位置图标
    private BitmapDescriptor car_bitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.img_car_icon_big);
    private BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.img_oneself);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_main);
        initTitle();
        tv_short_find = (TextView) findViewById(R.id.tv_short_find);
        tv_long_find = (TextView) findViewById(R.id.tv_long_find);
        edt_floor_rem = (TextView)findViewById(R.id.edt_floor_rem);

        // Both the map and the location client are set up here, but the client only starts in
        // onResume.
        mapViewInit();// mapview 初始化
        initBaiduLocation();// 百度定位sdk初始化
        tv_short_find.setOnClickListener(listener);
        tv_long_find.setOnClickListener(listener);
        findViewById(R.id.tv_mylocation).setOnClickListener(listener);
        findViewById(R.id.tv_carlocation).setOnClickListener(listener);
        findViewById(R.id.tv_take_photo).setOnClickListener(listener);
        findViewById(R.id.layout_take_photo).setOnClickListener(listener);
        img_carlocation =(ImageView) findViewById(R.id.img_carlocation);
        initSpData();
    }
    private void initSpData(){
        // Restores the photo and floor note written by onActivityResult and saveFloor; both
        // default to empty strings.
        SharedPreferences sp = SharedPreferencesUtil.getInstance().getSharedPreferences(getActivity(),"CARNT_COMMON");
        img_url = sp.getString("KEY_OBD_FIND_CAR_PHOTO","");
        String floor = sp.getString("KEY_OBD_FIND_CAR_FLOOR","");
        edt_floor_rem.setText(floor);
        if (!TextUtils.isEmpty(img_url)){
            UniversalImageLoadUtil.disPlay(img_url, img_carlocation,R.drawable.icon_no_photo);
        }
    }


    private void initTitle() {
        TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_back.setText("寻车定位");
        tv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_short_find: // 短距离寻车
                    shortFindingCarAction();
                    break;
                case R.id.tv_long_find: // 长距离寻车
                    longFindCarAction();
                    break;
                case R.id.tv_mylocation:// 我的位置
                    // While isFirstLoc is still true a fix is already pending, so only a wait
                    // message is shown. Otherwise, setting it true makes the next fix re-center
                    // the map.
                    if (isFirstLoc) {
                        showToastMsg("正在获取您的位置,请稍后..");
                    } else {
                        isFirstLoc = true;
                        if (!mLocClient.isStarted()) {
                            mLocClient.start();
                        }
                       mLocClient.requestLocation();
                    }
                    break;
                case R.id.tv_carlocation:// 车的位置
                    // Shows the car without jumping to another screen, so it works even before the
                    // user's own fix has arrived.
                    getCarCurrentPlace(false, false);
                    break;
                case R.id.tv_take_photo:
                    // The new URL is kept apart until the camera returns. It replaces img_url and
                    // is saved to preferences only on RESULT_OK, in onActivityResult.
                    photo_url = "file://"+SystemUtil.takePicture(getActivity(),PHOTO_GRAPH);
                    break;
                case R.id.layout_take_photo:
                    if (!TextUtils.isEmpty(img_url)){
                        Intent intent = new Intent(getActivity(),PhotoZoomInActivity.class);
                        ArrayList<String> urls = new ArrayList<>(1);
                        urls.add(img_url);
                        intent.putStringArrayListExtra("urls",urls);
                        ActivityUtil.startnewActivity(getActivity(),intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 短距离寻车
     */
    private void shortFindingCarAction() {
        // With no fix yet, it asks for one unless a request is already pending (isFirstLoc true).
        // The user must tap again once the fix has arrived.
        if (location == null) {
            showToastMsg("未获取到您的位置信息...");
            if (!isFirstLoc) {
                isFirstLoc = true;
                if (!mLocClient.isStarted()) {
                    mLocClient.start();
                }
                mLocClient.requestLocation();
            }
        } else {
            getCarCurrentPlace(true, false);
        }
    }

    /**
     * 长距离寻车
     */
    private void longFindCarAction() {
        // Uses the same fix check as the short-range action; only the is_long flag passed on is
        // different.
        if (location == null) {
            showToastMsg("未获取到您的位置信息...");
            if (!isFirstLoc) {
                isFirstLoc = true;
                if (!mLocClient.isStarted()) {
                    mLocClient.start();
                }
                mLocClient.requestLocation();
            }
        } else {
            getCarCurrentPlace(true, true);
        }
    }

    /**
     * mapview 初始化
     */
    private void mapViewInit() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16.0F);
        mBaiduMap.animateMapStatus(u);
        BaiDuMapUtil.setMarker(mMapView,mCurrentMarker);
    }

    /**
     * 百度地图定位服务初始化
     */
    private void initBaiduLocation() {
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes come in bd09ll coordinates and are drawn as they are. The server's car position
        // goes through BaiDuMapUtil.Gps2Baidu before it is used on the map.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
    }

    /**
     * back
     */
    private void finishAction() {
        ActivityUtil.finish(getActivity());
    }

    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    // Stored before any drawing, so the find actions can use the fix even if
                    // drawing throws.
                    FindCarMainActivity.this.location = location;
                    MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude())
                                                                         .longitude(location.getLongitude()).build();
                    if (mBaiduMap != null) {
                        if (locData != null) {
                            mBaiduMap.setMyLocationData(locData);
                            // Only the first fix after isFirstLoc was set moves the map; later
                            // fixes just update the location dot.
                            if (isFirstLoc) {
                                isFirstLoc = false;
                                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                                mBaiduMap.animateMapStatus(u);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera result leaves the shown and stored photo untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case PHOTO_GRAPH:
                    // The pending photo replaces the shown one only here. It is displayed at once
                    // and stored, so initSpData restores it on the next visit.
                    img_url = photo_url;
                    UniversalImageLoadUtil.disPlay(img_url, img_carlocation,R.drawable.icon_no_photo);
                    SharedPreferences sp = SharedPreferencesUtil.getInstance().getSharedPreferences(getActivity(),"CARNT_COMMON");
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("KEY_OBD_FIND_CAR_PHOTO",img_url);
                    edit.commit();
                    break;
            }
        }
    }

    /**
     * 获取车辆位置
     *
     * @param is_jump 是否需要跳转
     * @param is_long 是否是长途寻车 true:长途寻车，false:短途寻车
     */
    private void getCarCurrentPlace(final boolean is_jump, final boolean is_long) {
        final LoginUserBean user = MyApplication.getInstance().getLoginUser();
        // With no logged-in user, the screen sends the user to login and closes itself.
        if (null == user) {
            showToastMsg("请先登录");
            move2Login();
            finish();
        } else {
            String url = Constant.URL_GETCARCURRENTPLACE;
            Map<String, Object> map = new HashMap<>();
            map.put("userid", user.getUSER_ID());
            map.put("licensekey", user.getLICENSE_KEY());
            // Uses the first bound OBD car, so the car list must hold at least one entry.
            map.put("carinfoid", MyApplication.getInstance().getObdCars().get(0).getCAR_ID());
            showProgressDialog();
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        // Status 1 is success, 16 shows the login-key message and leaves for
                        // login, and any other status shows the server's RESULT_MSG. A success
                        // with a missing or empty PLACE returns early with its own message, so
                        // RESULT_MSG is not shown in that case.
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            if (!t.has("PLACE")) {
                                showToastMsg("获取车辆位置失败");
                                return;
                            }
                            String PLACE = t.getString("PLACE");
                            if (TextUtils.isEmpty(PLACE)) {
                                showToastMsg("获取车辆位置失败");
                                return;
                            }
                            // Only the converted point is used on the map; ShortFindCarActivity
                            // receives the raw PLACE string.
                            LatLng gp1 = BaiDuMapUtil.Gps2Baidu(PLACE);
                            if (carMarker == null) {
                                OverlayOptions ooB = new MarkerOptions().position(gp1).icon(car_bitmap).zIndex(5);
                                carMarker = (Marker) mBaiduMap.addOverlay(ooB);
                            } else {
                                carMarker.setPosition(gp1);
                            }
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(gp1);
                            mBaiduMap.animateMapStatus(u);
                            // is_jump is true only from the two find actions, and both have
                            // already checked that location is non-null.
                            if (is_jump) {
                                LatLng gp_man = new LatLng(location.getLatitude(), location.getLongitude());
                                double dis = DistanceUtil.getDistance(gp1, gp_man);
                                MyLog.out("两车的距离=" + dis);
                                // The 1000 m limit is split between the modes. At 1500 m, long
                                // range opens the navigation dialog and short range shows a toast
                                // with the distance. At exactly 1000 m, long-range navigation and
                                // the short-range screen both go ahead.
                                if (is_long) {
                                    if (dis < 1000.0) {
                                        showToastMsg("距离小于1000米,请使用短程寻车...");
                                    } else {
                                        BaiDuMapUtil.showDialog2Navi(getActivity(), gp_man, gp1,getSupportFragmentManager());
                                    }
                                } else {
                                    if (dis > 1000.0) {
                                        showToastMsg("距离" + NumberUtil.switchDis(dis + "", "千米", "米") + ",请使用远程寻车...");
                                    } else {
                                        Intent intent = new Intent(getActivity(), ShortFindCarActivity.class);
                                        // Passed on as "lng,lat" text, the order ShortFindCarActivity
                                        // parses, next to the server's raw PLACE string.
                                        String myLocation = String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude());
                                        intent.putExtra("place", PLACE);
                                        intent.putExtra("mylocation", myLocation);
                                        ActivityUtil.startnewActivity(getActivity(), intent);
                                    }
                                }
                            }
                        } else if ("16".equals(STATUS_CODE)) {
                            showLoginKeyRunOutMsg();
                            move2Login();
                            finish();
                            return;
                        }
                        if (!is_success) {
                            String RESULT_MSG = t.getString("RESULT_MSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    showNoNetwork();
                }
            }, null);
        }
    }

    @Override
    protected void onResume() {
        // The client runs only while the screen is resumed; onPause stops it again.
        mLocClient.start();
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocClient.stop();
        mMapView.onPause();
        // The floor note is saved on every pause, so it is kept when the user leaves the screen.
        saveFloor();
    }

    private void saveFloor(){
        SharedPreferences sp = SharedPreferencesUtil.getInstance().getSharedPreferences(getActivity(),"CARNT_COMMON");
        SharedPreferences.Editor edit = sp.edit();
        // An empty field is stored as an empty string, which initSpData reads back as no note.
        if (TextUtils.isEmpty(edt_floor_rem.getText())){
            edit.putString("KEY_OBD_FIND_CAR_FLOOR","");
        }else {
            String floor = edt_floor_rem.getText().toString();
            edit.putString("KEY_OBD_FIND_CAR_FLOOR",floor);
        }
        edit.commit();

    }

    @Override
    protected void onDestroy() {
        // Both marker icons are released here, so nothing may draw them after destroy.
        mCurrentMarker.recycle();
        car_bitmap.recycle();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAction, the same path as the title button, and the key is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
