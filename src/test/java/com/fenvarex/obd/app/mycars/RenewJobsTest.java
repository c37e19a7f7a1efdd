/*
 * Covers renewal: choosing a package and quantity, paying on the confirm screen, paging the
 * payment history and requesting an invoice. Each test starts from openRenew, which resets the
 * backend and opens the screen from the home screen's service reminder. The payment screen is
 * started for a result, and the test builds it with Robolectric from the recorded intent, so it
 * controls when the screen appears and can later send the result back. Outcomes are checked
 * against Backend.state().payments, copied under the Backend.class lock.
 */
package com.fenvarex.obd.app.mycars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.home.HomeMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

/** M10 buy a renewal package and pay, M11 the payment history, M12 request an invoice. */
@RunWith(RobolectricTestRunner.class)
public class RenewJobsTest {

	/** Signs in the seed user and opens 我要续费 from the home screen's service reminder (car 501, service ends in 20 days). */
	private RenewActivity openRenew() {
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn("13800000001", "123456");
		// The reminder becomes visible only after the car's service data has loaded, so the code
		// waits for it before clicking.
		TestSupport.waitFor(() -> home.findViewById(R.id.tv_serv_remind).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.tv_serv_remind).performClick();
		return TestSupport.next(home);
	}

	/** Waits for a toast the payment screen posts 300 ms after the answer (the clock moves on while waiting). */
	private static void waitForToast(String text) {
		// Each poll runs 300 ms of main-looper time before reading the latest toast, so the
		// delayed toast does get posted.
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return text.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's rows as drawn, header rows left out. */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		// Builds each row through the adapter with no view to reuse, so the rows exist even when
		// they are not laid out. The adapter ListView returns includes the header rows, which is
		// why the count starts at the header count.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	private static List<State.Payment> payments(String car) {
		List<State.Payment> list = new ArrayList<>();
		synchronized (Backend.class) {
			// Copies the matching payments in stored order, so callers can read them after the
			// lock is released.
			for (State.Payment p : Backend.state().payments) if (p.car.equals(car)) list.add(p);
		}
		return list;
	}

	/** Taps 下一步 on tab 1 and brings up the payment screen it starts for request 102. */
	private static Activity confirm(RenewActivity renew, IntentForResult[] started) {
		renew.findViewById(R.id.btn_ok).performClick();
		// started works as an out-parameter: the caller later passes the recorded intent to
		// receiveResult. The assertion pins the request code to 102.
		started[0] = shadowOf(renew).getNextStartedActivityForResult();
		assertEquals(102, started[0].requestCode);
		return Robolectric.buildActivity(RechargeConfirmActivity.class, started[0].intent).setup().get();
	}

	private static State.Payment lastPayment() {
		List<State.Payment> list = payments("501");
		// Takes the most recently stored payment for car 501, and fails if there is none.
		return list.get(list.size() - 1);
	}

