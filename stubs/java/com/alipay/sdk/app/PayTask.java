// Stand-in for the Alipay SDK's PayTask (billing): the Alipay app is absent, so every payment ends unpaid with
// resultStatus "6001" (cancelled by the user) unless a test has called answerPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static boolean paidForTest;
	private static String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Pays the order; the answer holds "resultStatus", "memo" and "result". */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		lastOrderInfo = orderInfo;
		// Answers at once, while Alipay's payV2 blocks until the user finishes paying.
		Map<String, String> answer = new HashMap<String, String>();
		if (paidForTest) {
			answer.put("resultStatus", "9000");
			answer.put("memo", "");
		} else {
			answer.put("resultStatus", "6001");
			answer.put("memo", "用户中途取消");
		}
		answer.put("result", "");
		return answer;
	}

	/** Test switch: true makes every later payment answer paid ("9000"). Only tests call this. */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** The order string of the last payment, or null. */
	public static String getLastOrderInfo() {
		return lastOrderInfo;
	}
}
