/*
 * Changes the password of the device whose ID comes from the "obd_id" intent extra. The OK button
 * runs modifyCNTPwd, which checks login and the three fields, shows a progress dialog, and posts
 * the old and new passwords. A reply of "1" shows a toast, returns RESULT_OK and closes the
 * screen. A reply of "16" sends the user to login, and any other status shows the server's
 * RESULT_MSG.
 */
package com.fenvarex.obd.app.mycars;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class ModifyCntPasswordActivity extends BaseActivity {
    /**
     * The fields hold the current password, the new one, and the new one again.
     */
    private EditText  edt_passwrod,edt_passwrod2,edt_passwrod3;
    private String OBD_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_cnt_password);
        initTitleMenuLeft("修改CNT密码", null);
        edt_passwrod = (EditText) findViewById(R.id.edt_passwrod);
        edt_passwrod2 = (EditText) findViewById(R.id.edt_passwrod2);
        edt_passwrod3 = (EditText) findViewById(R.id.edt_passwrod3);
        OBD_ID = getIntent().getStringExtra("obd_id");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyCNTPwd();
            }
        });
    }

    /**
     * Checks stop at the first failure: login, then each of the three fields being empty, then the
     * new password's length, then whether the two new entries match.
     */
    private void modifyCNTPwd() {
        String url = Constant.URL_MODIFYCNTPWD;
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        } else if (TextUtils.isEmpty(edt_passwrod.getText())) {
            showToastMsg("请输入密码");
            return;
        } else if (TextUtils.isEmpty(edt_passwrod2.getText())) {
            showToastMsg("请输入密码");
            return;
        } else if (TextUtils.isEmpty(edt_passwrod3.getText())) {
            showToastMsg("请输入密码");
            return;
        } else if (edt_passwrod2.length() < 6) {
            showToastMsg("新密码的长度不小于6");
            return;
        } else if (!TextUtils.equals(edt_passwrod2.getText(), edt_passwrod3.getText())) {
            showToastMsg("两次输入的新密码不一致");
            return;
        }
        // The dialog appears only after every check passes, so the early returns above never leave
        // one open; the reply handler closes it.
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("OBD_ID", OBD_ID);
        // Only the first new-password entry is sent; the repeat entry is used only for the match
        // check.
        map.put("OLD_PASSWORD", edt_passwrod.getText().toString());
        map.put("NEW_PASSWORD", edt_passwrod2.getText().toString());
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
                        showToastMsg("修改成功");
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
                    // Also reached when a status other than "1" lacks RESULT_MSG, since getString
                    // throws on a missing key.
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
