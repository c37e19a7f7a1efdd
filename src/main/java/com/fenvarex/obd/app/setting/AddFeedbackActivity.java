/*
 * Collects a feedback text and a contact entry and posts them to the feedback endpoint through
 * VolleyUtil. When a user is logged in, the post also carries the user's USER_ID and LICENSE_KEY.
 * The JSON reply's STATUS_CODE decides the outcome: success closes the screen, an expired login
 * key sends the user to login, and anything else shows the server's RESULT_MSG.
 */
package com.fenvarex.obd.app.setting;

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

public class AddFeedbackActivity extends BaseActivity {

    private EditText edt_content;
    private EditText edt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed_back);
        initTitleMenuLeft("意见反馈", null);
        this.edt_content = (EditText) findViewById(R.id.edt_content);
        this.edt_email = (EditText) findViewById(R.id.edt_email);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFeedback();
            }
        });
    }

    private void addFeedback() {
        LoginUserBean user = getUserInfo();
        // Validation order matters: the content is checked before the contact field, so only the
        // first missing field is reported.
        if (TextUtils.isEmpty(this.edt_content.getText())) {
            showToastMsg("请输入内容");
        } else if (TextUtils.isEmpty(this.edt_email.getText())) {
            showToastMsg("请输入你的联系方式");
        } else {
            String url = Constant.URL_ADDFEEDBACK;
            showProgressDialog();
            // Sized for the at most four keys put below.
            Map<String, Object> map = new HashMap<String, Object>(4);
            // Without a logged-in user the feedback is sent anonymously with just the email and
            // content.
            if (user != null) {
                map.put("USER_ID", user.getUSER_ID());
                map.put("LICENSE_KEY", user.getLICENSE_KEY());
            }
            map.put("EMAIL", this.edt_email.getText().toString());
            map.put("CONTENT", this.edt_content.getText().toString());
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    MyLog.out(t.toString());
                    // The progress dialog is dismissed before parsing, so it closes even if
                    // reading the reply fails.
                    dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        // Code "1" marks success and sets is_success so the generic error toast is
                        // skipped. Code "16" means the login key has run out and returns early.
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            showToastMsg("提交成功,感谢您的支持");
                            ActivityUtil.finish(getActivity());
                        } else if ("16".equals(STATUS_CODE)) {
                            showLoginKeyRunOutMsg();
                            move2Login();
                            finish();
                            return;
                        }
                        if (!is_success) {
                            String RESULT_MSG = t.getString("RESULT_MSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    // showNoNetwork also dismisses the progress dialog.
                    showNoNetwork();
                }
            }, url);
        }
    }
}
