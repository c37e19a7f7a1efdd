/*
 * Lets a user who forgot the password ask the server to text a verification code for a username,
 * then checks that code with the server before opening ResetPasswordActivity. Every click goes
 * through one shared listener to getAuthCode or checkAuthCode. Each of these posts the form
 * through VolleyUtil and reads STATUS_CODE from the JSON reply, where "1" means success. A
 * successful code request restarts a 30-second countdown on the button, driven by a Handler that
 * keeps re-posting myRunnable. The count field is shared by that runnable, the response callback
 * and onDestroy. When the reset screen returns RESULT_OK for REQUEST_CODE, this screen closes as
 * well.
 */
package com.fenvarex.obd.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText edt_username;
    private EditText edt_auth_code;
    private Button btn_get_auth_code;
    /**
     * Seconds left in the resend countdown. The success callback sets it back to 30, each tick of
     * myRunnable lowers it by one, and onDestroy zeroes it.
     */
    private int count = 30;
    private Handler handler = new Handler();
    // Counts down the resend delay on the button once per second
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 30, the first tick shows 29 and the thirtieth tick shows 0. The next
            // tick finds count at 0, restores the original label and schedules nothing more, so
            // the countdown stops by itself.
            if (count > 0) {
                count--;
                btn_get_auth_code.setText(count + "秒后可重发");
                // removeCallbacks drops every queued copy of this runnable before one new copy is
                // posted. So if a second successful request posts it again, the two chains merge
                // into one at the next tick, and the count still falls one step per second.
                handler.removeCallbacks(myRunnable);
                handler.postDelayed(myRunnable, 1000);
            }else {
                btn_get_auth_code.setText("获取验证码");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initTitle();
        findViewById(R.id.btn_next).setOnClickListener(listener);
        btn_get_auth_code = (Button) findViewById(R.id.btn_get_auth_code);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
        btn_get_auth_code.setOnClickListener(listener);
    }

    private void initTitle() {
        TextView tv = (TextView) findViewById(R.id.tv_title_back);
        tv.setText("忘记密码");
        tv.setOnClickListener(listener);
    }

    /**
     * One listener serves the code button, the next button and the title back label. A click from
     * any other id falls through the switch and does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_get_auth_code:
                    getAuthCode();
                    break;
                case R.id.btn_next:
                    checkAuthCode();
                    break;
                case R.id.tv_title_back:
                    // The soft keyboard is hidden before the screen finishes, so it does not stay
                    // open over the previous screen.
                    SystemUtil.hideSoftInput(ForgetPasswordActivity.this, v.getApplicationWindowToken());
                    ActivityUtil.finish(ForgetPasswordActivity.this);
                    break;
            }
        }
    };

    private void getAuthCode() {
        // Only the username is checked here; the button is still clickable while the countdown
        // runs.
        if (edt_username.length() <= 0) {
            showToastMsg("请输入用户名");
        } else {
            String url = Constant.URL_GETVERIFYCODEBYUSERNAME;
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            map.put("USERNAME", edt_username.getText().toString());
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    // The dialog is dismissed before parsing, so it closes even if the reply lacks
                    // a key and a JSONException is thrown.
                    dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            // The count is reset and the runnable posted at once, so the button
                            // shows 29 right away and then counts down once a second.
                            count = 30;
                            handler.post(myRunnable);
                            MyApplication.showToast("短信已经下发,请注意查收验证码");
                        }
                        else if ("0".equals(STATUS_CODE)) {
                        } else if ("2".equals(STATUS_CODE)) {
                        } else if ("15".equals(STATUS_CODE)) {
                        }
                        // Any status other than "1" shows the server's RESULT_MSG. If STATUS_CODE
                        // or RESULT_MSG is missing, the JSONException is only printed and no toast
                        // appears.
                        if (!is_success) {
                            String RESULT_MSG = t.getString("RESULT_MSG");
                            MyApplication.showToast(RESULT_MSG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    dissProgressDialog();
                    showToastMsg("网络异常,请重试");
                }
            }, null);
        }
    }

    /**
     * Both fields must be non-empty before the code is sent for checking.
     */
    private void checkAuthCode() {
        if (edt_username.length() == 0) {
            showToastMsg("请输入用户名");
        } else if (edt_auth_code.length() <= 0) {
            showToastMsg("请输入验证码");
        } else {
            showProgressDialog();
            String url = Constant.URL_CHECKVERIFYCODEBYUSERNAME;
            Map<String, Object> map = new HashMap<>();
            map.put("USERNAME", edt_username.getText().toString());
            map.put("VERIFY_CODE", edt_auth_code.getText().toString());
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            // The code passed to the reset screen is the VERIFY_CODE returned in
                            // the reply, not the text typed in the field.
                            String VERIFY_CODE = t.getString("VERIFY_CODE");
                            Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                            intent.putExtra("username", edt_username.getText().toString());
                            intent.putExtra("verify_code", VERIFY_CODE);
                            // The screen is started for a result with REQUEST_CODE so that
                            // onActivityResult can close this screen once the reset succeeds.
                            ActivityUtil.startnewActivityForResult(getActivity(), intent, REQUEST_CODE);
                        }
                        if (!is_success) {
                            String RESULT_MSG = t.getString("RESULT_MSG");
                            MyApplication.showToast(RESULT_MSG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    dissProgressDialog();
                    showToastMsg(getString(R.string.network_exception));
                }
            }, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 1001 closes this screen. If the user backs out
        // of the reset screen, this one stays open and they can try again.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE){
            finish();
        }
    }

    private final static int REQUEST_CODE = 1001;

    @Override
    protected void onDestroy() {
        // Zeroing count and removing the queued runnable stops the countdown, so no tick updates
        // the button after the activity is destroyed.
        count = 0;
        handler.removeCallbacks(myRunnable);
        super.onDestroy();
    }
}
