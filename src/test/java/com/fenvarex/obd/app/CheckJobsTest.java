package com.fenvarex.obd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.app.check.CarTroubleActivity;
import com.fenvarex.obd.app.instrument.fragment.Instrument1Fragment;
import com.fenvarex.obd.ui.dialog.EditTextDialogFragment;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

/** Issue 12: C1-C3 fault check and share, I1-I2 live gauges and engine data, R1-R3 remote control and map. */
@RunWith(RobolectricTestRunner.class)
public class CheckJobsTest {

	private static final String BOX = "8600012345"; // the box of 13800000001's current car 501

	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy(); // stops the screens' polling loops and threads
		}
	}

	/** Signs in as the owner of car 501 (box engine on or off) and returns home. */
	private static Activity home(int acc) {
		Backend.reset();
		// Writes to the backend's state are made under Backend.class, the lock these tests take
		// wherever they change it.
		synchronized (Backend.class) {
			Backend.state().box(BOX).acc = acc;
		}
		return TestSupport.signIn("13800000001", "123456");
	}

	/** Taps a home menu and brings up the screen it starts (kept to be destroyed after the test). */
	private Activity open(Activity from, int id) {
		// Works like TestSupport.next, but the controller is kept so closeScreens can destroy it.
		from.findViewById(id).performClick();
		Intent[] started = new Intent[1];
		TestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			// asSubclass fails at once if the started class is not an Activity.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup();
			opened.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the app's timers run: the main looper's clock moves on. */
	private static void later(long ms) {
		// Only looper time moves: posted delays fire, but network answers still need waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int image(Activity a, int id) {
		// Images are compared by the resource id their drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Searches depth-first for a TextView with exactly this text anywhere under v.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** C1 up to the results: the scan over R.raw.fault_code, then the server's check. */
	private Activity checked() {
		// The engine is on (acc 1) so the check runs. layout_menu3 opens it.
		Activity check = open(home(1), R.id.layout_menu3);
		later(200);
		ListView scan = check.findViewById(R.id.detectionList);
		assertTrue(scan.getAdapter().getCount() > 0); // the scan lists codes as it goes
		later(2000); // one code every 30 ms
		// Badge 4 (engine) is one the backend's answer makes visible, so it shows that the results
		// have arrived.
		TestSupport.waitFor(() -> check.findViewById(R.id.tv_error_4).getVisibility() == View.VISIBLE);
		// At one code every 30 ms, 2 s allows about 66 codes. Only a floor of 10 is required.
		assertTrue(scan.getAdapter().getCount() >= 10);
		ProgressBar bar = check.findViewById(R.id.rectangleProgressBar);
		assertEquals(bar.getMax(), bar.getProgress());
		return check;
	}

	private static String rowTitle(Activity a, int row) {
		// The row's first child is its title.
		return ((TextView) ((ViewGroup) a.findViewById(row)).getChildAt(0)).getText().toString();
	}

	@Test
	public void c1FaultCheckBadgesPerSystemAndEngineOffDialog() {
		Activity check = checked();
		// car 501 has two engine (ECM) codes and one brake (ABS) code, none in the other systems
		assertEquals("发动机系统", rowTitle(check, R.id.layout_check_04));
		assertEquals("2", text(check, R.id.tv_error_4));
		assertEquals("刹车系统", rowTitle(check, R.id.layout_check_02));
		assertEquals("1", text(check, R.id.tv_error_2));
		assertEquals(View.INVISIBLE, check.findViewById(R.id.tv_error_1).getVisibility());
		assertEquals(View.INVISIBLE, check.findViewById(R.id.tv_error_3).getVisibility());
		assertEquals(View.INVISIBLE, check.findViewById(R.id.tv_error_5).getVisibility());
		// The score shown must equal the one the backend computes for car 501.
		assertEquals(String.valueOf(Backend.state().checkScore(Backend.state().car("501"))), text(check, R.id.tv_scores));

		// engine off, tap the score to check again: status 2 brings the engine-off dialog
		synchronized (Backend.class) {
			Backend.state().box(BOX).acc = 0;
		}
		check.findViewById(R.id.tv_scores).performClick();
		// 2.5 s covers the rescan, which runs before the new answer is asked for.
		later(2500);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "车辆没有启动，请在车辆启动的状态下查询！"));
	}

	@Test
	public void c2SystemWithFaultsOpensItsList() {
		Activity check = checked();
		check.findViewById(R.id.layout_check_01).performClick(); // gearbox: no faults, nothing opens
		TestSupport.settle();
		// A system without faults starts no screen.
		assertNull(shadowOf(check).getNextStartedActivity());

		check.findViewById(R.id.layout_check_04).performClick();
		Activity trouble = TestSupport.next(check);
		assertTrue(trouble instanceof CarTroubleActivity);
		assertEquals("发动机系统", text(trouble, R.id.tv_title_back));
		ListView list = trouble.findViewById(R.id.listview);
		// These are car 501's two engine codes, and row 0 is the first of them.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("P0301", ((TextView) row.findViewById(R.id.tv_error_code)).getText().toString());
		assertEquals("1缸检测到失火", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
		assertEquals("检查点火线圈和火花塞", ((TextView) row.findViewById(R.id.tv_detail)).getText().toString());
	}

	@Test
	public void c3ShareIconSharesTheScreen() {
		Activity check = checked();
		long before = System.currentTimeMillis();
		check.findViewById(R.id.img_title_right).performClick();
		check.findViewById(R.id.img_title_right).performClick(); // a second tap while the first is saved
		// This toast shows while the screenshot is being saved.
		assertEquals("正在截取图片...", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> ShareAction.getLast() != null && ShareAction.getLast().getMedia() != null
				&& new File(Uri.parse(ShareAction.getLast().getMedia().getImageUrl()).getPath()).lastModified() >= before - 1000);
		File shot = new File(Uri.parse(ShareAction.getLast().getMedia().getImageUrl()).getPath());
		assertTrue(shot.length() > 0);
		// The screenshot is shared to SHARE_MEDIA.WEIXIN.
		assertEquals(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, ShareAction.getLast().getPlatform());
	}

	@Test
	public void i1LiveGaugesRefreshAndEngineSound() {
		// layout_menu4 opens the live gauges.
		Activity ins = open(home(1), R.id.layout_menu4);
		later(200);
		// Total km is filled by the first answer.
		TestSupport.waitFor(() -> !text(ins, R.id.tv_total_km).isEmpty());
		State.Car car = Backend.state().car("501");
		assertEquals(String.valueOf(Backend.state().mileage(car)), text(ins, R.id.tv_total_km));
		assertFalse(text(ins, R.id.tv_fuel_consumption).isEmpty());
		assertFalse(text(ins, R.id.tv_endurance).isEmpty());
		later(200);
		for (android.support.v4.app.Fragment f : ((FragmentActivity) ins).getSupportFragmentManager().getFragments()) {
			if (f instanceof Instrument1Fragment) { // the engine starts: its sound plays
				// pool is the fragment's private SoundPool, read through reflection.
				assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(f, "pool")).wasResourcePlayed(R.raw.engine));
			}
		}
		assertEquals(R.drawable.icon_ins_speed_on, image(ins, R.id.img_ins_speed));

		// the next answer (3 s later) carries a longer odometer and the engine switched off
		synchronized (Backend.class) {
			// Both changes are made under one lock, so the next answer sees them together.
			car.mile += 100;
			Backend.state().box(BOX).acc = 0;
		}
		// One 3 s poll later.
		later(3000);
		TestSupport.waitFor(() -> String.valueOf(Backend.state().mileage(car)).equals(text(ins, R.id.tv_total_km)));
		assertEquals("车辆没有启动", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_ins_speed_off, image(ins, R.id.img_ins_speed));
		// 0 rpm puts the rpm needle back where it was parked
		float rpmNeedle = ReflectionHelpers.getField(ins.findViewById(R.id.img4).getAnimation(), "mToDegrees");
		// The angle is compared with 0.01° of float slack.
		assertEquals(-115f, rpmNeedle, 0.01f);
	}

	@Test
	public void i2EngineDataOverTheSocket() {
		Activity home = home(1);
		Activity ins = open(home, R.id.layout_menu4);
		((ViewPager) ins.findViewById(R.id.viewpager)).setCurrentItem(1);
		TestSupport.waitFor(() -> !text(ins, R.id.tv_ins2_2).isEmpty());
		assertEquals("13.9", text(ins, R.id.tv_ins2_2)); // battery voltage
		assertEquals("12", text(ins, R.id.tv_ins2_3)); // ignition angle
		assertEquals("89", text(ins, R.id.tv_ins3_2)); // water temperature, page 3
		assertEquals("36", text(ins, R.id.tv_ins3_3)); // inlet temperature

		// engine off: the socket refuses, the message shows and the pages stay empty
		synchronized (Backend.class) {
			Backend.state().box(BOX).acc = 0;
		}
		// A new instrument screen, so the socket is opened again, this time with acc 0.
		Activity off = open(home, R.id.layout_menu4);
		((ViewPager) off.findViewById(R.id.viewpager)).setCurrentItem(1);
		TestSupport.waitFor(() -> "车辆没有启动，无法读取发动机数据".equals(ShadowToast.getTextOfLatestToast()));
		// No engine data reached the page.
		assertEquals("", text(off, R.id.tv_ins2_2));
	}

	private Activity remote() {
		Activity remote = open(home(1), R.id.layout_menu2);
		// The address and the oil state both shown means the first status answer is in.
		TestSupport.waitFor(() -> remote.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE
				&& !text(remote, R.id.tv_oil).isEmpty());
		return remote;
	}

	@Test
	public void r1RemoteStatusAndAddress() {
		Activity remote = remote();
		// The address line starts with the driving status.
		assertTrue(text(remote, R.id.tv_address).startsWith("行驶中"));
		assertEquals("ON", text(remote, R.id.tv_oil));
		assertEquals("ON", text(remote, R.id.tv_elect));
		assertEquals(R.drawable.is_default_n, image(remote, R.id.img_fortify_tb)); // not armed
		assertEquals(R.drawable.img_longdis_car_2, image(remote, R.id.img_img_longdis_car)); // engine on
	}

	private static void password(Activity remote, String pwd) {
		// The arm button asks for the box password in an EditTextDialogFragment, found by its
		// class-name tag.
		remote.findViewById(R.id.img_fortify_tb).performClick();
		// Idling commits the dialog fragment before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ((DialogFragment) ((FragmentActivity) remote).getSupportFragmentManager()
				.findFragmentByTag(EditTextDialogFragment.class.getName())).getDialog();
		((TextView) dialog.findViewById(R.id.edt_notice_content)).setText(pwd);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void r2ArmAndDisarmWithTheBoxPassword() {
		Activity remote = remote();
		// A wrong password leaves defend at 0 and the icon unchanged.
		password(remote, "000000");
		TestSupport.waitFor(() -> "盒子密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Backend.state().box(BOX).defend);
		assertEquals(R.drawable.is_default_n, image(remote, R.id.img_fortify_tb));

		// The right password toggles: the first time it arms (defend 1), the next time it disarms
		// (0).
		password(remote, "123456");
		TestSupport.waitFor(() -> "您的爱车已经成功设防。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Backend.state().box(BOX).defend);
		assertEquals(R.drawable.is_default_y, image(remote, R.id.img_fortify_tb));

		password(remote, "123456");
		TestSupport.waitFor(() -> "您的爱车已经成功撤防。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Backend.state().box(BOX).defend);
		assertEquals(R.drawable.is_default_n, image(remote, R.id.img_fortify_tb));
	}

	@Test
	public void r3MapFollowsTheCar() {
		Activity remote = remote();
		Activity map = open(remote, R.id.tv_address);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Overlay 0 is the car marker.
		Marker marker = (Marker) baidu.getOverlays().get(0);
		List<LatLng> seen = new ArrayList<>(); // the marker starts at the place the remote screen had
		// The first trail point is the place the remote screen passed on as the "place" extra.
		seen.add(BaiDuMapUtil.Gps2Baidu(map.getIntent().getStringExtra("place")));
		// A non-zero rotation means a live answer has turned the marker.
		TestSupport.waitFor(() -> !text(map, R.id.tv_temp).isEmpty() && marker.getRotate() != 0);
		assertEquals("89", text(map, R.id.tv_temp));
		assertFalse(text(map, R.id.tv_speed).isEmpty());
		assertFalse(text(map, R.id.tv_round).isEmpty());

		// the car drives on: each answer 3 s later moves the marker, the trail follows
		for (int i = 0; i < 3; i++) {
			LatLng at = marker.getPosition();
			seen.add(at);
			synchronized (Backend.class) {
				Backend.state().loaded -= 3000; // the box reports its next point
			}
			later(3000);
			// Positions are compared by their text.
			TestSupport.waitFor(() -> !at.toString().equals(marker.getPosition().toString()));
		}
		Overlay last = baidu.getOverlays().get(baidu.getOverlays().size() - 1);
		// The last overlay is the trail, and its points are the marker's positions in order.
		assertEquals(seen.toString(), ((PolylineOptions) last.getOptions()).getPoints().toString());
	}

	/** The box reports its next point; waits until the map's marker has left where it was. */
	private static void nextPoint(Marker marker) {
		LatLng at = marker.getPosition();
		synchronized (Backend.class) {
			Backend.state().loaded -= 3000;
		}
		later(3000);
		TestSupport.waitFor(() -> !at.toString().equals(marker.getPosition().toString()));
	}

	@Test
	public void r3MapFollowsALongDriveUnderOnePlaceName() {
		Activity remote = remote();
		synchronized (Backend.class) { // so short a trip that the way left reads 0.0 km all along: one name
			Backend.state().latest("501").km = 0.01;
		}
		Activity map = open(remote, R.id.tv_address);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		Marker marker = (Marker) baidu.getOverlays().get(0);
		TestSupport.waitFor(() -> marker.getRotate() != 0);
		// 132 moves, two past the 130 mark.
		for (int i = 0; i < 132; i++) { // the trail passes 130 points
			nextPoint(marker);
		}
		for (Overlay o : baidu.getOverlays()) { // each trail line has the two points a line needs
			if (o.getOptions() instanceof PolylineOptions) {
				assertTrue(((PolylineOptions) o.getOptions()).getPoints().size() >= 2);
			}
		}
	}

	@Test
	public void r3MapFollowsAgainAfterAFailedAnswer() {
		Activity remote = remote();
		Activity map = open(remote, R.id.tv_address);
		Marker marker = (Marker) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		TestSupport.waitFor(() -> marker.getRotate() != 0);
		State.Car car = Backend.state().car("501");
		synchronized (Backend.class) { // the box is unbound for one answer
			car.obd = "";
		}
		later(3000);
		// The failed answer shows its message, and after that the marker must still follow once
		// the box is bound again.
		TestSupport.waitFor(() -> "该车辆没有绑定盒子".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (Backend.class) {
			car.obd = BOX;
		}
		// The next answer moves the marker, so following has resumed.
		nextPoint(marker);
	}
}
