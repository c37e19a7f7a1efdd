/*
 * Shows where a parked car lies relative to the phone on a radar screen. onCreate reads the car's
 * and the phone's positions from the intent extras, so the shared distance and bearing fields hold
 * values before any fix arrives. While the activity is resumed, the Baidu location client
 * refreshes those fields. Each whole-degree change of the orientation sensor's heading turns both
 * dials, rewrites the direction labels and moves the car marker from those two fields. The sensor
 * listener, location client and looping radar sound are stopped or paused in onPause and brought
 * back in onResume, and the sound pool is released in onDestroy.
 */
package com.fenvarex.obd.app.findcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.ui.CarLocationView;
import com.fenvarex.obd.ui.RotateView;
import com.fenvarex.obd.ui.RotateView1;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.fenvarex.obd.util.MyLog;

/**
 * Radar-style short-range locator. It plays a looping sound, turns two dial views with the
 * orientation sensor and places the car marker on CarLocationView from the compass heading, the
 * bearing and the distance to the car.
 */
public class ShortFindCarActivity extends BaseActivity {
    /**
     * Holds the single looping radar sound; it is created in onCreate, paused and resumed with the
     * activity, and released in onDestroy.
     */
    private SoundPool pool;
    private RotateView myview;
    private RotateView1 myview1;
    private CarLocationView carLocationView;
    /**
     * Car position from the "place" extra, converted by Gps2Baidu; set once in initCar and read by
     * every location update, so it must be set before mLocClient starts.
     */
    private LatLng gp;
    /**
     * 到车的距离
     */
    private int distance = 800;
    /**
     * Bearing from my position to the car, in degrees clockwise from north.
     */
    private float bearing;

    private TextView tv_car_direction;

