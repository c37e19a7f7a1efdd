/*
 * Shows an order summary for a renewal package passed in through Intent extras. The confirm button
 * asks the server to create a payment record, and the server's reply starts payment through the
 * chosen channel. With rb_alipay checked, payAction hands the reply's PAYMENT_ID, BODY and
 * NOTIFY_URL to MyAliPayUtil, whose callback closes the screen with RESULT_OK on success.
 * Otherwise the local receiver is registered before WxPayUtil.genPayReq, and the result arrives
 * later as a local broadcast on BroadcastAction carrying errCode. Payment callback toasts go
 * through the shared handler with a 300 ms delay, and onDestroy unregisters the receiver.
 */
package com.fenvarex.obd.app.mycars;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.mycars.bean.RenewOrderBean;
import com.fenvarex.obd.app.pay.alipay.AliPayBean;
import com.fenvarex.obd.app.pay.alipay.MyAliPayUtil;
import com.fenvarex.obd.app.pay.wxpay.WxPayUtil;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeConfirmActivity extends BaseActivity {
    private TextView tv_item_name, tv_total_price, tv_num, tv_total, tv_pay_total;
    private RadioButton rb_alipay, rb_wxpay;

    /**
     * Action of the local broadcast whose errCode extra reports the WxPayUtil payment result;
     * registerReceiver filters on it and onReceive compares against it.
     */
    public static final String BroadcastAction = "action_CoffeeOrderPayActivity";

    private String CAR_INFO_ID;
    private String PACKAGE_ID;
    private int QUANTITY;
    private String SUBJECT;

    /**
     * Unit price and order total as read from the extras; both fall back to -1 when absent and are
     * shown as is, so 99.0 becomes "¥99.0". TOTAL_FEE is also the amount sent to the server and to
     * MyAliPayUtil.
     */
    private float PRICE;
    private float TOTAL_FEE;
    /**
     * Created during field initialisation on the main thread, so runnables posted from payment
     * callbacks run on the main thread, where the toasts and finishing happen.
     */
    private Handler handler = new Handler();
    private RenewOrderBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_confirm);
        initTitleMenuLeft("支付", null);

        // The caller must supply these extras; missing numbers default to -1 and missing strings
        // to null.
        PRICE = getIntent().getFloatExtra("PRICE", -1);
        CAR_INFO_ID = getIntent().getStringExtra("CAR_INFO_ID");
        PACKAGE_ID = getIntent().getStringExtra("PACKAGE_ID");
        QUANTITY = getIntent().getIntExtra("QUANTITY", -1);
        TOTAL_FEE = getIntent().getFloatExtra("TOTAL_FEE", -1);
        SUBJECT = getIntent().getStringExtra("SUBJECT");

        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_total = (TextView) findViewById(R.id.tv_total);
        rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        rb_wxpay = (RadioButton) findViewById(R.id.rb_wxpay);
        tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);

        // Only the first four characters of SUBJECT appear in the item name, while payAction later
        // passes the whole SUBJECT to the payment bean.
        tv_item_name.setText("爱车盒子(" + SUBJECT.substring(0, 4) + ")");
        tv_total_price.setText("¥" + PRICE);
        tv_num.setText("X" + QUANTITY);
        tv_total.setText("合计: ¥" + TOTAL_FEE);
        tv_pay_total.setText("" + TOTAL_FEE);
        // Confirm only creates the server record; payment starts from the server's reply in
        // createPaymentRecord.
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPaymentRecord();
            }
        });
    }

    /**
     * Builds the AliPayBean from the server-issued PAYMENT_ID (used as the trade number), BODY and
     * notify URL, plus this screen's SUBJECT and TOTAL_FEE, then starts MyAliPayUtil.pay. Waiting
     * and failure only show a delayed toast and leave the screen open. Success shows a toast, sets
     * RESULT_OK and finishes the activity after 300 ms.
     */
    private void payAction(String PAYMENT_ID, String BODY, String notifyUrl) {
        MyAliPayUtil aliPayUtil = new MyAliPayUtil();
        AliPayBean alipaybean = new AliPayBean();
        alipaybean.setSubject(SUBJECT);
        alipaybean.setPrice("" + TOTAL_FEE);
        alipaybean.setTradeno(PAYMENT_ID);
        alipaybean.setNotify_url(notifyUrl);
        alipaybean.setBody(BODY);
        aliPayUtil.pay(getActivity(), alipaybean, new MyAliPayUtil.AlipayCallBack() {

            @Override
            public void onWait(String msg) {
                showMsg(msg);
            }

            @Override
            public void onSuccess(String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastMsg(msg);
                        setResult(Activity.RESULT_OK);
                        ActivityUtil.finish(getActivity());
                    }
                }, 300);
            }

            @Override
            public void onFail(String msg) {
                showMsg(msg);
            }
        });
    }

    /**
     * Shows the toast 300 ms later on the main handler rather than at once, the same delay used on
     * success.
     */
    private void showMsg(final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToastMsg(msg);
            }
        }, 300);
    }

    /**
     * Posts USER_ID, LICENSE_KEY, the car, package, quantity, total and PAY_WAY to create a
     * payment record; with no logged-in user it goes to login and closes instead. On STATUS_CODE 1
     * the reply's fields start the chosen payment. Code 16 returns with nothing shown, and any
     * other code toasts the server's RESULT_MSG.
     */
    private void createPaymentRecord() {
        String url = Constant.URL_CREATEPAYMENTRECORD;
        LoginUserBean user = getUserInfo();
        if (null == user) {
            showToastMsg("帐号异常，请重新登录");
            move2Login();
            getActivity().finish();
        } else {
            showProgressDialog();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("USER_ID", user.getUSER_ID());
            map.put("LICENSE_KEY", user.getLICENSE_KEY());
            map.put("CAR_INFO_ID", CAR_INFO_ID);
            map.put("PACKAGE_ID", PACKAGE_ID);
            map.put("QUANTITY", QUANTITY);
            map.put("TOTAL_FEE", TOTAL_FEE);
            // PAY_WAY is 1 only when rb_alipay is checked; any other state, including neither
            // button checked, sends 2.
            if (rb_alipay.isChecked()) {
                map.put("PAY_WAY", 1);//支付方式 1:支付宝、2:微信
            } else {
                map.put("PAY_WAY", 2);
            }
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    MyLog.out(response.toString());
                    dissProgressDialog();
                    try {
                        boolean is_success = false;
                        String STATUS_CODE = response.getString("STATUS_CODE");
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            String notifyUrl = response.getString("NOTIFY_URL");
                            if (rb_alipay.isChecked()) {
                                payAction(response.getString("PAYMENT_ID"), response.getString("BODY"), notifyUrl);
                            } else {
                                // The receiver is registered before genPayReq so that it is
                                // already listening when the result broadcast is sent.
                                registerReceiver();
                                String PREPAY_ID=response.getString("PREPAY_ID");
                                WxPayUtil.genPayReq(getActivity(), PREPAY_ID);
                            }
                        } else if ("16".equals(STATUS_CODE)) {

                            return;
                        }
                        if (!is_success) {
                            String RESULT_MSG = response.getString("RESULT_MSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {
                        // A missing key such as PAYMENT_ID, PREPAY_ID or RESULT_MSG makes
                        // getString throw a JSONException, which is caught here and only logged.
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

    /**
     * 支付结果跳转我的订单
     */
    private void Jum2MyOrder() {
        // Called from onReceive when errCode is 0: it opens MyCarsNewActivity through ActivityUtil
        // and closes this screen with RESULT_OK.
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent(getActivity(), MyCarsNewActivity.class);
        ActivityUtil.startnewActivity(getActivity(), intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Removes any earlier registration first, so tapping confirm again does not leave the receiver
     * registered twice.
     */
    private void registerReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(receiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction);
        lbm.registerReceiver(receiver, filter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(receiver);
    }

    /**
     * Used when errCode is -2 (cancelled) and for every other non-zero errCode: it returns to
     * MyCarsNewActivity and closes without setting a result.
     */
    private void cancelMulitServOrder() {
        Intent intent = new Intent(getActivity(), MyCarsNewActivity.class);
        ActivityUtil.startnewActivity(getActivity(), intent);

        finish();
    }

    /**
     * Handles the payment result broadcast. errCode defaults to -3 when the extra is missing,
     * which falls into the unknown-error branch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.out(action + "   action_CoffeeOrderPayActivity");
            if (intent.getAction().equals(BroadcastAction)) {
                int errCode = intent.getIntExtra("errCode", -3);
                MyLog.out("" + errCode);
                if (errCode == 0) {
                    /**
                     * 成功支付
                     */
                    Jum2MyOrder();

                } else if (errCode == -2) {
                    /**
                     * 取消支付
                     */
                    showToastMsg("取消支付");
                    cancelMulitServOrder();


                } else {

                    /**
                     * 支付错误 ！
                     */
                    showToastMsg("发起支付,未知错误...");
                    cancelMulitServOrder();

                }
            }

        }
    };

    /**
     * Unregistering also works when the receiver was never registered, because
     * LocalBroadcastManager ignores receivers it does not hold.
     */
    protected void onDestroy() {

        unRegisterReceiver();


        super.onDestroy();
    }
}
