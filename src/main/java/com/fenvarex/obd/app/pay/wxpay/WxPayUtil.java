package com.fenvarex.obd.app.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvarex.obd.app.mycars.RechargeConfirmActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付: sends the server's prepay id to WeChat; the result comes back as the local broadcast
 * RechargeConfirmActivity.BroadcastAction, also when the request cannot be sent.
 */
public class WxPayUtil {

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	public static void genPayReq(Activity activity, String prepayId) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
		// The app id must be registered before sendReq for WeChat to accept the request.
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// A UUID without its dashes gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// The timestamp is in seconds, not milliseconds. For example, 1500000000000 ms gives
		// "1500000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		if (!api.sendReq(req)) {
			// Not sent (no WeChat app): WeChat's own "sent failed" code (-3) goes back the same way.
			Intent result = new Intent(RechargeConfirmActivity.BroadcastAction);
			result.putExtra("errCode", -3);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(result);
		}
	}
}
