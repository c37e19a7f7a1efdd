/*
 * Shows throttle opening, water temperature and intake temperature from an Instrument2Bean, each
 * as text and as a rotating needle. After onActivityCreated has measured the needle images it
 * waits 50 ms and sweeps them from -180 degrees to their zero angles. Each later setData call
 * prints the raw strings and hands them to StartAction methods. Those methods convert a reading to
 * degrees, keep it in an actionN field and animate from the previous angle only when the value
 * changed. The needle handling matches Instrument2Fragment, with other bean fields and scales.
 */
package com.fenvarex.obd.app.instrument.fragment;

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
import com.fenvarex.obd.app.instrument.bean.Instrument2Bean;
import com.fenvarex.obd.global.BaseDataFragment;

/**
 * Instrument3Fragment
 */
public class Instrument3Fragment extends BaseDataFragment {
    private Handler handler;
    private TextView tv_ins3_1, tv_ins3_2, tv_ins3_3;
    private ImageView img1, img2, img3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread for the delayed startup sweep.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instrument3, null);
        tv_ins3_1 = (TextView) view.findViewById(R.id.tv_ins3_1);
        tv_ins3_2 = (TextView) view.findViewById(R.id.tv_ins3_2);
        tv_ins3_3 = (TextView) view.findViewById(R.id.tv_ins3_3);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The needle views are found through getView, which exists only after onCreateView has
        // returned.
        img1 = (ImageView) getView().findViewById(R.id.img1);
        img2 = (ImageView) getView().findViewById(R.id.img2);
        img3 = (ImageView) getView().findViewById(R.id.img3);

        // Gives each image its natural measured size so the pivot math works before the first
        // layout.
        measureView(img1);
        measureView(img2);
        measureView(img3);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Two-second sweeps from -180 settle the needles at -90, -135 and -90, and
                // fillAfter in each instrumentN keeps them there.
                instrument1(-180, -90, 2000);
                instrument2(-180, -135, 2000);
                instrument3(-180, -90, 2000);
            }
        }, 50);
    }

    /**
     * Pivot is the horizontal centre at 0.7052239 of the measured height; clearAnimation cancels
     * any running sweep, so the new one starts from a, the previous reading's angle.
     */
    private void instrument1(float a, float b, long time) {
        img1.clearAnimation();
        float myheight = img1.getMeasuredHeight() * 0.7052239f;
        RotateAnimation animation2 = new RotateAnimation(a, b, img1.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img1.setAnimation(animation2);
        animation2.startNow();
    }

    private void instrument2(float a, float b, long time) {
        img2.clearAnimation();
        float myheight = img2.getMeasuredHeight() * 0.7052239f;
        RotateAnimation animation2 = new RotateAnimation(a, b, img2.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img2.setAnimation(animation2);
        animation2.startNow();
    }

    private void instrument3(float a, float b, long time) {
        img3.clearAnimation();
        float myheight = img3.getMeasuredHeight() * 0.7052239f;
        RotateAnimation animation2 = new RotateAnimation(a, b, img3.getMeasuredWidth() / 2,
                myheight);
        animation2.setDuration(time);
        animation2.setFillAfter(true);
        img3.setAnimation(animation2);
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
     * Initial values sit at the parked angles: 0 gives 270*0/180-90 = -90, 0 gives -135, 0 gives
     * 270*0/120-90 = -90.
     */
    private float action1 = 0;
    private float action2 = 0;
    private float action3 = 0;

    @Override
    public void setData(Object data) {

        if (data != null) {
            // Any other object type throws ClassCastException; empty values still reach the text
            // views while the gauges skip them.
            Instrument2Bean bean = (Instrument2Bean) data;
            tv_ins3_1.setText(bean.getThrottleOpeningDegree());
            tv_ins3_2.setText(bean.getWaterTemperature());
            tv_ins3_3.setText(bean.getInletTemperature());

            StartAction1(bean.getThrottleOpeningDegree());
            StartAction2(bean.getWaterTemperature());
            StartAction3(bean.getInletTemperature());

        }
    }

    /**
     * 仪表1
     */
    private void StartAction1(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Throttle opening maps 0..180 onto -90..180 degrees without clamping, e.g. 90 gives
        // 270*90/180-90 = 45; non-numeric text throws NumberFormatException.
        float f = Float.parseFloat(value);
        float total = 180;
        float angle = 270;
        if (action1 != f) {
            float a = ((angle * action1 / total) - 90);
            float b = ((angle * f / total) - 90);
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
        // Water temperature maps 0..120 onto -135..135 degrees, e.g. 60 gives 270*60/120-135 = 0.
        float f = Float.parseFloat(value);
        float total = 120;
        float angle = 270;
        if (action2 != f) {
            float a = ((angle * action2 / total) - 135);
            float b = ((angle * f / total) - 135);
            instrument2(a, b, 2000);
            action2 = f;
        }
    }

    /**
     * 仪表3
     */
    private void StartAction3(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Intake temperature maps 0..120 onto -90..180 degrees, e.g. 40 gives 270*40/120-90 = 0.
        float f = Float.parseFloat(value);
        float total = 120;
        float angle = 270;
        // A repeated reading leaves the needle where fillAfter holds it.
        if (action3 != f) {
            float a = ((angle * action3 / total) - 90);
            float b = ((angle * f / total) - 90);
            instrument3(a, b, 2000);
            action3 = f;
        }
    }

}