    /**
     * Configured in initLocation but started only in onResume and stopped in onPause, so no fixes
     * arrive while the screen is paused.
     */
    LocationClient mLocClient;
    private TextView tv_distance;
    private TextView tv_direction;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Radar sweep image; its animation runs from onCreate until finishAction clears it.
     */
    private ImageView img_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_frind_car);
        initTitle();

        img_scan = (ImageView) findViewById(R.id.img_scan);

        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate_radar);
        img_scan.startAnimation(animation);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/energy.TTF");

        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_distance.setTypeface(typeFace);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports the azimuth in values[0], from 0 up to 360 degrees, which
        // onSensorChanged uses as the heading.
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);

        tv_direction = (TextView) findViewById(R.id.tv_direction);
        tv_car_direction = (TextView) findViewById(R.id.tv_car_direction);

        myview = (RotateView) findViewById(R.id.myview);
        myview1 = (RotateView1) findViewById(R.id.myview1);

        carLocationView = (CarLocationView) findViewById(R.id.carlocationview);

        // Tapping the Wi-Fi or GPS row opens the system settings; onResume calls getWifyState and
        // getGpsState again, so the rows show the new state on return.
        findViewById(R.id.layout_wify_state).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Settings.ACTION_WIFI_SETTINGS);
                        ActivityUtil.startnewActivity(getActivity(), intent);
                    }
                });

        findViewById(R.id.layout_gps_state).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtil.startnewActivity(getActivity(), intent);
                    }
                });

        // initLocation runs before initCar, but its listener cannot fire until onResume starts the
        // client, and by then initCar has set gp.
        initLocation();
        initCar();

        // One stream at a time; load is asynchronous, so play is posted 100 ms later with sound ID
        // 1 and loop -1, which repeats the sound until the stream is stopped or paused.
        pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        pool.load(this, R.raw.radar, 1);
        // handler is set by a field initialiser, so it already exists when onCreate runs.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pool.play(1, 1, 1, 0, -1, 1);
                
            }
        }, 100);
    }

    private void initCar() {
        // The intent must carry extras with "place" and "mylocation"; if it has none, getExtras()
        // returns null and this line throws.
        String place = getIntent().getExtras().getString("place");
        gp = BaiDuMapUtil.Gps2Baidu(place);
        String myLocation = getIntent().getExtras()
                .getString("mylocation");
        LatLng mygp = BaiDuMapUtil.String2Baidu(myLocation);
        distance = (int) BaiDuMapUtil.getDistance(gp, mygp);
        bearing = getBearing(mygp, gp);
        // The label reads 0 until the first location fix writes the new distance, even though
        // distance itself is already set from the extras.
        tv_distance.setText("0");
    }

    /**
     * The row shows connected as soon as any network with type name WIFI reports connected, and
     * the method returns there; with no service, no network list or no connected Wi-Fi it falls
     * through to the grey off state.
     */
    private void getWifyState() {

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        TextView tv_wify_state = (TextView) findViewById(R.id.tv_wify_state);
        ImageView img_wify_state = (ImageView) findViewById(R.id.img_wify_state);
        if (connectivity != null) {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.getTypeName().equalsIgnoreCase("WIFI")
                            && ni.isConnected()) {
                        tv_wify_state.setText("已连接");
                        img_wify_state
                                .setBackgroundResource(R.drawable.icon_wify_open);
                        tv_wify_state.setTextColor(Color.parseColor("#00cc05"));
                        return;
                    } else if (ni.getTypeName().equalsIgnoreCase("WIFI")
                            && !ni.isConnected()) {

                    }
                }
            }
        }

        tv_wify_state.setTextColor(Color.parseColor("#9ea1a1"));
        tv_wify_state.setText("未开");
        img_wify_state.setBackgroundResource(R.drawable.icon_wify_close);
    }

    /**
     * Checks only whether the GPS provider is enabled, not whether a fix exists, and colours the
     * icon and both labels green or grey to match.
     */
    private void getGpsState() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS启用
        boolean isEnable = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        ImageView img_gps_state = (ImageView) findViewById(R.id.img_gps_state);
        TextView tv_gps_state = (TextView) findViewById(R.id.tv_gps_state);
        TextView tv_gps = (TextView) findViewById(R.id.tv_gps);

        if (isEnable) {
            img_gps_state.setBackgroundResource(R.drawable.icon_gps_open);
            tv_gps_state.setText("已开");
            tv_gps_state.setTextColor(Color.parseColor("#00cc05"));
            tv_gps.setTextColor(Color.parseColor("#00cc05"));
        } else {
            img_gps_state.setBackgroundResource(R.drawable.icon_gps_close);
            tv_gps_state.setText("未开");
            tv_gps_state.setTextColor(Color.parseColor("#9ea1a1"));
            tv_gps.setTextColor(Color.parseColor("#9ea1a1"));
        }
    }

    private void initTitle() {

        TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_back.setText("短程寻车");
        // The title's back text leaves through finishAction, the same path as the back key.
        tv_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finishAction();
            }
        });
    }

    private void initLocation() {
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each fix recomputes distance and bearing against the fixed gp. The marker moves
                // only at the next heading change, because setCarDirection reads these fields from
                // the sensor callback.
                if (location != null) {
                    LatLng mygp = new LatLng(location.getLatitude(), location
                            .getLongitude());
                    distance = (int) BaiDuMapUtil.getDistance(gp, mygp);
                    bearing = getBearing(mygp, gp);
                    tv_distance.setText("" + distance);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for bd09ll coordinates, a fix every 3000 ms, GPS enabled and no address lookup.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(false);
        mLocClient.setLocOption(option);

    }

    /**
     * Last heading in whole degrees; -1 lies outside the sensor's 0–359 range, so the first
     * reading always updates the views.
     */
    private int degree_tem = -1;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterListener in onPause, so the sensor is only listened to while the
        // screen is resumed.
        sensorManager.registerListener(mListener, sensor,
                SensorManager.SENSOR_DELAY_UI);

        getWifyState();
        getGpsState();
        mLocClient.start();
        
        pool.autoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(mListener);
        mLocClient.stop();
        pool.autoPause();
    }

    private SensorEventListener mListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float x = event.values[0];
                int x_tem = (int) x;
                // Views are redrawn only when the truncated heading changes: 45.2 to 45.8 causes
                // no update, but 45.8 to 46.1 does. All three setters receive the unrounded value.
                if (degree_tem != x_tem) {
                    degree_tem = x_tem;
                    setPointDirection(x);
                    setDirectionText(x);
                    setCarDirection(x);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor mSensor, int mAccurate) {

        }
    };

    private void setDirectionText(float point) {
        int x = (int) point;
        String text = "";
        String text1 = "";
        // tv_car_direction gets a relative word from the heading. Exactly 0, 90, 180 or 270 each
        // get their own word, and each open quadrant between them gets a corner word; for example,
        // 30 lies in (0, 90) and gives 左下.
        if (x == 0) {
            text1 = "下方";
        } else if (90 == x) {
            text1 = "左方";
        } else if (180 == x) {
            text1 = "上方";
        } else if (270 == x) {
            text1 = "右方";
        } else if (x > 0 && x < 90) {
            text = "东北" + (90 - x) + "°";
            text1 = "左下";
        } else if (90 < x && x < 180) {
            text = "东南" + (x - 90) + "°";
            text1 = "左上";
        } else if (180 < x && x < 270) {
            text = "西南" + (x - 180) + "°";
            text1 = "右上";
        } else {
            text = "西北" + (x - 270) + "°";
            text1 = "右下";
        }

        // tv_direction shows the heading truncated to whole degrees, so 123.7 becomes 123°.
        text = x + "°";
        tv_direction.setText(text);
        tv_car_direction.setText(text1);
    }

    Handler handler = new Handler();

    private void setPointDirection(float point) {
        // The dial turns opposite to the heading: a heading of 30 rotates it by -30.
        myview.setRotateDegree(-point);
    }

    private void setCarDirection(float point) {

        // Second dial: a heading of 30 rotates it by -300, the same turn as +60.
        myview1.setRotateDegree(-(270 + point));

        // The branches below put the marker at 270 - point degrees clockwise from the top, so the
        // heading is turned by the bearing: the marker then lies at bearing - heading, towards the car.
        point = ((point + 270 - bearing) % 360 + 360) % 360;
        // point is now in [0, 360); for example, heading 30 with bearing 90 gives 210. x only
        // picks the branch, and the offsets use the fractional point.
        int x = (int) point;

        // Half the value from getViewWithd serves as both centre coordinates and as the radius for
        // a distance of 1000, so the view is treated as square.
        int width = carLocationView.getViewWithd()/2;

        float outside_x = width;
        float outside_y = width;
        // Every branch works out to x = width - cos(point)·width·distance/1000 and y = width +
        // sin(point)·width·distance/1000, with screen y growing downward. distance is not capped,
        // so above 1000 the marker lies beyond the radius.
        if (x >= 0 && x < 90) {
            // Example: point 90, width 100, distance 500 gives z = -90, cos 0 and sin -1. So x
            // stays 100 and y = 100 + 50 = 150, halfway down from the centre.
            float z = point - 180;
            outside_x = (float) (outside_x + (Math.cos(Math.toRadians(z))
                    * width * distance) / 1000);
            outside_y = (float) (outside_y - (Math.sin(Math.toRadians(z))
                    * width * distance) / 1000);
            MyLog.out("------>1");
        } else if (90 <= x && x < 180) {
            float z = point - 180;
            outside_x = (float) (outside_x + (Math.cos(Math.toRadians(z))
                    * width * distance) / 1000);
            outside_y = (float) (outside_y - (Math.sin(Math.toRadians(z))
                    * width * distance) / 1000);
            MyLog.out("------>2");
        } else if (180 <= x && x < 270) {
            // z = point - 360, which gives the same cos and sin as point itself. The
            // subtraction and addition signs here differ from the first two branches.
            float z = point - 180 - 180;
            outside_x = (float) (outside_x - (Math.cos(Math.toRadians(z))
                    * width * distance) / 1000);
            outside_y = (float) (outside_y + (Math.sin(Math.toRadians(z))
                    * width * distance) / 1000);
            MyLog.out("------>3");
        } else {
            float z = 360 - point - 180;
            outside_x = (float) (outside_x + (Math.cos(Math.toRadians(z))
                    * width * distance) / 1000);
            outside_y = (float) (outside_y + (Math.sin(Math.toRadians(z))
                    * width * distance) / 1000);
            MyLog.out("------>4");
        }
        MyLog.out("point=" + point + " " + outside_x + "," + outside_y);
        // Set on each heading change, using whatever distance and bearing initCar or the last fix
        // left behind.
        carLocationView.setOutSideLocation(outside_x, outside_y);
    }

    /**
     * Bearing from one point to another, in degrees clockwise from north; a flat approximation,
     * close enough at the short range this screen is for.
     */
    private static float getBearing(LatLng from, LatLng to) {
        // The longitude difference is scaled by cos(latitude) to match latitude degrees, and
        // atan2(east, north) gives -180..180 clockwise from north. A car due west gives -90, which
        // setCarDirection wraps into 0..360; identical points give atan2(0, 0) = 0.
        double east = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        return (float) Math.toDegrees(Math.atan2(east, to.latitude - from.latitude));
    }

    private void finishAction() {
        // Stops the sweep animation before finishing; both the title back text and the back key
        // come here.
        img_scan.clearAnimation();
        ActivityUtil.finish(getActivity());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_true = false;
        switch (keyCode) {
        // Back is consumed here so the screen closes through finishAction rather than the default
        // handling.
        case KeyEvent.KEYCODE_BACK:
            finishAction();
            is_true = true;
            break;
        default:
            is_true = super.onKeyDown(keyCode, event);
            break;
        }

        return is_true;
    }

    @Override
    protected void onDestroy() {
        // Stops stream ID 1, then frees the pool before super.onDestroy; pool must not be used
        // after release.
        pool.stop(1);
        pool.release();
        super.onDestroy();
    }

}
