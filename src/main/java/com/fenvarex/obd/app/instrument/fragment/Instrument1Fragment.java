/*
 * Drives a four-needle dashboard from Instrument1Bean readings: speed, water temperature, fuel
 * level and engine speed each rotate an ImageView needle, while mileage, consumption and range
 * appear as text in a custom font. onActivityCreated measures the needle images, parks them at
 * their zero angles and loads the engine sound. Each later setData call switches the warning icons
 * by ignition state and hands each reading to a StartAction method. Those methods turn a reading
 * into an angle, keep the last reading in an actionN field and call the matching instrumentN only
 * when it changed, so the needle sweeps from the old angle to the new one.
 */
package com.fenvarex.obd.app.instrument.fragment;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.instrument.bean.Instrument1Bean;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.util.MyLog;

/**
 * Instrument1Fragment
 */
public class Instrument1Fragment extends BaseDataFragment {
    private ImageView img_ins_speed, img_ins_fuel, img_ins_rotating;
    private ImageView img, img2, img3, img4;
    private TextView tv_total_km, tv_fuel_consumption, tv_endurance;

    /**
     * Index 0 is the icon shown while the ignition reports "1", index 1 the one shown otherwise;
     * the next two arrays follow the same order.
     */
    private int[] icon_ins_speed = new int[]{R.drawable.icon_ins_speed_on, R.drawable.icon_ins_speed_off};
    private int[] icon_ins_fuel = new int[]{R.drawable.icon_ins_fuel_on, R.drawable.icon_ins_fuel_off};
    private int[] icon_ins_rotating_speed = new int[]{R.drawable.icon_ins_rotating_speed_on,
            R.drawable.icon_ins_rotating_speed_off};

    private SoundPool pool;
    private Handler handler;
    private TextView tv_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread so the delayed posts in onActivityCreated and setData run
        // there.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instrument1, null);
        img = (ImageView) view.findViewById(R.id.img);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img3 = (ImageView) view.findViewById(R.id.img3);
        img4 = (ImageView) view.findViewById(R.id.img4);
        tv_total_km = (TextView) view.findViewById(R.id.tv_total_km);
        tv_fuel_consumption = (TextView) view.findViewById(R.id.tv_fuel_consumption);
        tv_endurance = (TextView) view.findViewById(R.id.tv_endurance);

        img_ins_speed = (ImageView) view.findViewById(R.id.img_ins_speed);
        img_ins_fuel = (ImageView) view.findViewById(R.id.img_ins_fuel);
        img_ins_rotating = (ImageView) view.findViewById(R.id.img_ins_rotating);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/energy.TTF");
        tv_total_km.setTypeface(typeFace);
        tv_fuel_consumption.setTypeface(typeFace);
        tv_endurance.setTypeface(typeFace);

        // A measure pass with no size limits fills getMeasuredWidth and getMeasuredHeight with the
        // images' natural sizes, which the instrumentN methods need for their pivots before the
        // first layout has run.
        measureView(img);
        measureView(img2);
        measureView(img3);
        measureView(img4);

        tv_text = (TextView) getView().findViewById(R.id.tv_text);

