package com.fenvarex.obd.app.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: PayTask blocks until Alipay answers, so the payment runs on its own thread and the
 * callback is called on that thread.
 */
public class MyAliPayUtil {

	public interface AlipayCallBack {
		void onWait(String msg);

		void onSuccess(String msg);

		void onFail(String msg);
	}

	public void pay(final Activity activity, AliPayBean bean, final AlipayCallBack callBack) {
		// The order string is key=value pairs joined by "&" in this order, with the bean's values
		// used as they are.
		final String orderInfo = "out_trade_no=" + bean.getTradeno()
				+ "&subject=" + bean.getSubject()
				+ "&body=" + bean.getBody()
				+ "&total_fee=" + bean.getPrice()
				+ "&notify_url=" + bean.getNotify_url();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This blocks until Alipay returns. The true argument lets the SDK show its own
				// loading view.
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				String resultStatus = result.get("resultStatus");
				// 9000 is success and 8000 is pending. Every other status, including a missing
				// one, is treated as failure.
				if ("9000".equals(resultStatus)) {
					callBack.onSuccess("支付成功");
				} else if ("8000".equals(resultStatus)) {
					// 支付结果确认中
					callBack.onWait("支付结果确认中");
				} else {
					callBack.onFail("支付失败");
				}
			}
		}).start();
	}
}
