/*
 * Shows a remote-control screen for the first car in the app's OBD car list. It loads the car's
 * location, then its defend, oil, battery and ACC states, and lets the user arm or disarm the car
 * after entering a password. The calls form a chain: onCreate calls getCarCurrentPlace, whose
 * success calls carControlStatus. A tap on the toggle opens a password dialog, validateCNTPwd
 * checks the password over HTTP, and setDefend then sends the command over a socket on a worker
 * thread. The field my_switch is shared by these steps: it starts at 3 so taps are ignored until a
 * status is known, then moves between 1 and 2. A "16" status code in any of the three HTTP replies
 * sends the user to login and closes the screen.
 */
package com.fenvarex.obd.app.longdiscontrol;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.EditTextDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.HttpSocketUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程操控页面
 */
public class LongDisControlActivity extends BaseActivity {

    /**
     * Toggle image the user taps to arm or disarm; its click listener in onCreate reads my_switch
     * to pick the direction.
     */
    private ImageView img_fortify_tb;
    /**
     * 位置
     */
    private TextView tv_address;
    /**
     * 电源
     */
    private ImageView img_elect;
    /**
     * 汽油
     */
    private ImageView img_oil;

    /**
     * 设防解防状态
     */
    private ImageView img_fortify;
    /**
     * 电源状态
     */
    private ImageView img_status_elec;
    /**
     * 汽油状态
     */
    private ImageView img_status_oil;

    /**
     * Text views paired with the images above; they are recolored with text_color[0] for the on or
     * armed state and text_color[1] otherwise.
     */
    private TextView tv_oil;
    private TextView tv_elect;
    private TextView tv_status_oil;
    private TextView tv_fortify;
    private TextView tv_status_elec;
    /**
     * PLACE value from the location reply, passed to the map screen as the "place" extra; it stays
     * null if the reply had no NAME.
     */
    private String PLACE = null;

    /**
     * Car picture chosen by ACC_STATUS: "1" picks index 1, anything else picks index 0.
     */
    private int[] bgs = {R.drawable.img_longdis_car_1,
            R.drawable.img_longdis_car_2};

    /**
     * 汽油和电源按钮背景
     */
    private int[] img_bgs = {R.drawable.img_long_ctrl_on, R.drawable.img_long_ctrl_off};

    /**
     * 汽油状态图标背景
     */
    private int[] bg_state_oil = {R.drawable.img_contrl_14, R.drawable.img_contrl_04};
    /**
     * 设防按钮边框
     */
    private int[] bg_state_contrl = {R.drawable.img_contrl_11, R.drawable.img_contrl_01};
    /**
     * 电源按钮边框
     */
    private int[] bg_state_ecl = {R.drawable.img_contrl_15, R.drawable.img_contrl_05};

