/*
 * Form that requests an invoice for the payment named by the payment_id extra. Radio buttons
 * choose the invoice kind and the title type. The OK button checks the five text fields in order,
 * then posts them with the user's credentials and the invoice_content extra. The server's
 * STATUS_CODE decides whether the form closes, the user is sent to login, or RESULT_MSG is shown.
 */
package com.fenvarex.obd.app.mycars;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestInvoiceActivity extends BaseActivity {
    private RadioButton rb_1, rb_2, rb_3, rb_4;
    private EditText edt_invoice_title, edt_name, edt_invoice_address, edt_post, edt_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_invoice);
        initTitleMenuLeft("索要发票", null);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        edt_invoice_title = (EditText) findViewById(R.id.edt_invoice_title);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_invoice_address = (EditText) findViewById(R.id.edt_invoice_address);
        edt_post = (EditText) findViewById(R.id.edt_post);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        // Only rb_1 and rb_2 have the listener; checking rb_1 during setup fires it, so rb_4 is
        // hidden from the start.
        rb_1.setOnCheckedChangeListener(changeListener);
        rb_2.setOnCheckedChangeListener(changeListener);
        rb_1.setChecked(true);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentInvoice();
            }
        });
    }

    /**
     * A normal invoice (rb_1) allows only the personal title, so rb_4 is hidden and rb_3 is forced
     * on; when rb_2 is chosen, rb_4 shows again. The listener reads rb_1 rather than the isChecked
     * argument, so a change on either button gives the same result.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (rb_1.isChecked()) {
                rb_4.setVisibility(View.INVISIBLE);
                rb_3.setChecked(true);
            } else {
                rb_4.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Checks the login first, then each field in screen order, and stops at the first empty one
     * with a toast naming it. The request is sent only when every field is filled.
     */
    private void updatePaymentInvoice() {
        LoginUserBean user = getUserInfo();
        if (null == user) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
        } else if (TextUtils.isEmpty(edt_invoice_title.getText())) {
            showToastMsg("请输入发票抬头");
        } else if (TextUtils.isEmpty(edt_name.getText())) {
            showToastMsg("请输入收件人名称");
        } else if (TextUtils.isEmpty(edt_invoice_address.getText())) {
            showToastMsg("请输入收件人地址");
        } else if (TextUtils.isEmpty(edt_post.getText())) {
            showToastMsg("请输入邮编");
        } else if (TextUtils.isEmpty(edt_phone.getText())) {
            showToastMsg("请输入联系电话");
        } else {
            String url = Constant.URL_UPDATEPAYMENTINVOICE;
            // Both values come from the launching Intent and are sent as they are, or null if the
            // extra is absent.
            String payment_id = getIntent().getStringExtra("payment_id");
            String invoice_content = getIntent().getStringExtra("invoice_content");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("USER_ID", user.getUSER_ID());
            map.put("LICENSE_KEY", user.getLICENSE_KEY());
            map.put("PAYMENT_ID", payment_id);
            final String invoice_type;
            String invoice_title;
            // rb_1 always sends normal with a personal title; otherwise the invoice is valueAdded,
            // with personal when rb_3 is checked and company in every other case.
            if (rb_1.isChecked()) {
                invoice_type = "normal";
                invoice_title = "personal";
            } else {
                invoice_type = "valueAdded";
                if (rb_3.isChecked()) {
                    invoice_title = "personal";
                } else {
                    invoice_title = "company";
                }
            }
            map.put("INVOICE_TYPE", invoice_type);//发票类型
            map.put("INVOICE_TITLE", invoice_title);//发票抬头 company:公司、personal:个人
            map.put("INVOICE_NAME", edt_invoice_title.getText().toString());//发票抬头名称
            map.put("RECEIVER_NAME", edt_name.getText().toString());//收件人名称
            map.put("RECEIVER_ADDRESS", edt_invoice_address.getText().toString());//收件人地址
            map.put("RECEIVER_ZIPCODE", edt_post.getText().toString());//邮编
            map.put("RECEIVER_PHONE", edt_phone.getText().toString());//联系电话
            map.put("INVOICE_CONTENT", invoice_content);//费用类型
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    dissProgressDialog();
                    try {
                        boolean is_success = false;
                        String STATUS_CODE = response.getString("STATUS_CODE");
                        // Success shows a toast and closes the form, and code 16 goes to login.
                        // Any other code toasts RESULT_MSG and leaves the form open so the input
                        // can be corrected.
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            showToastMsg("您的信息已经提交");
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
}
