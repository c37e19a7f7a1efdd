/*
 * Signs the user in by posting the username and password to the sign-in URL. Whenever the screen
 * is created, it first clears the stored login info, resets the push alias with null and clears
 * the cart count. When STATUS_CODE is "1", it stores the reply and the password and sets the push
 * alias to the user id. It then opens HomeMainActivity in a fresh task and sends a local broadcast
 * that login happened. The register and forgot-password links open other screens. Registration
 * returns its credentials through onActivityResult, which fills the fields and triggers a login
 * click.
 */
package com.fenvarex.obd.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.LocalUserInfoUtil;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.jpush.JpushUtil;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.ShoppingCarNumUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMainActivity extends BaseActivity {
    private EditText edt_username;
    private EditText edt_passwrod;
    private View btn_login;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        initTitle();
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_passwrod = (EditText) findViewById(R.id.edt_passwrod);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(listener);
        findViewById(R.id.btn_register).setOnClickListener(listener);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(listener);

        // These three steps run in every onCreate, so opening the login screen always clears the
        // previous session's user info, push alias and cart badge.
        MyApplication.getInstance().clearLoginUserInfo();
        JpushUtil.setAliasAndTags(this, null);
        ShoppingCarNumUtil.clearCarNum(getActivity());
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_head_title)).setText("用户登录");
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_register:
                    Intent intent = new Intent(LoginMainActivity.this, RegisterActivity.class);
                    // Request code 101 must match the check in onActivityResult, which uses the
                    // returned credentials.
                    ActivityUtil.startnewActivityForResult(getActivity(), intent, 101);
                    break;
                case R.id.btn_login:
                    signIn();
                    break;
                case R.id.tv_login_forget_password:
                    Intent intent2 = new Intent(LoginMainActivity.this, ForgetPasswordActivity.class);
                    // The forgot-password screen is started without asking for a result, so this
                    // screen stays underneath it and is shown again after a reset.
                    ActivityUtil.startnewActivity(LoginMainActivity.this, intent2);
                    break;
            }
        }
    };

    private void signIn() {
        // The checks run in this order: empty username, empty password, then a password shorter
        // than 6 characters. For example, "12345" is rejected and "123456" is sent.
        if (TextUtils.isEmpty(edt_username.getText())) {
            MyApplication.showToast("请输入用户名");
        } else if (TextUtils.isEmpty(edt_passwrod.getText())) {
            MyApplication.showToast("请输入密码");
        } else if (edt_passwrod.length() < 6) {
            MyApplication.showToast("密码长度不能小于6");
        } else {
            showProgressDialog();
            // The typed values are captured as final locals so the response callback can save the
            // exact password that was submitted.
            final String username = edt_username.getText().toString();
            final String password = edt_passwrod.getText().toString();
            String url = Constant.URL_SIGNIN;
            Map<String, Object> map = new HashMap<>();
            map.put("USERNAME", username);
            map.put("PASSWORD", password);
            map.put("USER_ID", "");
            map.put("LICENSE_KEY", "");
            map.put("LOGIN_SYSTEM", "android");
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    MyLog.out(t.toString());
                    // The dialog is closed before parsing, so it does not stay up if a key is
                    // missing from the reply.
                    dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            showToastMsg("登录成功");
                            // The reply is stored before getUserInfo() is called and before the
                            // push alias is set from its USER_ID.
                            MyApplication.getInstance().setLoginUserInfo(t);
                            LocalUserInfoUtil.setLoginUserPwd(LoginMainActivity.this, password);
                            LoginUserBean user = getUserInfo();
                            JpushUtil.setAliasAndTags(getActivity(), user.getUSER_ID());
                            loginSuccess();
                            // The local broadcast is sent after loginSuccess() has already started
                            // the home screen and called finish on this one.
                            Intent intent = new Intent(INTENT_FILTER_ACTION_ISLOGIN);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        if (!is_success) {
                            // On failure the message comes from CUSTMSG, not RESULT_MSG as on the
                            // forgot-password screen. If the key is missing, nothing is shown.
                            String RESULT_MSG = t.getString("CUSTMSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    showNoNetwork();
                }
            }, null);
        }
    }

    private void loginSuccess() {
        Intent intent = new Intent(getActivity(), HomeMainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity below the home screen, so
        // pressing back there does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtil.startnewActivity(getActivity(), intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            // The register screen must send the extras "userName" and "passWord". Either of them
            // may come back null if it was not set.
            final String userName = data.getStringExtra("userName");
            final String passWord = data.getStringExtra("passWord");
            edt_username.setText(userName);
            edt_passwrod.setText(passWord);
            // The click is posted 200 ms later and goes through the same listener to signIn(), so
            // the usual field checks still apply to the returned credentials.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_login.performClick();
                }
            }, 200);
        }
    }

    /**
     * The action name used for the local broadcast sent after a successful login.
     */
    private static final String INTENT_FILTER_ACTION_ISLOGIN = "intent_filter_action_islogin";
}
