/*
 * Lets a logged-in user change the login password. onCreate builds the form and wires the OK
 * button to updateUserPwd. updateUserPwd checks the three fields in order, posts USER_ID,
 * LICENSE_KEY and the old and new passwords through VolleyUtil, and handles the JSON answer. A
 * STATUS_CODE of "1" stores the new password locally and closes the screen, while "16" sends the
 * user back to login. Any other code shows the server's RESULT_MSG. A missing stored user also
 * leads to the login screen before anything is sent.
 */
package com.fenvarex.obd.app.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fenvarex.obd.LocalUserInfoUtil;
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

/**
 * 修改登录密码: the old password, the new one twice.
 */
public class ModifyPasswordActivity extends BaseActivity {
    private EditText edt_oldpassword, edt_password1, edt_password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initTitleMenuLeft("修改密码", null);
        edt_oldpassword = (EditText) findViewById(R.id.edt_oldpassword);
        edt_password1 = (EditText) findViewById(R.id.edt_password1);
        edt_password2 = (EditText) findViewById(R.id.edt_password2);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserPwd();
            }
        });
    }

    /**
     * Validation stops at the first failing check, so only one message shows per tap. The request
     * goes out only when a stored user exists, the old password is filled, both new fields are
     * filled, the first new one has at least six characters and both new ones match.
     */
    private void updateUserPwd() {
        String url = Constant.Url_UpdateUserPwd;
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        } else if (TextUtils.isEmpty(edt_oldpassword.getText())) {
            showToastMsg("请输入原密码");
            return;
        } else if (TextUtils.isEmpty(edt_password1.getText()) || TextUtils.isEmpty(edt_password2.getText())) {
            showToastMsg("请输入新密码");
            return;
        } else if (edt_password1.length() < 6) {
            showToastMsg("新密码的长度不小于6");
            return;
        } else if (!TextUtils.equals(edt_password1.getText(), edt_password2.getText())) {
            showToastMsg("两次输入的新密码不一致");
            return;
        }
        showProgressDialog();
        // Read once and kept final, so the callback stores exactly the password that was sent,
        // even if the field is edited while the request runs.
        final String password = edt_password1.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("OLD_PASSWORD", edt_oldpassword.getText().toString());
        map.put("NEW_PASSWORD", password);
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLog.out(response.toString());
                dissProgressDialog();
                try {
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    boolean is_success = false;
                    // is_success stays false for every code except "1", so any code other than "1"
                    // and "16" falls through to the RESULT_MSG toast.
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        // The stored plain password goes to the partner app, so it follows the change.
                        LocalUserInfoUtil.setLoginUserPwd(getActivity(), password);
                        showToastMsg("修改成功");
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
                // Every request failure shows the same no-network message, whatever its cause.
                showNoNetwork();
            }
        }, url);
    }
}
