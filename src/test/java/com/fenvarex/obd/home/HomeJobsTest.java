/*
 * Robolectric tests for the signed-in home screen and what it launches: the side menu, tabs,
 * dashboard figures, car switching, feature grid, discover feed, more screen, push handling and
 * update checks. All but one test start through home(), which resets the Backend, signs in and
 * waits for the dashboard's fuel line. Expected figures are recomputed from Backend.state() trips
 * with the same helpers the screen's ranges need. Screens opened are read with started(), which
 * drains the main looper first. Notice dialogs are answered with answer(), which finds them by tag
 * even inside child fragment managers. Shared state spans Backend, the MyApplication login user
 * and SharedPreferences counters.
 */
package com.fenvarex.obd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.app.carpath.CarPathMainActivity;
import com.fenvarex.obd.app.check.CarCheckMainActivity;
import com.fenvarex.obd.app.energy.EnergyAnalyzeMainActivity;
import com.fenvarex.obd.app.evaluating.DriveEvaluatingActivity;
import com.fenvarex.obd.app.findcar.FindCarMainActivity;
import com.fenvarex.obd.app.instrument.OnLineInstrumentActivity;
import com.fenvarex.obd.app.longdiscontrol.LongDisControlActivity;
import com.fenvarex.obd.app.msgcentre.MsgCentreMainActivity;
import com.fenvarex.obd.app.msgcentre.MsgRemindActivity;
import com.fenvarex.obd.app.mycars.MyCarsNewActivity;
import com.fenvarex.obd.app.mycars.RenewActivity;
import com.fenvarex.obd.app.news.ArticleDetailActivity;
import com.fenvarex.obd.app.personal.PersonalMsgActivity;
import com.fenvarex.obd.app.setting.AboutUsActivity;
import com.fenvarex.obd.app.setting.AddFeedbackActivity;
import com.fenvarex.obd.app.update.UpdateDialogActivity;
import com.fenvarex.obd.app.update.UpdateMainService;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.AppUtil;
import com.fenvarex.obd.util.DateUtil;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Backend;
import backend.State;

