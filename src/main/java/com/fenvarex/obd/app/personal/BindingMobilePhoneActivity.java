/*
 * Changes the login user's phone number in two server calls. getVerifyCode asks for an SMS code
 * for the new number, and updateUserPhone sends the number with that code. Both calls first
 * require a stored user and a valid new number from checkPhone. After a successful code request, a
 * Runnable on the handler counts the button down from 60. While count is below 60, further code
 * requests are blocked. On success the new number goes into the stored login user and the screen
 * closes.
 */
package com.fenvarex.obd.app.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.PhoneUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更换绑定手机: the current number comes in the "tel" extra; the new one is confirmed by an SMS
 * code and then stored in the login user.
 */
public class BindingMobilePhoneActivity extends BaseActivity {
    private Button btn_getregverifycode;
    private TextView edt_old_tel;
    private EditText edt_new_tel, edt_auth_code;
    /**
     * Created together with the activity on its main thread, so the countdown posts update the
     * button on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 60 means no countdown is running.
     */
    private int count = 60;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    updateUserPhone();
                    break;
                case R.id.btn_getregverifycode:
                    // Any value below 60 means a countdown is active, so no second SMS is
                    // requested until it ends.
                    if (count < 60) {
                        showToastMsg("验证码已发送,请注意查收");
                        break;
                    }
                    getVerifyCode();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mobile_phone);
        initTitleMenuLeft("更换手机号", null);
        edt_old_tel = (TextView) findViewById(R.id.edt_old_tel);
        edt_new_tel = (EditText) findViewById(R.id.edt_new_tel);
        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
        btn_getregverifycode = (Button) findViewById(R.id.btn_getregverifycode);
        btn_getregverifycode.setOnClickListener(listener);
        findViewById(R.id.btn_ok).setOnClickListener(listener);
        // The current number is only displayed; checkPhone compares the new number against this
        // text.
        edt_old_tel.setText(getIntent().getStringExtra("tel"));
    }

    /**
     * The new number must be a mobile number and differ from the current one.
     */
    private boolean checkPhone() {
        // Read from the field on each check; both server calls read it again afterwards.
        String phone = edt_new_tel.getText().toString();
        if (!PhoneUtil.isMobile(phone)) {
            showToastMsg("请输入正确的手机号码");
            return false;
        } else if (phone.equals(edt_old_tel.getText().toString())) {
            showToastMsg("新手机号与原手机号相同");
            return false;
        }
        return true;
    }

    //获取验证码
    private void getVerifyCode() {
        // Without a stored user the screen goes to login; the number is checked only after that.
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        } else if (!checkPhone()) {
            // checkPhone has already shown the reason.
            return;
        }
        showProgressDialog();
        String url = Constant.URL_GETVERIFYCODE1;
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("PHONE", edt_new_tel.getText().toString());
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
                        // Reset before posting. The first run shows 等待60秒 and sets count to 59,
                        // which from then on blocks repeat requests.
                        count = 60;
                        // Only a successful send starts the countdown; a failed send leaves the
                        // button free for another try.
                        handler.post(runnable);
                        showToastMsg("短信已经下发,请注意查收验证码");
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

    /**
     * Shows the seconds left once per second; at 0 the button takes requests again.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // At 0 the label is restored and count returns to 60, which allows requests again; no
            // further post is made, so the chain stops.
            if (count == 0) {
                btn_getregverifycode.setText("获取验证码");
                count = 60;
            } else {
                // Each run shows the current value, then decrements it. Counts 60 down to 1 take
                // 60 runs, and the run at 0 ends the wait about 60 seconds after it began.
                btn_getregverifycode.setText("等待" + count + "秒");
                count--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void updateUserPhone() {
        // Final so the success callback can update this same user object.
        final LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        } else if (!checkPhone()) {
            return;
        } else if (TextUtils.isEmpty(edt_auth_code.getText())) {
            showToastMsg("请输入验证码");
            return;
        }
        showProgressDialog();
        String url = Constant.URL_UPDATEUSERPHONE;
        // Captured once, so the number stored on success is the one that was sent even if the
        // field changes while waiting.
        final String phone = edt_new_tel.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("PHONE", phone);
        map.put("VERIFY_CODE", edt_auth_code.getText().toString());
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
                        // PersonalMsgActivity shows TEL from the stored user when it resumes.
                        user.setTEL(phone);
                        MyApplication.getInstance().setLoginUserInfo(user);
                        showToastMsg("修改成功");
                        // Closes only on success; on failure the user stays and can correct the
                        // input.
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
        // Removes pending countdown posts so the runnable does not touch the button after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