        // Equal start and end angles make these 200 ms animations simply hold each needle at the
        // angle a reading of 0 maps to, and fillAfter keeps it there until real data arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                instrument1(-135, -135, 200);
                instrument2(-90, -90, 200);
                instrument3(-80, -80, 200);
                instrument4(-115, -115, 200);
            }
        }, 10);

        // One stream is enough because only the engine sound is played; load returns sound ID 1
        // for the first sample, which setData plays by that number. A recreated view keeps the
        // pool, which onDestroy releases.
        if (pool == null) {
            pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            pool.load(getActivity(), R.raw.engine, 1);
        }
    }

    /**
     * Rotates the speed needle from a to b degrees about a pixel pivot at the horizontal centre
     * and 1 - 72/268 of the measured height, e.g. y = 196 on a 268 px image. clearAnimation stops
     * any sweep still running, so a new reading starts from a, the previous reading's angle,
     * rather than from where the needle was drawn.
     */
    private void instrument1(float a, float b, long time) {
        img.clearAnimation();
        float h = 72;
        float myheight = img.getMeasuredHeight() * (1 - h / (float) 268);
        RotateAnimation animation2 = new RotateAnimation(a, b, img.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img.setAnimation(animation2);
        animation2.startNow();
    }

    /**
     * Same as instrument1 with the pivot at 1 - 40/132 of the height, e.g. 92 px down a 132 px
     * image.
     */
    private void instrument2(float a, float b, long time) {
        img2.clearAnimation();
        float h = 40;
        float myheight = img2.getMeasuredHeight() * (1 - h / (float) 132);
        RotateAnimation animation2 = new RotateAnimation(a, b, img2.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img2.setAnimation(animation2);
        animation2.startNow();
    }

    /**
     * Uses the instrument2 pivot rule for the fuel needle.
     */
    private void instrument3(float a, float b, long time) {
        img3.clearAnimation();
        float h = 40;
        float myheight = img3.getMeasuredHeight() * (1 - h / (float) 132);
        RotateAnimation animation2 = new RotateAnimation(a, b, img3.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img3.setAnimation(animation2);
        animation2.startNow();
    }

    private void instrument4(float a, float b, long time) {
        img4.clearAnimation();
        float myheight = img4.getMeasuredHeight() * 0.7052239f;
        RotateAnimation animation2 = new RotateAnimation(a, b, img4.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img4.setAnimation(animation2);
        animation2.startNow();
    }

    private void measureView(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
    }

    /**
     * Last value sent to each gauge, with the water reading already shifted and clamped; starting
     * at 0 matches the parked angles, so a first reading that maps to 0 draws nothing.
     */
    private float action1 = 0;
    private float action2 = 0;
    private float action3 = 0;
    private float action4 = 0;

    /**
     * Shows the not-started toast only for the first reading without ignition in this fragment
     * instance; isFirst gates the engine sound separately, so each can fire once.
     */
    private boolean is_first = true;

    @Override
    public void setData(Object data) {
        if (data != null) {
            Instrument1Bean cbean = (Instrument1Bean) data;
            if ("1".equals(cbean.getACC())) {
                if (isFirst) {
                    isFirst = false;
                    // Played 100 ms after the first reading with ignition on, and never again
                    // while isFirst stays false.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pool.play(1, 1, 1, 0, 0, 1.0f);
                        }
                    }, 100);
                }

                img_ins_speed.setImageResource(icon_ins_speed[0]);
                img_ins_fuel.setImageResource(icon_ins_fuel[0]);
                img_ins_rotating.setImageResource(icon_ins_rotating_speed[0]);
            } else {
                if (is_first) {
                    is_first = false;
                    showToastMsg("车辆没有启动");
                }

                img_ins_speed.setImageResource(icon_ins_speed[1]);
                img_ins_fuel.setImageResource(icon_ins_fuel[1]);
                img_ins_rotating.setImageResource(icon_ins_rotating_speed[1]);
            }

            // Text is shown as received, even when the gauge below skips an empty value.
            tv_total_km.setText(cbean.getMileage());
            tv_fuel_consumption.setText(cbean.getFuelPerKilometer());
            tv_endurance.setText(cbean.getMileageCanRun());

            StartAction1(cbean.getSpeed());
            StartAction2(cbean.getWaterTemperature());
            StartAction3(cbean.getRemainingOil(), cbean.getAllOil());
            StartAction4(cbean.getEngineSpeed());
        }
    }

    /**
     * 仪表1
     */
    private void StartAction1(String value) {
        // Null or empty readings leave both the needle and action1 unchanged.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Maps 0..240 onto -135..135 degrees without clamping, e.g. 120 gives 270*120/240-135 = 0,
        // and a value above 240 turns past 135; non-numeric text throws NumberFormatException out
        // of setData.
        float f = Float.parseFloat(value);
        float total = 240;
        float angle = 270;
        if (action1 != f) {
            float a = ((angle * action1 / total) - 135);
            float b = ((angle * f / total) - 135);
            instrument1(a, b, 2000);
            action1 = f;
        }
    }

    /**
     * 仪表2
     */
    private void StartAction2(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Subtracts 70 and clamps to 0..40 before mapping onto -90..90, e.g. 90 gives f = 20 and
        // 180*20/40-90 = 0, while 60 gives f = 0 and -90.
        float small = 70;
        float total = 40;
        float angle = 180;
        float f = Float.parseFloat(value) - small;
        if (f < 0.0f) {
            f = 0;
        }
        if (f > total) {
            f = total;
        }
        // The clamped value is compared, so successive readings that clamp to the same end do not
        // restart the animation.
        if (action2 != f) {
            float a = ((angle * action2 / total) - 90);
            float b = ((angle * f / total) - 90);
            instrument2(a, b, 2000);
            action2 = f;
        }
    }

    /**
     * 仪表3
     */
    private void StartAction3(String value, String allOil) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(allOil)) {
            return;
        }
        // The angle is the remaining fraction of allOil spread over 160 degrees, e.g. 30 of 60
        // gives 160*30/60-80 = 0; the start angle a is recomputed with the current allOil.
        float f = Float.parseFloat(value);
        float total = Float.parseFloat(allOil);
        float angle = 160;
        if (action3 != f) {
            float a = ((angle * action3 / total) - 80);
            float b = ((angle * f / total) - 80);
            MyLog.out("start=" + a + " end=" + b + " f=" + f + " total=" + total);
            instrument3(a, b, 2000);
            action3 = f;
        }
    }

    /**
     * 仪表4
     */
    private void StartAction4(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        float f = Float.parseFloat(value);
        float total = 8000;
        float angle = 230;
        if (action4 != f) {
            float a = ((angle * action4 / total) - 115);
            // Maps 0..8000 to -115..115 degrees, e.g. 4000 gives 230*4000/8000-115 = 0.
            float b = ((angle * f / total) - 115);
            // Engine speed sweeps over 3000 ms, longer than the 2000 ms used by the other three
            // gauges.
            instrument4(a, b, 3000);
            action4 = f;
        }
    }

    @Override
    public void onDestroy() {
        // pool is still null if onActivityCreated never ran, hence the check before release.
        super.onDestroy();
        //释放资源
        if (pool != null) {
            pool.release();
        }
    }

    /**
     * Gates the engine sound in setData independently of is_first.
     */
    private boolean isFirst = true;

}