/** J6 home shell, J7 dashboard, J8 switch car, J9 feature grid, J10 discover, J12 more screen, J16 push, J17 update. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
	 */
	private static final long DAY = 86400000L;

	private static HomeMainActivity home(String user, String pwd) {
		// Resetting before sign-in gives every test the same accounts, cars, trips and articles.
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn(user, pwd);
		// The fuel line only starts with this prefix once today's data has been filled in, so the
		// dashboard is ready when this returns.
		TestSupport.waitFor(() -> text(home, R.id.tv_oil).startsWith("已消耗"));
		return home;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity a) {
		// Idling first runs any posted work that starts an activity; getNextStartedActivity then
		// removes the intent from the queue, or yields null when nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The notice dialog shown under the tag; clicks its button (ok or cancel) after checking its text. */
	private static void answer(FragmentActivity a, String tag, String content, boolean ok) {
		// Showing a DialogFragment is a fragment transaction that commits later, so the looper is
		// idled before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		NoticetDialogFragment dialog = (NoticetDialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		if (dialog == null) {
			// The dialog may have been shown from a fragment's child manager, so each fragment is
			// searched; if several hold the tag, the last one found is used.
			for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (f != null && f.getChildFragmentManager().findFragmentByTag(tag) != null) {
					dialog = (NoticetDialogFragment) f.getChildFragmentManager().findFragmentByTag(tag);
				}
			}
		}
		assertNotNull(tag, dialog);
		assertEquals(content, ((TextView) dialog.getView().findViewById(R.id.tv_notice_content)).getText().toString());
		// btn_ok answers yes and btn_cancle answers no; the idle that follows runs the dismissal
		// and whatever the answer triggers.
		dialog.getView().findViewById(ok ? R.id.btn_ok : R.id.btn_cancle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Kilometres the stand-in's trips of a car add up to in [from, to), as it formats them. */
	private static String km(String car, long from, long to) {
		double km = 0;
		for (State.Trip t : Backend.state().trips(car, from, to)) {
			km += t.km;
		}
		// Formatted with one decimal place through State.num, the same call used when building the
		// expected text, so the strings compare exactly.
		return State.num(km, 1);
	}

	private static long day(Date d) {
		// Truncated to the start of its day so ranges line up with the day boundaries the backend
		// uses.
		return State.startOfDay(d.getTime());
	}

	@Test
	public void j6HomeShellSideMenuTabsAndExitConfirm() {
		HomeMainActivity home = home("13800000001", "123456");
		assertEquals("13800000001", text(home, R.id.tv_username));
		assertEquals("粤B12345", text(home, R.id.tv_car_number));
		assertEquals("1.0", text(home, R.id.tv_version_name));
		// The sliding menu wraps the layout, so it is the first child of the content frame.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		home.findViewById(R.id.iv_slidmenu).performClick();
		assertTrue(menu.isMenuShowing());

		int[] entries = { R.id.layout_img, R.id.slide_menu_car_layout, R.id.slide_menu_remind_layout,
				R.id.slide_menu_about_layout, R.id.slide_menu_opinion_layout };
		Class<?>[] screens = { PersonalMsgActivity.class, MyCarsNewActivity.class, MsgRemindActivity.class,
				AboutUsActivity.class, AddFeedbackActivity.class };
		// Entries and screens are paired by index; because started() consumes each intent, every
		// iteration sees only the screen its own click opened.
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), screen(started(home)));
		}

		ViewPager tabs = home.findViewById(R.id.container);
		home.findViewById(R.id.layout_discover).performClick();
		// The looper is drained before the pager and the tab indicators are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getCurrentItem());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_discover).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_home).getVisibility());
		home.findViewById(R.id.layout_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, tabs.getCurrentItem());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home).getVisibility());

		// Back asks first: "cancel" stays, "ok" leaves
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(home, "finishdialog", "确定要退出吗？", false);
		// Cancel keeps the activity; only the second back press, answered ok, finishes it.
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(home, "finishdialog", "确定要退出吗？", true);
		assertTrue(home.isFinishing());
	}

	@Test
	public void j7DashboardTodayWeekMonthAndRenewal() {
		HomeMainActivity home = home("13800000001", "123456");
		State s = Backend.state();
		assertEquals("粤B12345", text(home, R.id.tv_car));
		// The detail line joins the brand name and series name for ids 12 and 340.
		assertEquals(s.brand("12").name + s.series("340").name, text(home, R.id.tv_car_detail));
		long today = State.startOfDay(System.currentTimeMillis());
		double fuel = 0;
		for (State.Trip t : s.trips("501", today, today + DAY)) {
			fuel += t.fuel;
		}
		assertEquals(km("501", today, today + DAY), text(home, R.id.tv_day_km));
		// Only the prefix is compared: today's fuel with two decimals; the cost text after it is
		// not checked.
		assertTrue(text(home, R.id.tv_oil).startsWith("已消耗" + State.num(fuel, 2) + "升燃油,大概花费"));

		ViewPager pages = home.findViewById(R.id.viewpager);
		// Week and month are anchored on yesterday: the week runs 7 days from that date's Monday,
		// and the month runs from its first day to the day the true flag returns, with + DAY
		// making that last day inclusive.
		Date yesterday = DateUtil.getAfterDate(new Date(), -1);
		long monday = day(DateUtil.getMonday(yesterday));
		// Selecting a page triggers its load, which arrives asynchronously, hence the waits on the
		// shown kilometres.
		pages.setCurrentItem(1);
		TestSupport.waitFor(() -> km("501", monday, monday + 7 * DAY).equals(text(home, R.id.tv_week_km)));
		pages.setCurrentItem(2);
		long first = day(DateUtil.getFirstDayOfMonth(yesterday, false));
		long last = day(DateUtil.getFirstDayOfMonth(yesterday, true));
		TestSupport.waitFor(() -> km("501", first, last + DAY).equals(text(home, R.id.tv_month_km)));

		// the box's service ends in 20 days: the renewal reminder shows and opens renewal for the car
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_serv_remind).getVisibility());
		home.findViewById(R.id.tv_serv_remind).performClick();
		Intent renew = started(home);
		assertEquals(RenewActivity.class.getName(), screen(renew));
		// The renewal screen receives the current car, 501, as a parcelable CarsBean.
		assertEquals("501", ((CarsBean) renew.getParcelableExtra("carsbean")).getCAR_ID());
	}

	@Test
	public void j7UserWithoutBoxCarSurvivesRecreate() {
		HomeMainActivity home = home("13900000002", "654321");
		assertEquals("", text(home, R.id.tv_car));
		assertEquals(View.GONE, home.findViewById(R.id.tv_serv_remind).getVisibility());
		// A separate HomeMainActivity is built and recreated to check that a car with no box
		// survives a configuration change; "00" is what the week page shows with no data.
		ActivityController<HomeMainActivity> again = Robolectric.buildActivity(HomeMainActivity.class).setup();
		again.recreate();
		TestSupport.settle();
		assertEquals("", text(again.get(), R.id.tv_car));
		assertEquals("00", text(again.get(), R.id.tv_week_km));
	}

	@Test
	public void j7LoggedOutHomeShowsEmptyPages() {
		// No Backend reset here; with the login user cleared, selecting the week and month pages
		// must still leave "00" on the month page.
		MyApplication.getInstance().clearLoginUserInfo();
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		ViewPager pages = home.findViewById(R.id.viewpager);
		pages.setCurrentItem(1);
		pages.setCurrentItem(2);
		TestSupport.settle();
		assertEquals("00", text(home, R.id.tv_month_km));
	}

	@Test
	public void j8SwitchCurrentCarFromPopup() {
		HomeMainActivity home = home("13800000001", "123456");
		home.findViewById(R.id.tv_car).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView cars = pop.getContentView().findViewById(R.id.listview_pop);
		assertEquals(2, cars.getAdapter().getCount()); // the car without a box is not offered
		assertEquals("粤B6M789", ((CarsBean) cars.getAdapter().getItem(1)).getLICENCE());
		// Selects position 1, the second car, as a tap on that row would.
		cars.performItemClick(null, 1, 1);
		// The switch is done once the backend records 502 as the account's current car; only then
		// are the app's login user and the dashboard expected to follow.
		TestSupport.waitFor(() -> "502".equals(Backend.state().login("13800000001").carId));
		TestSupport.settle();
		assertFalse(pop.isShowing());
		assertEquals("粤B6M789", text(home, R.id.tv_car));
		assertEquals("502", MyApplication.getInstance().getLoginUser().getCAR_ID());
		long today = State.startOfDay(System.currentTimeMillis());
		assertEquals(km("502", today, today + DAY), text(home, R.id.tv_day_km));
		assertEquals(View.GONE, home.findViewById(R.id.tv_serv_remind).getVisibility()); // 300 days left

		// signed in elsewhere meanwhile: the old key is refused and login opens
		synchronized (Backend.class) {
			// Replacing the stored license key makes the key held by the app stale.
			Backend.state().login("13800000001").licenseKey = "other-device";
		}
		home.findViewById(R.id.tv_car).performClick();
		cars.performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> "帐号异常,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginMainActivity.class.getName(), screen(started(home)));
		// The refused switch leaves the backend's current car unchanged.
		assertEquals("502", Backend.state().login("13800000001").carId);
	}

	@Test
	public void j9GridOpensEachFeatureWithTheCurrentCar() {
		HomeMainActivity home = home("13800000001", "123456");
		int[] menus = { R.id.layout_menu1, R.id.layout_menu2, R.id.layout_menu3, R.id.layout_menu4,
				R.id.layout_menu5, R.id.layout_menu6, R.id.layout_menu7, R.id.layout_menu8 };
		Class<?>[] screens = { FindCarMainActivity.class, LongDisControlActivity.class, CarCheckMainActivity.class,
				OnLineInstrumentActivity.class, EnergyAnalyzeMainActivity.class, CarPathMainActivity.class,
				DriveEvaluatingActivity.class, MsgCentreMainActivity.class };
		// A preset unread-alarm count of 3, which opening the message centre from the grid must
		// reset to 0.
		home.getSharedPreferences("notification_odb_name", Context.MODE_PRIVATE).edit()
				.putInt("notification_odb_num", 3).commit();
		for (int i = 0; i < menus.length; i++) {
			home.findViewById(menus[i]).performClick();
			Intent open = started(home);
			assertEquals(screens[i].getName(), screen(open));
			// The first seven screens get the car as a CarsBean extra; the eighth, the message
			// centre, gets the car id as a string plus type 0.
			if (i < 7) {
				assertEquals("501", ((CarsBean) open.getParcelableExtra("carsbean")).getCAR_ID());
			} else {
				assertEquals("501", open.getStringExtra("carId"));
				assertEquals(0, open.getIntExtra("type", -1));
			}
		}
		assertEquals(0, home.getSharedPreferences("notification_odb_name", Context.MODE_PRIVATE)
				.getInt("notification_odb_num", -1));
	}

	@Test
	public void j9PrivateCarAndLoggedOutAreRefused() {
		HomeMainActivity home = home("wangfang", "111111"); // current car 502: another owner's, private
		home.findViewById(R.id.layout_menu2).performClick();
		assertEquals("车主设置了隐私,您不能查看", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.layout_menu6).performClick();
		// The path menu is refused without starting anything, so started() returns null.
		assertNull(started(home));

		Robolectric.buildActivity(LoginMainActivity.class).setup(); // the login screen drops the stored user
		home.findViewById(R.id.layout_menu3).performClick();
		// Logged out, the grid shows a notice tagged with AppUtil's class name, and ok leads to
		// login.
		answer(home, AppUtil.class.getName(), "请先登录后再继续操作！", true);
		assertEquals(LoginMainActivity.class.getName(), screen(started(home)));
	}

	@Test
	public void j9NoBoxCarOffersPartnerAppOrItsDownload() {
		HomeMainActivity home = home("13900000002", "654321");
		// String concatenation gives the class name followed by "1", a different tag from the
		// plain one used on the more screen.
		String tag = NoticetDialogFragment.class.getName() + 1;
		String offer = "主银，一不小心被您发现了，进入宝藏需要开启“车网通爱车盒子”，赶快申领一个吧！";
		home.findViewById(R.id.layout_menu1).performClick();
		answer(home, tag, offer, true);
		DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		// With no partner app installed, ok enqueues exactly one download, of
		// Constant.CARNET_DOWNLOAD_URL.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(Constant.CARNET_DOWNLOAD_URL, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

		ComponentName partner = new ComponentName("com.fenvarex.carnt", "com.fenvarex.carnt.Main");
		ShadowPackageManager pm = shadowOf(home.getPackageManager());
		pm.addActivityIfNotPresent(partner);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter for the partner activity lets the package manager resolve the
		// partner app as installed, so the same offer now launches it instead of downloading.
		pm.addIntentFilterForActivity(partner, launcher);
		home.findViewById(R.id.layout_menu5).performClick();
		answer(home, tag, offer, true);
		Intent goods = started(home);
		assertEquals("com.fenvarex.carnt.action.OBD_GOODS", goods.getAction());
		assertEquals("com.fenvarex.carnt", goods.getPackage());
		assertEquals("13900000002", goods.getStringExtra("intent_extra_obd_user_name"));
		assertEquals("654321", goods.getStringExtra("intent_extra_obd_user_pwd"));
		// The partner launch carries the user's name, password and id 1002 as extras.
		assertEquals("1002", goods.getStringExtra("intent_extra_obd_user_id"));
	}

	@Test
	public void j10DiscoverFeedRefreshLoadMoreAndOpenArticle() throws Exception {
		HomeMainActivity home = home("13800000001", "123456");
		List<State.Article> large = new ArrayList<>(), small = new ArrayList<>();
		for (State.Article a : Backend.state().articles) {
			(a.large ? large : small).add(a);
		}
		// Both lists are sorted newest first, which is the order the feed interleaves them in.
		large.sort((a, b) -> Long.compare(b.time, a.time));
		small.sort((a, b) -> Long.compare(b.time, a.time));
		home.findViewById(R.id.layout_discover).performClick();
		RecyclerView list = home.findViewById(R.id.recyclerview);
		TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7); // L S S L S S + the loading row
		TestSupport.settle();
		// The first page follows the pattern one large then two small, so this array mirrors the
		// adapter's first six rows.
		State.Article[] order = { large.get(0), small.get(0), small.get(1), large.get(1), small.get(2), small.get(3) };
		// findViewHolderForAdapterPosition only finds laid-out rows, which is why the feed is
		// settled first; large rows carry iv_photo and small rows iv_photo_thr.
		View first = list.findViewHolderForAdapterPosition(0).itemView;
		assertNotNull(first.findViewById(R.id.iv_photo));
		assertEquals(order[0].subject, ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		View second = list.findViewHolderForAdapterPosition(1).itemView;
		assertNotNull(second.findViewById(R.id.iv_photo_thr));
		assertEquals(order[1].subject, ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(order[1].author + " * 阅读 " + order[1].clicks + " * "
				+ new SimpleDateFormat("yyyy - MM - dd").format(new Date(order[1].time)),
				((TextView) second.findViewById(R.id.tv_date)).getText().toString());

		list.scrollToPosition(6); // the loading row comes into view: page 2
		// 13 rows are 12 articles plus the loading row.
		TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
		list.scrollToPosition(12); // page 3 is empty: the loading row goes and no more is asked for
		// With page 3 empty, the loading row is dropped and 12 articles remain.
		TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
		// Scrolling back to the top keeps row 0 laid out for the checks after the refresh.
		list.scrollToPosition(0);
		TestSupport.settle();

		// pull down: page 1 again, as the server has it now
		synchronized (Backend.class) {
			// The newest large article is renamed, so the new title can only come from a fresh
			// page 1 fetch.
			large.get(0).subject = "新文章标题";
		}
		SwipeRefreshLayout swipe = home.findViewById(R.id.refresh_layout);
		pullDown(swipe);
		// A finished refresh replaces the list with page 1, so the count falls back to 7 and the
		// spinner stops.
		TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7 && !swipe.isRefreshing());
		TestSupport.settle();
		View top = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("新文章标题", ((TextView) top.findViewById(R.id.tv_name)).getText().toString());
		top.performClick();
		Intent open = started(home);
		assertEquals(ArticleDetailActivity.class.getName(), screen(open));
		// The article's id is passed as art_id to the detail screen.
		assertEquals(large.get(0).id, open.getIntExtra("art_id", 0));
	}

	/** A pull far enough to refresh; the spinner's settle animation (not drawn here) then tells the listener. */
	private static void pullDown(SwipeRefreshLayout v) throws Exception {
		// Every event shares one down time and is dispatched at the horizontal middle of the view.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Thirty moves, from y 20 to 600 in steps of 20, drag well past the distance that arms a
		// refresh.
		for (int y = 20; y <= 600; y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
		// The release past the threshold sets the refreshing state even though the listener has
		// not been told yet.
		assertTrue(v.isRefreshing());
		// Reads the support library's private listener field; if that field is absent,
		// getDeclaredField throws NoSuchFieldException, which the throws clause passes up.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
	}

	@Test
	public void j12MoreScreenStartsPartnerActionsAndLogsOut() {
		HomeMainActivity home = home("13800000001", "123456");
		home.findViewById(R.id.tv_more).performClick();
		// tv_more opens a TestActivity, taken from the started-activity queue by TestSupport.next.
		TestActivity more = TestSupport.next(home);
		int[] buttons = { R.id.btn_coffee, R.id.btn_by, R.id.btn_bp };
		String[] actions = { "OBD_COFFEE", "OBD_BAOYANG", "OBD_BANPENG" };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			Intent action = started(more);
			assertEquals("com.fenvarex.carnt.action." + actions[i], action.getAction());
			assertEquals("com.fenvarex.carnt", action.getPackage());
			assertEquals("13800000001", action.getStringExtra("intent_extra_obd_user_name"));
			assertEquals("123456", action.getStringExtra("intent_extra_obd_user_pwd"));
			assertEquals("1001", action.getStringExtra("intent_extra_obd_user_id"));
			String car = action.getStringExtra("CAR_BEAN_JSON");
			// The first button (coffee) sends no car JSON; the other two send car 501 as CarsBean
			// JSON, parsed here with Gson.
			assertEquals(i == 0 ? null : "501", car == null ? null : new Gson().fromJson(car, CarsBean.class).getCAR_ID());
		}

		// The plain class name is the tag used on the more screen.
		String tag = NoticetDialogFragment.class.getName();
		more.findViewById(R.id.btn_login_out).performClick();
		answer(more, tag, "主银，您真的忍心暂别通仔啊！", false); // 留下
		assertNotNull(MyApplication.getInstance().getLoginUser());
		more.findViewById(R.id.btn_login_out).performClick();
		answer(more, tag, "主银，您真的忍心暂别通仔啊！", true); // 再见
		assertNull(MyApplication.getInstance().getLoginUser());
		assertTrue(more.isFinishing());
		Intent login = TestSupport.next(more).getIntent();
		// The login screen must start with exactly NEW_TASK | CLEAR_TASK, so the old screens are
		// cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		// Logging out also empties the license key the backend stores for the account.
		assertEquals("", Backend.state().login("13800000001").licenseKey);
	}

	private static void push(String action, String title, String text, String extra) {
		Intent push = new Intent(action);
		push.addCategory("com.fenvarex.obd");
		push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, title);
		push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, text);
		push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extra);
		// The category makes the broadcast look like one addressed to this app; the idle runs the
		// receiver before the asserts that follow.
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void j16PushNotifiesCountsAndTapOpensMessages() throws Exception {
		HomeMainActivity home = home("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Extra JSON with key "1" and car 502 is treated as a vehicle alarm.
		String alarm = "{\"key\":\"1\",\"carId\":\"502\"}";
		push(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED, "车辆报警", "粤B6M789 检测到异常震动", alarm);
		// The alarm is posted under notification id 1001 and raises the unread-alarm counter to 1.
		Notification n = shadowOf(nm).getNotification(1001);
		assertEquals("车辆报警", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("粤B6M789 检测到异常震动", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, app.getSharedPreferences("notification_odb_name", 0).getInt("notification_odb_num", 0));
		// JPush's own notification broadcasts of a push don't reach the receiver: counted once
		push(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, null, alarm);
		push(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, alarm);
		assertEquals(1, app.getSharedPreferences("notification_odb_name", 0).getInt("notification_odb_num", 0));

		// Key "23" goes to a separate notification, 4001, and to its own preference file, which
		// holds its own count and the last message text.
		push(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED, "4S店", "保养预约成功", "{\"key\":\"23\"}");
		assertEquals("保养预约成功", shadowOf(nm).getNotification(4001).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, app.getSharedPreferences("notification_name", 0).getInt("notification_msg_num", 0));
		assertEquals("保养预约成功", app.getSharedPreferences("notification_name", 0).getString("notification_sale_msg", ""));

		n.contentIntent.send(); // the user taps the alarm
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MsgCentreMainActivity.class.getName(), screen(open));
		assertEquals("502", open.getStringExtra("carId"));
		assertEquals(0, open.getIntExtra("type", -1));
		// The tap starts the activity from outside an activity, so NEW_TASK must be set.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Opening the message centre from the tap resets the unread-alarm counter to 0.
		assertEquals(0, app.getSharedPreferences("notification_odb_name", 0).getInt("notification_odb_num", -1));

		Robolectric.buildActivity(LoginMainActivity.class).setup(); // signed out: a tap opens login
		// The queue is cleared so the only start seen is the one from the second tap.
		shadowOf(app).clearNextStartedActivities();
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginMainActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
	}

	@Test
	public void j17UpdateCheckShowsDialogOrSaysUpToDate() {
		HomeMainActivity home = home("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		home.findViewById(R.id.slide_menu_update_layout).performClick();
		assertEquals("正在检查更新", ShadowToast.getTextOfLatestToast());
		Intent check = shadowOf(app).getNextStartedService();
		// A check started from the menu carries auto_update false.
		assertFalse(check.getBooleanExtra("auto_update", true));
		// Robolectric records started services without running them, so the service is built from
		// the recorded intent and run by hand with start id 1.
		Robolectric.buildService(UpdateMainService.class, check).create().startCommand(0, 1);
		// A one-element array lets the lambda store the intent it found, since a captured local
		// must be effectively final.
		Intent[] shown = new Intent[1];
		TestSupport.waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(UpdateDialogActivity.class.getName(), screen(shown[0]));
		UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, shown[0]).setup().get();
		assertEquals("发现新版本 2.1.0", text(dialog, R.id.tv_notice_title1));
		assertEquals(Backend.state().version.content, text(dialog, R.id.tv_notice_content));
		assertEquals("以后再说", text(dialog, R.id.btn_cancle));
		assertEquals("立即更新", text(dialog, R.id.btn_ok));
		dialog.findViewById(R.id.btn_ok).performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The update button enqueues the download of the new version's apk and closes the dialog.
		assertEquals(Backend.url() + "download/CarNT-2.1.0.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		assertTrue(dialog.isFinishing());

		synchronized (Backend.class) {
			// Setting the server version to 1.0, the installed version shown in the side menu,
			// means the next check finds nothing newer.
			Backend.state().version.version = "1.0";
		}
		home.findViewById(R.id.slide_menu_update_layout).performClick();
		Robolectric.buildService(UpdateMainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// An up-to-date result shows only a toast and starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
