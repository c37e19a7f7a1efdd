/*
 * Binds a device, identified by a CNT number and password, to the car passed in by the caller,
 * through one server request. onCreate reads the car from the intent and wires the buttons to a
 * shared click listener. The confirm button runs tmepCarTransform, which checks the login and the
 * input fields in turn before posting. A status of "1" returns RESULT_OK to the caller and closes
 * the screen, and "16" sends the user back to login.
 */
package com.fenvarex.obd.app.mycars;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定爱车CNT
 */

public class BindingCntActivity extends BaseActivity {
    private CarsBean bean = null;
    private EditText edt_obd_id;
    private EditText edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so the window background shows nothing behind
        // the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_binding_cnt);
        // Callers must put a CarsBean under "carsbean", because its CAR_ID is read when the
        // request is built.
        bean = getIntent().getParcelableExtra("carsbean");
        findViewById(R.id.tv_obd_right).setOnClickListener(listener);
        findViewById(R.id.btn_ok).setOnClickListener(listener);
        findViewById(R.id.btn_diss).setOnClickListener(listener);

        edt_obd_id = (EditText) findViewById(R.id.edt_obd_id);
        edt_password = (EditText) findViewById(R.id.edt_password);
    }

    /**
     * This one listener is shared by three views, and it acts only on the confirm and dismiss ids.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    tmepCarTransform();
                    break;
                case R.id.btn_diss:
                    finish();
                    break;
            }
        }
    };

    /**
     * The checks run in order and the first one that fails stops the request. A missing login ends
     * the screen. A 9-character CNT gets the length message, while 10 or more characters pass. The
     * password only has to be non-empty.
     */
    private void tmepCarTransform() {
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
        } else if (TextUtils.isEmpty(edt_obd_id.getText())) {
            showToastMsg("请输入CNT 号码");
        } else if (edt_obd_id.length() < 10) {
            showToastMsg("CNT 号码为10位");
        } else if (TextUtils.isEmpty(edt_password.getText())) {
            showToastMsg("请输入密码");
        } else {
            String url = Constant.URL_TMEPCARTRANSFORM;
            Map<String, Object> map = new HashMap<>();
            map.put("USER_ID", user.getUSER_ID());
            map.put("LICENSE_KEY", user.getLICENSE_KEY());
            map.put("CAR_ID", bean.getCAR_ID());
            map.put("OBD_ID", edt_obd_id.getText().toString());
            map.put("OBD_PWD", edt_password.getText().toString());
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.out(response.toString());
                    try {
                        boolean is_success = false;
                        String STATUS_CODE = response.getString("STATUS_CODE");
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            showToastMsg("成功绑定爱车盒子");
                            setResult(RESULT_OK);
                            ActivityUtil.finish(getActivity());
                        } else if ("16".equals(STATUS_CODE)) {
                            //loginKey过期
                            showLoginKeyRunOutMsg();
                            move2Login();
                            finish();
                            // Returning here keeps the code below from reading RESULT_MSG and
                            // showing it after the screen has already been sent to login.
                            return;
                        }
                        // Any status other than "1" or "16" shows the server's RESULT_MSG. If that
                        // key is absent, getString throws, the catch below handles it, and no
                        // toast appears.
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
                    // A transport failure from Volley shows the no-network message and leaves the
                    // screen open so the user can retry.
                    showNoNetwork();
                }
            }, url);
        }
    }
}
