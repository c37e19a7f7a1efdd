/*
 * Lets the user reset the password of the device whose ID arrives in the "obd_id" intent extra,
 * using a code sent by the server. onCreate shows that ID in a read-only field and routes both
 * buttons through one listener. The get-code button posts a code request; a reply of "1" starts
 * the runnable countdown, and while it runs the button only shows a toast. The OK button checks
 * the code and both password fields, then posts them; a reply of "1" returns RESULT_OK and closes
 * the screen. In both requests, status "16" sends the user back to login, and any other status
 * shows the server's RESULT_MSG.
 */
package com.fenvarex.obd.app.mycars;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetCntPasswordActivity extends BaseActivity {
    private Button btn_getregverifycode;
    /**
     * Only shows the ID; the user cannot type in it, so its text stays the intent value set in
     * onCreate.
     */
    private TextView edt_register_phone;
    private EditText edt_auth_code, edt_passwrod, edt_passwrod2;
    /**
     * Holds the intent extra; an absent extra makes it null, and the field set from it then shows
     * empty text, which the empty check in getVerifyCodeByCNT rejects.
     */
    private String OBD_ID = "";
    private Handler handler = new Handler();
    /**
     * Seconds left before another code may be requested; 60 means no countdown is running. The
     * listener and the runnable both read and write it.
     */
    private int count = 60;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    updateNewPwdByCNT();
                    break;
                case R.id.btn_getregverifycode:
                    // While the countdown runs, count is 59 or less after its first tick, so a
                    // second request is refused with a toast until it returns to 60.
                    if (count < 60) {
                        showToastMsg("验证码已发送,请注意查收");
                        break;
                    }
                    getVerifyCodeByCNT();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_cnt_password);
        initTitleMenuLeft("忘记CNT密码", null);
        OBD_ID = getIntent().getStringExtra("obd_id");
        btn_getregverifycode = (Button) findViewById(R.id.btn_getregverifycode);
        btn_getregverifycode.setOnClickListener(listener);
        edt_register_phone = (TextView) findViewById(R.id.edt_register_phone);
        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
        edt_passwrod = (EditText) findViewById(R.id.edt_passwrod);
        edt_passwrod2 = (EditText) findViewById(R.id.edt_passwrod2);
        findViewById(R.id.btn_ok).setOnClickListener(listener);
        edt_register_phone.setText(OBD_ID);
    }

    //获取验证码
    public void getVerifyCodeByCNT() {
        LoginUserBean user = getUserInfo();
        count = 60;
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        } else if (TextUtils.isEmpty(edt_register_phone.getText())) {
            showToastMsg("请输入硬件序列号");
            return;
        } else if (edt_register_phone.length() != 10) {
            showToastMsg("cnt号码长度为10位");
            return;
        }
        String url = Constant.URL_GETVERIFYCODEBYCNT;
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("OBD_ID", OBD_ID);
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                MyLog.out(response.toString());
                dissProgressDialog();
                try {
                    // getString throws if the key is missing; the catch below logs it and nothing
                    // else happens.
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        // Starts the countdown from 60. The runnable shows "等待60秒", then ticks
                        // down once per second until it reaches 0. A countdown already started by
                        // an earlier answer is dropped, so it never ticks twice per second.
                        count = 60;
                        handler.removeCallbacks(runnable);
                        handler.post(runnable);
                    } else if ("16".equals(STATUS_CODE)) {
                        showLoginKeyRunOutMsg();
                        move2Login();
                        finish();
                        return;
                    }
                    if (!is_success) {
                        // Any status other than "1" or "16" shows the server's own message, so its
                        // wording comes from the response.
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    dissProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure shows the no-network notice, and count stays at 60, so the
                // button can be pressed again at once.
                showNoNetwork();
            }
        }, url);
    }

    /**
     * Each run shows the seconds left and posts itself again one second later. Tracing from 60:
     * the text shows 60, 59 … 1 over sixty runs; the next run sees 0, restores the button text and
     * sets count back to 60, which unlocks the listener.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                btn_getregverifycode.setText("获取验证码");
                count = 60;
            } else {
                btn_getregverifycode.setText("等待" + count + "秒");
                count--;
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Requires a logged-in user, a non-empty code, two non-empty passwords of at least 6
     * characters, and matching entries; the first check that fails shows its toast and stops.
     */
    private void updateNewPwdByCNT() {
        String url = Constant.URL_UPDATENEWPWDBYCNT;
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        } else if (TextUtils.isEmpty(edt_auth_code.getText())) {
            showToastMsg("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(edt_passwrod.getText()) || TextUtils.isEmpty(edt_passwrod2.getText())) {
            showToastMsg("请输入密码");
            return;
        } else if (edt_passwrod.length() < 6) {
            showToastMsg("密码长度不小于6");
            return;
        } else if (!TextUtils.equals(edt_passwrod.getText(), edt_passwrod2.getText())) {
            showToastMsg("两次密码输入不一致");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        // Sends the field text, which onCreate filled from the same intent extra.
        map.put("OBD_ID", edt_register_phone.getText().toString());
        map.put("VERIFY_CODE", edt_auth_code.getText().toString());
        map.put("PASSWORD", edt_passwrod.getText().toString());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                MyLog.out(response.toString());
                dissProgressDialog();
                try {
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        // RESULT_OK lets the calling screen know the password was reset.
                        setResult(RESULT_OK);
                        ActivityUtil.finish(getActivity());
                    } else if ("16".equals(STATUS_CODE)) {
                        showLoginKeyRunOutMsg();
                        move2Login();
                        finish();
                        return;
                    }
                    if (!is_success) {
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so the runnable does not touch the button after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