	@Test
	public void m10PickPackageAndPayAlipayUnpaidWeChatAbsentThenPaid() {
		// Picks the two-year package and raises the quantity to 2, so the total is 2 × 358.0 =
		// 716.0. A first payment that comes back unpaid leaves the screen open with an unpaid
		// record. Switching the payment option gives an error toast, sends the user to My cars and
		// closes the screen. A fresh confirm screen with a paid answer succeeds.
		RenewActivity renew = openRenew();
		ListView packages = renew.findViewById(R.id.id_list_view);
		TestSupport.waitFor(() -> packages.getAdapter().getCount() == 3);
		assertEquals("粤B12345", text(renew, R.id.tv_car_num));
		View twoYears = rows(packages).get(1);
		assertEquals("盒子服务两年", text(twoYears, R.id.obd_subject));
		assertEquals("730", text(twoYears, R.id.obd_day));
		packages.performItemClick(twoYears, 1, 0);
		renew.findViewById(R.id.img_add).performClick();
		assertEquals("2", text(renew, R.id.tv_count));
		assertEquals("合计: ¥716.0", text(renew, R.id.tv_sum));

		IntentForResult[] started = new IntentForResult[1];
		Activity confirm = confirm(renew, started);
		assertEquals("爱车盒子(盒子服务)", text(confirm, R.id.tv_item_name));
		assertEquals("X2", text(confirm, R.id.tv_num));
		assertEquals("合计: ¥716.0", text(confirm, R.id.tv_total));
		int before = payments("501").size();
		confirm.findViewById(R.id.tv_sure).performClick();
		waitForToast("支付失败");
		assertFalse(confirm.isFinishing());
		assertEquals(before + 1, payments("501").size());
		State.Payment created = lastPayment();
		assertEquals(2, created.pkg);
		assertEquals(2, created.qty);
		assertEquals(716.0, created.fee, 0.001);
		assertFalse(created.paid);
		// The order sent to the payment SDK carries the stored payment's id as out_trade_no.
		assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=" + created.id));

		confirm.findViewById(R.id.rb_wxpay).performClick();
		confirm.findViewById(R.id.tv_sure).performClick();
		TestSupport.waitFor(() -> "发起支付,未知错误...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyCarsNewActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		assertTrue(confirm.isFinishing());
		// The second option is stored as pay way 2, and the payment stays unpaid.
		assertEquals(2, lastPayment().payWay);
		assertFalse(lastPayment().paid);

		Activity again = confirm(renew, started);
		// The paid answer is turned off again in finally, so later payments get the unpaid answer
		// even if this wait fails.
		PayTask.answerPaidForTest(true);
		try {
			again.findViewById(R.id.tv_sure).performClick();
			waitForToast("支付成功");
		} finally {
			PayTask.answerPaidForTest(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
		// Handing RESULT_OK back for request 102 makes the renewal screen finish too.
		shadowOf(renew).receiveResult(started[0].intent, Activity.RESULT_OK, null);
		assertTrue(renew.isFinishing());
	}

	/** Opens tab 2 (续费记录) and waits for the given number of rows. */
	private static ListView records(RenewActivity renew, int count) {
		// Switching to the second tab starts the history request. The code waits until the given
		// number of rows has been drawn.
		renew.findViewById(R.id.tv_tab2).performClick();
		PullToRefreshListView pull = renew.findViewById(R.id.pull_refresh_list);
		TestSupport.waitFor(() -> rows(pull.getRefreshableView()).size() == count);
		return pull.getRefreshableView();
	}

	@Test
	public void m11PaymentHistoryPageByPage() {
		RenewActivity renew = openRenew();
		long now = System.currentTimeMillis();
		synchronized (Backend.class) {
			State s = Backend.state();
			for (int i = 1; i <= 9; i++) {
				State.Payment p = new State.Payment();
				p.id = s.nextId();
				p.car = "501";
				p.user = "1001";
				p.pkg = 1;
				p.qty = 1;
				p.fee = 198;
				p.created = now - i * 3600000L;
				s.payments.add(p);
			}
		}
		ListView list = records(renew, 10);
		assertEquals("共11条记录", text(renew, R.id.tv_ser_count));
		View newest = rows(list).get(0);
		assertEquals("支付状态: 未支付", text(newest, R.id.tv_status));
		assertEquals("充值套餐: 盒子服务一年", text(newest, R.id.tv_subject));
		assertEquals("套餐金额: 198.00", text(newest, R.id.tv_total_fee));
		// The invoice link stays hidden on an unpaid row.
		assertEquals(View.GONE, newest.findViewById(R.id.tv_obd_right).getVisibility());

		PullToRefreshListView pull = renew.findViewById(R.id.pull_refresh_list);
		// pull returns true when the pull-from-end load actually starts; the spinner must be gone
		// after the 11th row arrives.
		assertTrue(pull.pull(PullToRefreshBase.Mode.PULL_FROM_END));
		TestSupport.waitFor(() -> rows(list).size() == 11);
		assertFalse(pull.isRefreshing());
		View oldest = rows(list).get(10);
		assertEquals("支付状态: 已支付", text(oldest, R.id.tv_status));
		// A paid row shows a 14-digit serial number and a service period made of two formatted
		// dates.
		assertTrue(text(oldest, R.id.tv_alipay_id).matches("充值序列号: \\d{14}"));
		assertTrue(text(oldest, R.id.tv_start_end).matches("服务期限: \\d{4}-\\d{2}-\\d{2} 至 \\d{4}-\\d{2}-\\d{2}"));
	}

	@Test
	public void m12RequestInvoiceEmptyTitleRefusedThenStored() {
		RenewActivity renew = openRenew();
		ListView list = records(renew, 2);
		View halfYear = rows(list).get(0);
		assertEquals("充值套餐: 盒子服务半年", text(halfYear, R.id.tv_subject));
		assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.tv_obd_right).getVisibility());
		halfYear.findViewById(R.id.tv_obd_right).performClick();
		Activity invoice = TestSupport.next(renew);
		String paymentId = invoice.getIntent().getStringExtra("payment_id");

		invoice.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
		// Lets any request the refused click started finish before checking that no invoice data
		// was saved.
		TestSupport.settle();
		assertNull(payment(paymentId).invoiceData);

		assertEquals(View.INVISIBLE, invoice.findViewById(R.id.rb_4).getVisibility());
		invoice.findViewById(R.id.rb_2).performClick();
		invoice.findViewById(R.id.rb_4).performClick();
		TestSupport.type(invoice, R.id.edt_invoice_title, "深圳某某科技有限公司");
		TestSupport.type(invoice, R.id.edt_name, "张伟");
		TestSupport.type(invoice, R.id.edt_invoice_address, "深圳市南山区科技园1号");
		TestSupport.type(invoice, R.id.edt_post, "518057");
		TestSupport.type(invoice, R.id.edt_phone, "13800000001");
		invoice.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(() -> "您的信息已经提交".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(invoice.isFinishing());
		State.Payment p = payment(paymentId);
		assertTrue(p.invoiced);
		// The stored map shows that the second radio button saves INVOICE_TYPE valueAdded and the
		// fourth saves INVOICE_TITLE company.
		assertEquals("valueAdded", p.invoiceData.get("INVOICE_TYPE"));
		assertEquals("company", p.invoiceData.get("INVOICE_TITLE"));
		assertEquals("深圳某某科技有限公司", p.invoiceData.get("INVOICE_NAME"));
		assertEquals("518057", p.invoiceData.get("RECEIVER_ZIPCODE"));
		assertEquals("盒子服务半年", p.invoiceData.get("INVOICE_CONTENT"));
	}

	private static State.Payment payment(String id) {
		// Searches only car 501's payments and fails with the id when none matches.
		for (State.Payment p : payments("501")) if (p.id.equals(id)) return p;
		throw new AssertionError("no payment " + id);
	}
}
