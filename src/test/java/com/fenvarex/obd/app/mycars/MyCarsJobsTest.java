/*
 * Drives the My cars screens end to end under Robolectric against an in-process backend, covering
 * the jobs M1 to M9, M13 and M14 plus the app's stored car list. Every test starts from
 * Backend.reset() and a TestSupport sign-in, then walks the screens with clicks, touch events and
 * the app's own keyboard. It checks both the views and the records in Backend.state(). Screens are
 * chained by hand: TestSupport.next takes the activity a screen started, and returnTo hands a
 * finished child's result back to its parent, so the child must already be finishing. The tests
 * depend on the seed data: user 1001 has box cars 501 and 502 plus car 503, and user 1002 starts
 * with no box car.
 */
package com.fenvarex.obd.app.mycars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.login.bean.CarBrandBean;
import com.fenvarex.obd.login.bean.CarModelBean;
import com.fenvarex.obd.login.bean.CarSetBean;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.ui.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import backend.Backend;
import backend.State;

/** My cars: M1-M9, M13, M14, and the stored car list the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsJobsTest {

	/**
	 * Signs in, opens My cars from the slide menu, and returns once the car list has loaded.
	 */
	private static MyCarsNewActivity openMyCars(String user, String pwd) {
		Activity home = TestSupport.signIn(user, pwd);
		home.findViewById(R.id.slide_menu_car_layout).performClick();
		MyCarsNewActivity cars = TestSupport.next(home);
		ListView list = cars.findViewById(R.id.id_car_list);
		// Waits for either the first row or the empty-state text, because a user with no cars
		// never fills the list.
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0 || cars.findViewById(R.id.id_tv_no_car).isShown());
		return cars;
	}

	private static ListView list(Activity a, int id) {
		return a.findViewById(id);
	}

	/**
	 * Runs the tasks already queued on the main looper, so posted work such as fragment
	 * transactions and dialog handlers is done before the next assertion.
	 */
	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitToast(String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Delivers the result a finished screen set to the screen that started it. */
	private static void returnTo(Activity parent, Activity child) {
		// The result code and result intent are read from the child's shadow, so the child has to
		// have finished; otherwise setResult might still change them.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Touches the field, then presses the keys of the app's own keyboard with these labels. */
	private static void keys(Activity a, int field, String... labels) throws Exception {
		// The down and up touches are what bring up the app's keyboard view for this field; the
		// loop asserts that view is visible before each key.
		EditText edit = a.findViewById(field);
		long t = SystemClock.uptimeMillis();
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// With the cursor at the end, letter keys append and the delete key removes the last
		// character; in m7, the keys delete and 8 turn B6M789 into B6M788.
		edit.setSelection(edit.length()); // the tap lands after the text
		KeyboardView board = a.findViewById(R.id.keyboard_view);
		// getOnKeyboardActionListener is not public, so reflection reaches the listener, and each
		// key is sent straight to onKey instead of being tapped at its position on screen.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		for (String label : labels) {
			assertEquals(View.VISIBLE, board.getVisibility());
			Keyboard.Key key = null;
			// Compares each key's label through String.valueOf, so a key with no label compares as
			// "null". If several keys share a label, the last one wins.
			for (Keyboard.Key k : board.getKeyboard().getKeys()) {
				if (label.equals(String.valueOf(k.label))) {
					key = k;
				}
			}
			assertNotNull(label, key);
			((KeyboardView.OnKeyboardActionListener) m.invoke(board)).onKey(key.codes[0], key.codes);
		}
	}

	private static String[] chars(String s) {
		// The lookahead matches every position except the start, so the text splits into single
		// characters: "B54" gives "B", "5", "4".
		return s.split("(?!^)");
	}

	/** Picks the item with this text in the dialog on top. */
	private static void choose(String item) {
		// Waits for the list dialog to be showing, because the click that opens it may only post
		// its creation.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = d.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are matched by equals against the adapter's entries, so the label must be
			// exactly the same string. The first match is clicked and a missing item fails with
			// its text.
			if (item.equals(items.getAdapter().getItem(i))) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(item);
	}

	/** Sets the picker that the date field opened to the day and confirms it. */
	private static void pickDate(Activity a, int field, int y, int month, int day) {
		// The month is zero-based, as in DatePicker, so 5 picks the sixth month; m4 checks the
		// field's text to confirm this.
		a.findViewById(field).performClick();
		android.support.v4.app.FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
		// The fragment is added first and its dialog is created later, so the wait needs both
		// before the dialog can be cast and used.
		TestSupport.waitFor(() -> fm.findFragmentByTag("SlideDateTimePicker") != null
				&& ((DialogFragment) fm.findFragmentByTag("SlideDateTimePicker")).getDialog() != null);
		AlertDialog d = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("SlideDateTimePicker")).getDialog();
		// The picker has no id to look it up by, so it is found by a recursive search of the
		// dialog's view tree.
		DatePicker picker = find(d.getWindow().getDecorView(), DatePicker.class);
		picker.updateDate(y, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the confirm handler's posted work fill in the date field before the caller reads
		// it.
		idle();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Runs depth first: it returns the view itself when it matches, otherwise the first match
		// among the children in order, and null when nothing matches.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		// The instanceof test is part of the loop condition, so a leaf view skips the loop and
		// falls through to null.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the picker, takes a hot brand, its series and a model, and hands the picks back to the opener. */
	private static void pickModel(Activity from, View open, String brand, String set, String model) {
		// The brand is taken only from the hot-brand grid, so it must be one of the hot brands.
		open.performClick();
		CarTypeSelectActivity select = TestSupport.next(from);
		// The hot grid sits inside the brand list's header, so it is looked up through the list
		// view.
		GridView hot = ((ListView) select.findViewById(R.id.listview)).findViewById(R.id.hot_gridview);
		TestSupport.waitFor(() -> hot.getAdapter().getCount() > 0);
		hot.performItemClick(null, indexOf(hot.getAdapter(), brand), 0);
		ListView sets = select.findViewById(R.id.caritemlist);
		// The series list is filled by a request after the brand click, so the code waits until it
		// has an adapter and is visible.
		TestSupport.waitFor(() -> sets.getAdapter() != null && sets.getVisibility() == View.VISIBLE);
		pickSetAndModel(select, set, model);
		returnTo(from, select);
	}

	/**
	 * Clicking a series opens the model screen. Choosing a model finishes that screen, and
	 * returnTo passes the model back to the brand picker, which then finishes with all three picks
	 * (m5 checks this).
	 */
	private static void pickSetAndModel(CarTypeSelectActivity select, String set, String model) {
		ListView sets = select.findViewById(R.id.caritemlist);
		sets.performItemClick(null, indexOf(sets.getAdapter(), set), 0);
		CarModelDetailActivity models = TestSupport.next(select);
		ListView rows = list(models, R.id.listview);
		rows.performItemClick(null, indexOf(rows.getAdapter(), model), 0);
		returnTo(select, models);
	}

	private static int indexOf(android.widget.Adapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			// Reads CNNAME from whichever bean type the item is; an item that is neither a brand
			// nor a series is cast to CarModelBean.
			String n = o instanceof CarBrandBean ? ((CarBrandBean) o).getCNNAME() : o instanceof CarSetBean
					? ((CarSetBean) o).getCNNAME() : ((CarModelBean) o).getCNNAME();
			if (name.equals(n)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	/** What CNTPwd/validateCNTPwd.action answers for this box and password, as the signed-in user. */
	private static String validate(String obd, String pwd) throws Exception {
		com.fenvarex.obd.login.bean.LoginUserBean u = MyApplication.getInstance().getLoginUser();
		HttpURLConnection c = (HttpURLConnection) new URL(Backend.url() + "CNTPwd/validateCNTPwd.action").openConnection();
		c.setDoOutput(true);
		// Only the license key is URL-encoded; the box number and password go in as they are, and
		// the tests pass plain digits for both.
		String body = "USER_ID=" + u.getUSER_ID() + "&LICENSE_KEY=" + URLEncoder.encode(u.getLICENSE_KEY(), "UTF-8")
				+ "&OBD_ID=" + obd + "&PASSWORD=" + pwd;
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// response body as one token.
			return new org.json.JSONObject(in.useDelimiter("\\A").next()).getString("STATUS_CODE");
		}
	}

	private static State.Car car(String id) {
		// Reads the car under the Backend.class lock that the tests' other state edits also take.
		// m3 expects null for a deleted car.
		synchronized (Backend.class) {
			return Backend.state().car(id);
		}
	}

	private static MyCarDetailActivity openCar(MyCarsNewActivity cars, int row) {
		ListView list = list(cars, R.id.id_car_list);
		// The row's child view is passed along with the position, so the row index must be a child
		// that is currently laid out.
		list.performItemClick(list.getChildAt(row), row, row);
		return TestSupport.next(cars);
	}

	@Test
	public void m1ListsBoxCarsCurrentFirst() {
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13800000001", "123456");
		ListView list = list(cars, R.id.id_car_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("粤B12345", text(list.getChildAt(0), R.id.mycar_name));
		assertEquals("大众 朗逸 1.6L 自动舒适版", text(list.getChildAt(0), R.id.mycar_license));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.mycar_checked)).isChecked());
		assertEquals("粤B6M789", text(list.getChildAt(1), R.id.mycar_name));
		assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.mycar_checked)).isChecked());
		assertEquals(View.INVISIBLE, cars.findViewById(R.id.id_tv_no_car).getVisibility());
	}

	/** The server flags none of the cars as current (the current one was deleted elsewhere): the first one becomes current. */
	@Test
	public void m1ListsCarsWhenNoneIsCurrent() {
		Backend.reset();
		Activity home = TestSupport.signIn("13800000001", "123456");
		// The car id is cleared after sign-in but before the list opens, so only the list request
		// sees a user with no current car. The last assertion shows the first car, 501, was
		// adopted into the login user.
		synchronized (Backend.class) {
			Backend.state().user("1001").carId = "";
		}
		home.findViewById(R.id.slide_menu_car_layout).performClick();
		MyCarsNewActivity cars = TestSupport.next(home);
		ListView list = list(cars, R.id.id_car_list);
		// Waits on laid-out children, not the adapter count, because the row texts are read from
		// child views.
		TestSupport.waitFor(() -> list.getChildCount() == 2);
		assertEquals("粤B12345", text(list.getChildAt(0), R.id.mycar_name));
		assertEquals("粤B6M789", text(list.getChildAt(1), R.id.mycar_name));
		assertEquals(View.INVISIBLE, cars.findViewById(R.id.id_tv_no_car).getVisibility());
		assertEquals("501", MyApplication.getInstance().getLoginUser().getCAR_ID());
	}

	@Test
	public void m2SwitchesTheCurrentCar() {
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13800000001", "123456");
		list(cars, R.id.id_car_list).getChildAt(1).findViewById(R.id.mycar_checkd_layout).performClick();
		ListView list = list(cars, R.id.id_car_list);
		// The switch goes through a server request, so the test waits for the reorder before
		// asserting.
		TestSupport.waitFor(() -> "粤B6M789".equals(text(list.getChildAt(0), R.id.mycar_name)));
		assertEquals("502", Backend.state().user("1001").carId);
		assertEquals("粤B6M789", text(list.getChildAt(0), R.id.mycar_name));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.mycar_checked)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.mycar_checked)).isChecked());
		assertEquals("502", MyApplication.getInstance().getLoginUser().getCAR_ID());
	}

	@Test
	public void m3DeletesACarButNotTheCurrentOne() {
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13800000001", "123456");
		ListView list = list(cars, R.id.id_car_list);
		// A short quick fling to the left on the first row opens it.
		View first = list.getChildAt(0);
		float y0 = first.getTop() + first.getHeight() / 2f, x = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// The first gesture is three 10-pixel steps to the left within 20 ms, which is a short,
		// fast fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 3; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE, x - i * 10, y0, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 30, y0, 0));
		// Advances the main looper clock past the snap animation, so the drawn frame shows the row
		// in its opened position.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Draws a frame after the snap animation's time: the list moves the row there.
		cars.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(list.getWidth(), 2000, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, first.findViewById(R.id.love_car_delete).getVisibility());
		first.findViewById(R.id.love_car_delete).performClick();
		// The toast is read at once rather than through waitToast.
		assertEquals("当前选择车辆不能删除", ShadowToast.getTextOfLatestToast());

		// Swipe the second row to the left: its delete button shows.
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The second gesture is ten 40-pixel steps spread over about a second, ending 400 pixels
		// to the left, which is a long, slow drag.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 + i * 40, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x - 400, y, 0));
		idle();
		View delete = row.findViewById(R.id.love_car_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The confirm dialog is a fragment, so idling commits its transaction before it is looked
		// up by tag.
		idle();
		DialogFragment dialog = (DialogFragment) cars.getSupportFragmentManager().findFragmentByTag("my_cars_delete_dialog");
		assertEquals("您确定要删除粤B6M789车辆吗?", text(dialog.getView(), R.id.tv_notice_content));
		dialog.getView().findViewById(R.id.btn_ok).performClick();
		waitToast("删除成功");
		// After the delete only car 501 remains, in the list, in the backend and in the app's
		// box-car list.
		assertEquals(1, list.getAdapter().getCount());
		assertNull(car("502"));
		assertEquals(1, MyApplication.getInstance().getObdCars().size());
	}

	@Test
	public void m4AddCarAndBindBox() throws Exception {
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13900000002", "654321");
		assertEquals(0, list(cars, R.id.id_car_list).getAdapter().getCount());
		assertEquals(View.VISIBLE, cars.findViewById(R.id.id_tv_no_car).getVisibility());
		pickModel(cars, cars.findViewById(R.id.id_add_car_layout), "丰田", "卡罗拉", "1.2T 自动先锋版");
		MyCarDetailActivity form = TestSupport.next(cars);
		// A new-car form shows 完成 on this button, where an existing car shows 续费 (see m6).
		assertEquals("完成", text(form.getWindow().getDecorView(), R.id.tv_addcar_or_renew));

		// The plate province and the plate, engine and frame numbers are entered through the app's
		// keyboard; the box number and password fields take normal typing.
		keys(form, R.id.edt_car_plate, "粤");
		keys(form, R.id.edt_car_number, chars("B54321"));
		keys(form, R.id.edt_engine_num, chars("2ZR778899"));
		keys(form, R.id.edt_frame_num, chars("LVGBE40K8JG123456"));
		assertEquals("粤", text(form.getWindow().getDecorView(), R.id.edt_car_plate));
		assertEquals("B54321", text(form.getWindow().getDecorView(), R.id.edt_car_number));
		assertTrue(form.findViewById(R.id.edt_serv_pwd).isShown());
		// This checkbox is saved as the car's privacy value; unchecked saves "0" (see m7 and m14).
		// For a new car it starts checked.
		assertTrue(((CheckBox) form.findViewById(R.id.img_fortify_tb)).isChecked());
		TestSupport.type(form, R.id.edt_cnt_num, "8600012347");
		TestSupport.type(form, R.id.edt_serv_pwd, "000000");
		form.findViewById(R.id.tv_fuel).performClick();
		choose("93#");
		// Clicked before the insurance fields are used.
		form.findViewById(R.id.layout_more_car_detail).performClick();
		form.findViewById(R.id.tv_ins_company).performClick();
		choose("平安保险");
		TestSupport.type(form, R.id.edt_ins_num, "PA2025000777");
		pickDate(form, R.id.tv_ins_deadline, 2030, 5, 30);
		pickDate(form, R.id.tv_next_year_exam, 2031, 0, 15);
		assertEquals("2030-06-30", text(form.getWindow().getDecorView(), R.id.tv_ins_deadline));

		form.findViewById(R.id.tv_addcar_or_renew).performClick();
		waitToast("盒子密码错误");
		assertFalse(form.isFinishing());
		TestSupport.type(form, R.id.edt_serv_pwd, "123456");
		form.findViewById(R.id.tv_addcar_or_renew).performClick();
		TestSupport.waitFor(form::isFinishing);
		returnTo(cars, form);
		ListView list = list(cars, R.id.id_car_list);
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("粤B54321", text(list.getChildAt(0), R.id.mycar_name));
		assertEquals("丰田 卡罗拉 1.2T 自动先锋版", text(list.getChildAt(0), R.id.mycar_license));
		assertEquals(View.INVISIBLE, cars.findViewById(R.id.id_tv_no_car).getVisibility());
		// The new car is found through user 1002's carId, which shows the added car became the
		// current one.
		State.Car c = car(Backend.state().user("1002").carId);
		assertEquals("8600012347", c.obd);
		assertEquals("2ZR778899", c.engine);
		assertEquals("LVGBE40K8JG123456", c.vin);
		assertEquals("4101", c.model);
		// The fuel choice is stored as a code: 93# saves 2 here, and 0# saves 4 in m7.
		assertEquals(2, c.oil);
		assertEquals("PA2025000777", c.insNum);
		// The insurance date is stored as a number in a string; State.date turns it back into the
		// form's text.
		assertEquals("2030-06-30", State.date(Long.parseLong(c.insuranceDate)));
	}

	/** The brand picker, opened from My cars' add button. */
	private static CarTypeSelectActivity openBrandPicker() {
		// Resets the backend and signs in itself, so tests that use it make no reset of their own.
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13800000001", "123456");
		cars.findViewById(R.id.id_add_car_layout).performClick();
		return TestSupport.next(cars);
	}

	@Test
	public void m5PicksBrandSeriesAndModelFromTheLetterList() {
		CarTypeSelectActivity select = openBrandPicker();
		ListView brands = select.findViewById(R.id.listview);
		// Waits for more than one entry, because the list's first entry is the header that holds
		// the hot-brand grid.
		TestSupport.waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 1); // set when the brands arrive
		assertEquals(View.VISIBLE, select.findViewById(R.id.layout_sidebar).getVisibility());
		GridView hot = brands.findViewById(R.id.hot_gridview);
		TestSupport.waitFor(() -> hot.getAdapter().getCount() > 0); // the hot brands come by their own request
		// The seed data has four hot brands, listed in the order the server sends them.
		assertEquals(4, hot.getAdapter().getCount());
		assertEquals("本田", ((CarBrandBean) hot.getAdapter().getItem(0)).getCNNAME());

		// Touch the letter R on the side bar: the list jumps to the first brand under R.
		SideBar bar = select.findViewById(R.id.sidebar);
		// The touch lands in the middle of slot 17, counting from 0, of 27 equal slots; the
		// overlay text confirms that this slot is R.
		float y = bar.getHeight() * (17.5f / 27);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The letter overlay is checked while the finger is still down, before the up event.
		assertEquals("R", text(select.getWindow().getDecorView(), R.id.tv));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
		// The jump moves the list's selection, so the first brand under the letter is read back
		// through getSelectedItemPosition.
		int pos = brands.getSelectedItemPosition();
		assertEquals("日产", ((CarBrandBean) brands.getAdapter().getItem(pos)).getCNNAME());

		brands.performItemClick(null, pos, pos);
		ListView sets = select.findViewById(R.id.caritemlist);
		TestSupport.waitFor(() -> sets.getVisibility() == View.VISIBLE);
		pickSetAndModel(select, "轩逸", "1.6L 智享版");
		assertTrue(select.isFinishing());
		// The picker's result carries the three picks as parcelable beans under the keys
		// carbrandbean, carsetbean and carmodelbean.
		Intent back = shadowOf(select).getResultIntent();
		assertEquals("40", ((CarBrandBean) back.getParcelableExtra("carbrandbean")).getID());
		assertEquals("710", ((CarSetBean) back.getParcelableExtra("carsetbean")).getID());
		assertEquals("7102", ((CarModelBean) back.getParcelableExtra("carmodelbean")).getID());
	}

	/** A tap on the hot-brand header is ignored; a brand the server no longer has shows its message, not a spinner. */
	@Test
	public void m5IgnoresTheHeaderAndStopsTheSpinnerOnARefusedBrand() {
		CarTypeSelectActivity select = openBrandPicker();
		ListView brands = select.findViewById(R.id.listview);
		GridView hot = brands.findViewById(R.id.hot_gridview);
		TestSupport.waitFor(() -> brands.getAdapter() != null && hot.getAdapter().getCount() > 0);
		// Position 0 is the header row with the hot grid. Clicking it must neither finish the
		// picker nor start the spinner.
		brands.performItemClick(brands.getChildAt(0), 0, 0);
		idle();
		assertFalse(select.isFinishing());
		assertEquals(View.GONE, select.findViewById(R.id.progressBar).getVisibility());

		synchronized (Backend.class) {
			// The brand is removed after the hot grid has loaded, so the app still offers it but
			// the server no longer knows it.
			Backend.state().brands.removeIf(b -> "丰田".equals(b.name));
		}
		hot.performItemClick(null, indexOf(hot.getAdapter(), "丰田"), 0);
		waitToast("品牌不存在");
		assertEquals(View.GONE, select.findViewById(R.id.progressBar).getVisibility());
		// After the refusal the spinner is hidden again and the series list never appears.
		assertEquals(View.GONE, select.findViewById(R.id.caritemlist).getVisibility());
	}

	@Test
	public void m6ShowsBoxStateAndServicePeriod() {
		Backend.reset();
		MyCarDetailActivity detail = openCar(openMyCars("13800000001", "123456"), 0);
		View v = detail.getWindow().getDecorView();
		long serv;
		synchronized (Backend.class) {
			serv = Backend.state().box("8600012345").servDate;
		}
		assertEquals("有效", text(v, R.id.tv_box_state));
		// The expected service end is the seed box's servDate passed through the same State.date
		// formatting.
		assertEquals(State.date(serv), text(v, R.id.tv_free_serv_period));
		assertEquals("8600012345", text(v, R.id.tv_cnt_num));
		assertEquals("续费", text(v, R.id.tv_addcar_or_renew));
		assertEquals("97#", text(v, R.id.tv_fuel));
		assertTrue(v.findViewById(R.id.tv_modify_password).isShown());
		assertFalse(v.findViewById(R.id.edt_cnt_num).isShown());
	}

	@Test
	public void m7EditsAndSavesTheCar() throws Exception {
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13800000001", "123456");
		MyCarDetailActivity detail = openCar(cars, 1);
		View v = detail.getWindow().getDecorView();
		assertEquals("B6M789", text(v, R.id.edt_car_number));
		keys(detail, R.id.edt_car_number, "删除", "8");
		detail.findViewById(R.id.tv_fuel).performClick();
		choose("0#");
		detail.findViewById(R.id.layout_more_car_detail).performClick();
		TestSupport.type(detail, R.id.edt_ins_num, "RB2025000001");
		((CheckBox) detail.findViewById(R.id.img_fortify_tb)).setChecked(false);
		detail.findViewById(R.id.tv_title_right).performClick();
		TestSupport.waitFor(detail::isFinishing);
		State.Car c = car("502");
		assertEquals("粤B6M788", c.licence);
		assertEquals(4, c.oil);
		assertEquals("RB2025000001", c.insNum);
		// Unchecking the privacy box saves privacy as "0".
		assertEquals("0", c.privacy);
		returnTo(cars, detail);
		TestSupport.waitFor(() -> "粤B6M788".equals(text(list(cars, R.id.id_car_list).getChildAt(1), R.id.mycar_name)));
	}

	/** A cleared engine number is refused and nothing is saved; the engine tip survives a rotation. */
	@Test
	public void m7RefusesAnIncompleteCarAndKeepsTheTipOnRotation() {
		Backend.reset();
		MyCarsNewActivity cars = openMyCars("13800000001", "123456");
		ListView list = list(cars, R.id.id_car_list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The array holds the intent because the lambda may only capture effectively final locals.
		// getNextStartedActivity also consumes the started intent, so the first non-null value has
		// to be kept.
		Intent[] started = new Intent[1];
		TestSupport.waitFor(() -> (started[0] = shadowOf(cars).getNextStartedActivity()) != null);
		// The detail screen is built through a controller instead of TestSupport.next so that it
		// can be recreated later.
		ActivityController<MyCarDetailActivity> controller = Robolectric.buildActivity(MyCarDetailActivity.class, started[0]).setup();
		MyCarDetailActivity detail = controller.get();
		TestSupport.type(detail, R.id.edt_car_number, "B6M788");
		TestSupport.type(detail, R.id.edt_engine_num, "");
		detail.findViewById(R.id.tv_title_right).performClick();
		assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
		// Lets any work the click started finish, so the unchanged stored plate shows that nothing
		// was saved.
		TestSupport.settle();
		assertFalse(detail.isFinishing());
		assertEquals("粤B6M789", car("502").licence);

		detail.findViewById(R.id.icon_car_engine).performClick();
		idle();
		controller.recreate();
		idle();
		// The tip dialog is looked up in the recreated activity's fragment manager, which shows
		// the fragment was restored after the rotation.
		DialogFragment tip = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tipDialog");
		assertNotNull(tip);
		assertTrue(tip.getDialog().isShowing());
	}

	@Test
	public void m8ChangesTheBoxPassword() throws Exception {
		Backend.reset();
		MyCarDetailActivity detail = openCar(openMyCars("13800000001", "123456"), 0);
		detail.findViewById(R.id.tv_modify_password).performClick();
		ModifyCntPasswordActivity modify = TestSupport.next(detail);
		TestSupport.type(modify, R.id.edt_passwrod, "123456");
		TestSupport.type(modify, R.id.edt_passwrod2, "777");
		TestSupport.type(modify, R.id.edt_passwrod3, "777");
		modify.findViewById(R.id.btn_ok).performClick();
		assertEquals("新密码的长度不小于6", ShadowToast.getTextOfLatestToast());
		TestSupport.type(modify, R.id.edt_passwrod, "111111");
		TestSupport.type(modify, R.id.edt_passwrod2, "777777");
		TestSupport.type(modify, R.id.edt_passwrod3, "777777");
		modify.findViewById(R.id.btn_ok).performClick();
		waitToast("原密码错误");
		// Only the old password is typed again; both new-password fields still hold 777777 from
		// the previous attempt.
		TestSupport.type(modify, R.id.edt_passwrod, "123456");
		modify.findViewById(R.id.btn_ok).performClick();
		waitToast("修改成功");
		assertTrue(modify.isFinishing());
		assertEquals("1", validate("8600012345", "777777"));
		assertEquals("2", validate("8600012345", "123456"));
	}

	@Test
	public void m9ResetsTheBoxPasswordBySms() throws Exception {
		Backend.reset();
		MyCarDetailActivity detail = openCar(openMyCars("13800000001", "123456"), 0);
		detail.findViewById(R.id.tv_forget_password).performClick();
		ForgetCntPasswordActivity forget = TestSupport.next(detail);
		assertEquals("8600012345", text(forget.getWindow().getDecorView(), R.id.edt_register_phone));
		TextView get = forget.findViewById(R.id.btn_getregverifycode);
		get.performClick();
		// Waits for the countdown text before reading the code from the backend.
		TestSupport.waitFor(() -> "等待60秒".equals(get.getText().toString()));
		TestSupport.type(forget, R.id.edt_auth_code, Backend.lastSmsCode("8600012345"));
		TestSupport.type(forget, R.id.edt_passwrod, "88888");
		TestSupport.type(forget, R.id.edt_passwrod2, "88888");
		forget.findViewById(R.id.btn_ok).performClick();
		assertEquals("密码长度不小于6", ShadowToast.getTextOfLatestToast());
		TestSupport.type(forget, R.id.edt_passwrod, "888888");
		TestSupport.type(forget, R.id.edt_passwrod2, "888888");
		forget.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(forget::isFinishing);
		assertEquals("1", validate("8600012345", "888888"));
		assertEquals("2", validate("8600012345", "123456"));
	}

	@Test
	public void m13BindsABoxToATemporaryCar() {
		Backend.reset();
		TestSupport.signIn("13800000001", "123456");
		// Takes car 503 from the signed-in user's car list; if several entries matched, the loop
		// would keep the last one.
		CarsBean temp = null;
		for (CarsBean b : MyApplication.getInstance().getCarsBean()) {
			if ("503".equals(b.getCAR_ID())) {
				temp = b;
			}
		}
		Activity bind = Robolectric.buildActivity(BindingCntActivity.class,
				new Intent(MyApplication.getInstance(), BindingCntActivity.class).putExtra("carsbean", temp)).setup().get();
		TestSupport.type(bind, R.id.edt_obd_id, "86000");
		TestSupport.type(bind, R.id.edt_password, "123456");
		bind.findViewById(R.id.btn_ok).performClick();
		// A five-digit box number is refused on the device with a toast asking for 10 digits. A
		// wrong password is then refused by the server before the right one binds the box.
		assertEquals("CNT 号码为10位", ShadowToast.getTextOfLatestToast());
		TestSupport.type(bind, R.id.edt_obd_id, "8600012348");
		TestSupport.type(bind, R.id.edt_password, "654321");
		bind.findViewById(R.id.btn_ok).performClick();
		waitToast("盒子密码错误");
		TestSupport.type(bind, R.id.edt_password, "123456");
		bind.findViewById(R.id.btn_ok).performClick();
		waitToast("成功绑定爱车盒子");
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("8600012348", car("503").obd);
	}

	@Test
	public void m14SavesInsuranceFromTheOtherEditor() {
		Backend.reset();
		TestSupport.signIn("13800000001", "123456");
		CarsBean c = MyApplication.getInstance().getObdCars().get(0);
		Intent i = new Intent(MyApplication.getInstance(), ObdCarDetailActivity.class).putExtra("carsbean", c)
				.putExtra("carModelsTView", "大众 朗逸 1.6L 自动舒适版").putExtra("carPlateEDTView", "粤")
				.putExtra("carNumberEDTView", "B12345").putExtra("edgineNumEDTView", c.getENGINE_NUM())
				.putExtra("frameNumEDTView", c.getVIN()).putExtra("ModelsTViewTag", "12;340;3401;大众");
		ObdCarDetailActivity edit = Robolectric.buildActivity(ObdCarDetailActivity.class, i).setup().get();
		View v = edit.getWindow().getDecorView();
		// This editor shows the box number in the view with id tv_car_brand.
		assertEquals("8600012345", text(v, R.id.tv_car_brand));
		assertFalse(((CheckBox) edit.findViewById(R.id.img_fortify_tb)).isChecked());
		edit.findViewById(R.id.tv_ins_company).performClick();
		choose("人保财险");
		// The zero-based month 2 gives the third month, which the stored date confirms.
		pickDate(edit, R.id.tv_ins_deadline, 2029, 2, 1);
		edit.findViewById(R.id.tv_title_right).performClick();
		waitToast("修改成功");
		State.Car car = car("501");
		assertEquals("2029-03-01", State.date(Long.parseLong(car.insuranceDate)));
		assertEquals("0", car.privacy);
		assertTrue(edit.isFinishing());
	}

	/** The other editor opens for a car without a service date, and without a stored login (saving then leads to login). */
	@Test
	public void m14OpensWithoutServiceDateOrLogin() {
		Backend.reset();
		TestSupport.signIn("13800000001", "123456");
		CarsBean c = MyApplication.getInstance().getObdCars().get(0);
		// The service date is cleared on the app's own stored bean before it is put into the
		// intent.
		c.setSERV_DATE("");
		Intent i = new Intent(MyApplication.getInstance(), ObdCarDetailActivity.class).putExtra("carsbean", c)
				.putExtra("carModelsTView", "大众 朗逸 1.6L 自动舒适版").putExtra("carPlateEDTView", "粤")
				.putExtra("carNumberEDTView", "B12345").putExtra("edgineNumEDTView", c.getENGINE_NUM())
				.putExtra("frameNumEDTView", c.getVIN()).putExtra("ModelsTViewTag", "12;340;3401;大众");
		ObdCarDetailActivity edit = Robolectric.buildActivity(ObdCarDetailActivity.class, i).setup().get();
		assertEquals("", text(edit.getWindow().getDecorView(), R.id.tv_service_period));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_privacy).getVisibility());

		// The same intent is reused after the login is cleared. Without a login the privacy
		// section is hidden, and saving shows a toast and starts the login screen.
		MyApplication.getInstance().clearLoginUserInfo();
		ObdCarDetailActivity out = Robolectric.buildActivity(ObdCarDetailActivity.class, i).setup().get();
		assertEquals(View.GONE, out.findViewById(R.id.layout_privacy).getVisibility());
		out.findViewById(R.id.tv_title_right).performClick();
		assertEquals("帐号异常,请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(com.fenvarex.obd.login.LoginMainActivity.class.getName(),
				shadowOf(out).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void carListKeepsCurrentBoxCarsFirstAndReplacesThePlaceholder() {
		Backend.reset();
		TestSupport.signIn("13800000001", "123456");
		MyApplication app = MyApplication.getInstance();
		assertEquals("501", app.getCarsBean().get(0).getCAR_ID());
		assertEquals(3, app.getCarsBean().size());
		app.updateUserCarId("502");
		List<CarsBean> obd = app.getObdCars();
		assertEquals(2, obd.size());
		assertEquals("502", obd.get(0).getCAR_ID());
		assertEquals("502", app.getCarsBean().get(0).getCAR_ID());

		// The second sign-in reuses the same application instance, so the lists are read from the
		// same object.
		TestSupport.signIn("13900000002", "654321");
		assertEquals("未设置", app.getCarsBean().get(0).getBRAND());
		assertEquals(0, app.getObdCars().size());
		CarsBean added = new CarsBean();
		added.setCAR_ID("600");
		added.setIS_OBD("1");
		app.updateUserCarId("600");
		app.addCarAndDelectDefaultCar(added);
		assertEquals(1, app.getCarsBean().size());
		assertEquals("600", app.getObdCars().get(0).getCAR_ID());
	}
}