    /**
     * Toggle images for img_fortify_tb: index 0 when armed (my_switch 1), index 1 when disarmed
     * (my_switch 2). The other two-element image arrays above follow the same rule, 0 for on and 1
     * for off.
     */
    private int[] bg_state_on = {R.drawable.is_default_y, R.drawable.is_default_n};
    /**
     * Filled in onCreate: index 0 is the highlight green, index 1 the normal text color from
     * resources. Both are set before getCarCurrentPlace starts the requests whose replies read
     * them.
     */
    private int[] text_color = new int[2];
    boolean issuccess;
    /**
     * Tag given to the carControlStatus request and cancelled in onDestroy.
     */
    private String tag = LongDisControlActivity.class.getName();
    /**
     * 判断开关是否可以点击
     * 1 表示设防状态 2 表示解防状态 3表示初始化状态
     */
    private int my_switch = 3;
    /**
     * Socket opcodes indexed by setDefend's code: 0 sends "setDefend" to arm, 1 sends
     * "releaseDefend" to disarm.
     */
    private String[] Opt = {"setDefend", "releaseDefend"};
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * setDefend's worker thread run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_dis_control);
        initTitleMenuLeft("远程监控", null);
        text_color[0] = Color.parseColor("#53bb61");
        text_color[1] = getResources().getColor(R.color.text_nomal_color);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // Kept hidden until a location reply includes a NAME.
        tv_address.setVisibility(View.INVISIBLE);
        img_fortify_tb = (ImageView) findViewById(R.id.img_fortify_tb);
        img_oil = (ImageView) findViewById(R.id.img_oil);
        img_elect = (ImageView) findViewById(R.id.img_elect);
        img_status_oil = (ImageView) findViewById(R.id.img_status_oil);
        img_fortify = (ImageView) findViewById(R.id.img_fortify);
        img_status_elec = (ImageView) findViewById(R.id.img_status_elec);
        tv_oil = (TextView) findViewById(R.id.tv_oil);
        tv_elect = (TextView) findViewById(R.id.tv_elect);
        tv_status_oil = (TextView) findViewById(R.id.tv_status_oil);
        tv_fortify = (TextView) findViewById(R.id.tv_fortify);
        tv_status_elec = (TextView) findViewById(R.id.tv_status_elec);
        // Starts the load chain; the toggle listener set below does nothing until a status reply
        // changes my_switch from 3.
        getCarCurrentPlace();
        img_fortify_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 means no defend status has arrived yet, so taps are ignored.
                if (my_switch != 3) {
                    // Disarmed (2) passes false and armed (1) passes true. Trace: my_switch 1
                    // gives isOpen true, validateCNTPwd then calls setDefend(1), and the opcode
                    // sent is "releaseDefend".
                    if (my_switch == 2) {
                        mySwitchAction(false);
                    } else {
                        mySwitchAction(true);
                    }
                }
            }
        });
    }

    /**
     * 处理开关点击事件的动作
     * @param isOpen
     */
    private void mySwitchAction(final boolean isOpen) {
        // An empty entry only shows a toast and leaves the dialog open. A non-empty one closes the
        // dialog and starts the server-side password check, carrying the direction captured in
        // isOpen.
        EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance("请输入密码", new EditTextDialogFragment.OnDialogCallBackListener() {
            @Override
            public void onConfirm(DialogFragment dialog, EditText edt_notice_content) {
                if (TextUtils.isEmpty(edt_notice_content.getText())) {
                    showToastMsg("请输入密码");
                } else {
                    dialog.dismiss();
                    validateCNTPwd(edt_notice_content.getText().toString(), isOpen);
                }
            }

            @Override
            public void onCancle(DialogFragment dialog) {
                dialog.dismiss();
            }
        });

        dialogFragment.setTitle("请输入密码");
        dialogFragment.setcontent("");
        // Masks the typed password.
        dialogFragment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogFragment.show(getSupportFragmentManager(), EditTextDialogFragment.class.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by this tag; the requests in getCarCurrentPlace and
        // validateCNTPwd are sent with null and url as their last argument instead.
        VolleyUtil.cancle(tag);
    }

    /**
     * 获取车辆当前位置
     */
    private void getCarCurrentPlace() {
        // Without a logged-in user the screen ends at once and no request is sent.
        LoginUserBean info = getUserInfo();
        if (info == null) {
            showToastMsg("请先登录");
            move2Login();
            finish();
        } else {
            showProgressDialog();
            String url = Constant.URL_GETCARCURRENTPLACE;
            Map<String, Object> map = new HashMap<>(4);

            map.put("userid", info.getUSER_ID());
            map.put("licensekey", info.getLICENSE_KEY());
            // Assumes the car list holds at least one car; only the first is used here and in the
            // other requests.
            map.put("carinfoid", MyApplication.getInstance().getObdCars().get(0).getCAR_ID());
            map.put("needPlaceName", "need");
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    MyLog.out(t.toString());
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        // On "1" the location part is optional: without NAME the address stays
                        // hidden and PLACE stays null.
                        if ("1".equals(STATUS_CODE)) {
                            if (t.has("NAME")) {
                                tv_address.setText(t.getString("NAME"));
                                tv_address.setOnClickListener(listener);
                                tv_address.setVisibility(View.VISIBLE);
                                PLACE = t.getString("PLACE");
                            }
                            // Chains to the status request and returns without dismissing the
                            // progress dialog, so it stays up until carControlStatus's reply
                            // dismisses it.
                            carControlStatus(info);
                            return;
                        } else if ("16".equals(STATUS_CODE)) {//登陆标识过期
                            dissProgressDialog();
                            showLoginKeyRunOutMsg();
                            move2Login();
                            finish();
                            return;
                        }

                        // is_success is never set true in this method, so any code other than "1"
                        // or "16" shows RESULT_MSG.
                        if (!is_success) {
                            String RESULT_MSG = t.getString("RESULT_MSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after the error toast or an exception, closing the dialog that was
                    // shown before the request.
                    dissProgressDialog();
                }

                @Override
                public void onFail(VolleyError error) {
                    dissProgressDialog();
                    showToastMsg(getResources().getString(R.string.network_exception));
                }
            }, null);
        }
    }

    /**
     * Applies the armed look with my_switch 1 when true, or the disarmed look with 2 when false;
     * setDefend's callback repeats the same steps inline.
     */
    private void setDefendStatus(boolean isOpen) {
        if (isOpen) {
            img_fortify_tb.setImageResource(bg_state_on[0]);
            img_fortify.setImageResource(bg_state_contrl[0]);
            tv_fortify.setTextColor(text_color[0]);
            my_switch = 1;
        } else {
            img_fortify.setImageResource(bg_state_contrl[1]);
            img_fortify_tb.setImageResource(bg_state_on[1]);
            tv_fortify.setTextColor(text_color[1]);
            my_switch = 2;
        }
    }

    /**
     * 获取远程操控车辆状态
     *
     * @param info
     */
    private void carControlStatus(LoginUserBean info) {
        String url = Constant.URL_CARCONTROLSTATUS;
        Map<String, Object> map = new HashMap<>();
        map.put("userid", info.getUSER_ID());
        map.put("licensekey", info.getLICENSE_KEY());
        map.put("obdId", MyApplication.getInstance().getObdCars().get(0).getOBD());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());

                // Dismissed before parsing because this is the last request of the load chain.
                dissProgressDialog();
                try {

                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        Gson gson = new Gson();
                        // Re-reads the whole reply as a flat string map so each status can be
                        // compared with "1". A missing key gives null and so falls to the "off"
                        // branch.
                        Map<String, String> map = gson.fromJson(t.toString(), new TypeToken<Map<String, String>>() {
                        }.getType());
                        //判断 设防状态
                        if ("1".equals(map.get("DEFEND_STATUS"))) {
                            setDefendStatus(true);
                        } else {
                            setDefendStatus(false);
                        }
                        if ("1".equals(map.get("OIL_STATUS"))) {
                            img_oil.setImageResource(img_bgs[0]);
                            tv_oil.setText("ON");
                            tv_oil.setTextColor(text_color[0]);
                            tv_status_oil.setTextColor(text_color[0]);
                            img_status_oil.setImageResource(bg_state_oil[0]);
                        } else {
                            // The off branch resets only the button image and its text;
                            // tv_status_oil and img_status_oil keep whatever look they had, while
                            // the battery branch below resets both of its status views.
                            img_oil.setImageResource(img_bgs[1]);
                            tv_oil.setText("OFF");
                            tv_oil.setTextColor(text_color[1]);
                        }
                        if ("1".equals(map.get("BATTERY_STATUS"))) {
                            img_elect.setImageResource(img_bgs[0]);
                            tv_elect.setText("ON");
                            tv_elect.setTextColor(text_color[0]);
                            img_status_elec.setImageResource(bg_state_ecl[0]);
                            tv_status_elec.setTextColor(text_color[0]);
                        } else {
                            img_elect.setImageResource(img_bgs[1]);
                            tv_elect.setText("OFF");
                            tv_elect.setTextColor(text_color[1]);
                            img_status_elec.setImageResource(bg_state_ecl[1]);
                            tv_status_elec.setTextColor(text_color[1]);
                        }
                        //设置车辆显示图标
                        ImageView img_img_longdis_car = (ImageView) findViewById(R.id.img_img_longdis_car);
                        // "1" shows bgs[1] and anything else, including a missing key, shows
                        // bgs[0].
                        if ("1".equals(map.get("ACC_STATUS"))) {
                            img_img_longdis_car.setImageResource(bgs[1]);
                        } else {
                            img_img_longdis_car.setImageResource(bgs[0]);
                        }

                    } else if ("16".equals(STATUS_CODE)) {//登陆标识过期
                        showToastMsg("帐号异常，请重新登录");
                        // On an expired login this handler shows its own toast and calls
                        // move2Login(true), while the other handlers use showLoginKeyRunOutMsg and
                        // move2Login().
                        move2Login(true);
                        finish();
                        return;
                    }
                    if (!is_success) {
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    dissProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Unlike getCarCurrentPlace, a network failure here shows the no-network view
                // instead of a toast.
                showNoNetwork();
            }
        }, tag);


    }

    /**
     * Checks the control password on the server before any command is sent. Only a "1" reply
     * reaches setDefend, with isOpen true mapped to code 1 (disarm) and false to code 0 (arm).
     */
    private void validateCNTPwd(String password, final boolean isOpen) {
        final LoginUserBean user = getUserInfo();
        if (user == null) {

            showLoginKeyRunOutMsg();
            move2Login();
            finish();

        } else {
            showProgressDialog();
            CarsBean carBean = MyApplication.getInstance().getObdCars().get(0);
            String url = Constant.URL_VALIDATECNTPWD;
            Map<String, Object> map = new HashMap<>();
            // This endpoint takes upper-case parameter names, unlike the other requests in this
            // class.
            map.put("USER_ID", user.getUSER_ID());
            map.put("LICENSE_KEY", user.getLICENSE_KEY());
            map.put("OBD_ID", carBean.getOBD());
            map.put("PASSWORD", password);

            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            if (isOpen) {
                                // The progress dialog is left open here; setDefend dismisses it
                                // once the socket reply has been handled.
                                setDefend(1);
                            } else {
                                setDefend(0);
                            }

                        } else if ("16".equals(STATUS_CODE)) {//登陆标识过期
                            dissProgressDialog();
                            showLoginKeyRunOutMsg();
                            move2Login();
                            finish();
                            return;
                        }

                        // Wrong password or other refusal: closes the dialog and shows the
                        // server's RESULT_MSG, leaving the toggle unchanged.
                        if (!is_success) {
                            dissProgressDialog();
                            String RESULT_MSG = t.getString("RESULT_MSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {
                        // A missing STATUS_CODE or RESULT_MSG lands here and is reported as a
                        // network error.
                        showToastMsg("网络异常");
                        dissProgressDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    showNoNetwork();
                }
            }, url);
        }
    }


    //做设防解防动作
    private void setDefend(final int code) {
        // The socket call blocks, so it runs on a new thread; all view work is posted back through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginUserBean user = getUserInfo();
                    CarsBean carBean = MyApplication.getInstance().getObdCars().get(0);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid", user.getUSER_ID());
                    jsonObject.put("obdId", carBean.getOBD());
                    jsonObject.put("licensekey", user.getLICENSE_KEY());
                    // code indexes Opt, so only 0 or 1 is valid.
                    jsonObject.put("opcode", Opt[code]);

                    // Blocking request with 10 * 1000 as its last argument; the returned string is
                    // captured for the UI runnable.
                    final String response = HttpSocketUtil.getDataBySocket(Constant.CARNT_SOCKET_HOST_NEW, Constant.CARNT_SOCKET_PROT, jsonObject, 10 * 1000);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dissProgressDialog();
                            try {
                                // A null or empty reply shows a retry toast and leaves the toggle
                                // and my_switch as they were.
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int statusCode = jsonObject.getInt("STATUS_CODE");
                                    if (statusCode == 1) {
                                        // Code 0 sent the arm opcode, so success shows the armed
                                        // state with my_switch 1; code 1 shows the disarmed state
                                        // with my_switch 2, the same results setDefendStatus
                                        // gives.
                                        if (code == 0) {
                                            showToastMsg("您的爱车已经成功设防。");
                                            img_fortify_tb.setImageResource(bg_state_on[0]);
                                            img_fortify.setImageResource(bg_state_contrl[0]);
                                            tv_fortify.setTextColor(text_color[0]);
                                            my_switch = 1;
                                        } else {
                                            showToastMsg("您的爱车已经成功撤防。");
                                            my_switch = 2;
                                            img_fortify_tb.setImageResource(bg_state_on[1]);
                                            img_fortify.setImageResource(bg_state_contrl[1]);
                                            tv_fortify.setTextColor(text_color[1]);
                                        }

                                    } else {
                                        // On a non-1 code the server's message is shown when
                                        // present, otherwise a generic retry toast.
                                        if (jsonObject.has("RESULT_MSG")) {
                                            String RESULT_MSG = jsonObject.getString("RESULT_MSG");
                                            showToastMsg(RESULT_MSG);
                                        }else {
                                            showToastMsg("网络原因，请重试");
                                        }

                                    }
                                } else {
                                    showToastMsg("网络不佳，请重试");
                                }
                            } catch (Exception e) {
                                // Catches a malformed reply or a missing STATUS_CODE; the dialog
                                // was already dismissed above.
                                showToastMsg("网络原因，请重试");
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Only errors while building the request JSON land here. Nothing is posted in
                    // that case, so the dialog is dismissed here instead.
                    dissProgressDialog();
                }
            }
        }).start();


    }

    /**
     * Attached to tv_address only when the location reply had a NAME. It opens the map screen and
     * passes PLACE as the "place" extra.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks the view id, so the listener only acts on taps on tv_address.
            if (v.getId() == R.id.tv_address) {
                    /*以地图查看地址*/
                Intent intent = new Intent(getActivity(), LongDisControlMapActivity.class);
                    /*设置地址*/
                intent.putExtra("place", PLACE);
                ActivityUtil.startnewActivity(getActivity(), intent);
            }
        }
    };

}
