/*
 * Shows three engine readings from an Instrument2Bean, engine load, battery voltage and ignition
 * angle, each as text plus a rotating needle. onActivityCreated looks up and measures the needle
 * images, then after 50 ms sweeps each needle from -180 degrees to its zero angle over two
 * seconds. setData writes the raw strings to the text views and passes each to a StartAction
 * method. That method converts the value to degrees, remembers it in an actionN field and animates
 * only when it differs from the last value.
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
 * Instrument2Fragment
 */
public class Instrument2Fragment extends BaseDataFragment {
    private Handler handler;

    private TextView tv_ins2_1, tv_ins2_2, tv_ins2_3;
    private ImageView img1, img2, img3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread so the startup post in onActivityCreated runs there.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instrument2, null);
        tv_ins2_1 = (TextView) view.findViewById(R.id.tv_ins2_1);
        tv_ins2_2 = (TextView) view.findViewById(R.id.tv_ins2_2);
        tv_ins2_3 = (TextView) view.findViewById(R.id.tv_ins2_3);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The needle views are found through getView here, once onCreateView has returned the
        // inflated layout.
        img1 = (ImageView) getView().findViewById(R.id.img1);
        img2 = (ImageView) getView().findViewById(R.id.img2);
        img3 = (ImageView) getView().findViewById(R.id.img3);
        // Measuring with no limits fills in the sizes the pivots need before the first layout.
        measureView(img1);
        measureView(img2);
        measureView(img3);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                instrument1(-180, -90, 2000);
                instrument2(-180, -135, 2000);
                instrument3(-180, -90, 2000);
            }
        }, 50);
    }

    /**
     * Rotates img1 about its horizontal centre at 0.7052239 of its measured height; clearAnimation
     * drops any running sweep, so the new one starts from a, the previous reading's angle, and
     * fillAfter holds b afterwards.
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

    /**
     * Same pivot rule as instrument1, for the voltage needle.
     */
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

    /**
     * Same pivot rule again, for the ignition-angle needle.
     */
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
     * Initial values are the readings matching the parked angles: 0 gives 270*0/180-90 = -90,
     * 0 gives -135, 0 gives 270*0/60-90 = -90.
     */
    private float action1 = 0;
    private float action2 = 0;
    private float action3 = 0;

    @Override
    public void setData(Object data) {

        if (data != null) {
            // Any other object type throws ClassCastException here; empty readings still reach the
            // text views but are skipped by the gauges.
            Instrument2Bean bean = (Instrument2Bean) data;
            tv_ins2_1.setText(bean.getEngineLoad());
            tv_ins2_2.setText(bean.getBatteryVoltage());
            tv_ins2_3.setText(bean.getFireAngle());

            StartAction1(bean.getEngineLoad());
            StartAction2(bean.getBatteryVoltage());
            StartAction3(bean.getFireAngle());

        }
    }

    /**
     * 仪表1
     */
    private void StartAction1(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Maps 0..180 onto -90..180 degrees without clamping, e.g. 60 gives 270*60/180-90 = 0.
        float f = Float.parseFloat(value);
        float total = 180;
        float angle = 270;
        // An unchanged reading skips the animation, so the needle stays where fillAfter left it.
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
    private void StartAction2(String voltage) {
        if (TextUtils.isEmpty(voltage)) {
            return;
        }
        // Maps 0..18 onto -135..135 degrees, e.g. 12 gives 270*12/18-135 = 45.
        float f = Float.parseFloat(voltage);
        float total = 18;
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
        // Maps 0..60 onto -90..180 degrees, e.g. 30 gives 270*30/60-90 = 45.
        float f = Float.parseFloat(value);
        float total = 60;
        float angle = 270;
        if (action3 != f) {
            float a = ((angle * action3 / total) - 90);
            float b = ((angle * f / total) - 90);
            instrument3(a, b, 2000);
            action3 = f;
        }
    }

}
