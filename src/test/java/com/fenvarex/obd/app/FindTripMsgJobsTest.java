/*
 * Exercises the find-car, trip-replay and message-centre screens end to end under Robolectric.
 * Each test resets the backend, signs in as a seeded user and opens a screen from the home menu
 * through TestSupport. Platform services are faked with Robolectric shadows: the last GPS fix, an
 * orientation sensor, Wi-Fi state, a camera activity and a media-scanner provider. Map checks
 * compare Baidu coordinates converted from the backend's GPS points. Message checks read the
 * backend's message list directly to learn what the screens should show.
 */
package com.fenvarex.obd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.app.carpath.CarPathMainActivity;
import com.fenvarex.obd.app.carpath.CoordinateActivity;
import com.fenvarex.obd.app.findcar.FindCarMainActivity;
import com.fenvarex.obd.app.findcar.ShortFindCarActivity;
import com.fenvarex.obd.app.msgcentre.MsgCentreMainActivity;
import com.fenvarex.obd.app.msgcentre.MsgRemindActivity;
import com.fenvarex.obd.app.msgcentre.MsgSortActivity;
import com.fenvarex.obd.app.msgcentre.MsgTypeDetailActivity;
import com.fenvarex.obd.app.msgcentre.adapter.MsgMainAdapter;
import com.fenvarex.obd.app.msgcentre.bean.MsgRemindBean;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.ui.activity.PhotoZoomInActivity;
import com.fenvarex.obd.util.BaiDuMapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.State;

/** Issue 14: F1-F4 find the car, P1 trips and their replay, N1-N4 messages and reminders. */
@RunWith(RobolectricTestRunner.class)
public class FindTripMsgJobsTest {

	/**
	 * The backend's data is reset before signing in, so each test starts from the seeded users,
	 * cars and messages.
	 */
	private static HomeMainActivity home(String user, String password) {
		Backend.reset();
		return TestSupport.signIn(user, password);
	}

	/**
	 * The click starts an activity; TestSupport.next waits for that intent and builds the screen
	 * from it.
	 */
	private static <T extends Activity> T open(Activity from, int id) {
		from.findViewById(id).performClick();
		return TestSupport.next(from);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The car 501 parked (engine off) at the end of its latest trip; returns that place, GPS lng/lat. */
	private static double[] park() {
		// Writes go under the Backend.class lock, like every other change to the backend's state
		// in these tests.
		synchronized (Backend.class) {
			Backend.state().box("8600012345").acc = 0;
			List<double[]> pts = Backend.state().latest("501").pts;
			// Points are stored as {lng, lat}. Callers put index 0 before index 1 in the "lng,lat"
			// string that Gps2Baidu takes.
			return pts.get(pts.size() - 1);
		}
	}

	/** The platform's last GPS fix, which the location stand-in reports. */
	private static void fix(double lng, double lat) {
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLongitude(lng);
		at.setLatitude(lat);
		at.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
	}

	/**
	 * 1e-5 degrees is about a metre of latitude, enough to absorb float rounding through the
	 * coordinate conversion.
	 */
	private static void near(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-5);
		assertEquals(expected.longitude, actual.longitude, 1e-5);
	}

	private static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * The pull-to-refresh widget wraps a plain ListView, and item clicks and row reads go to that
	 * inner list.
	 */
	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static MsgMainAdapter rows(Activity activity) {
		// The adapter is a HeaderViewListAdapter because of the pull header, so list position 1 is
		// adapter item 0, as the message tests rely on.
		return (MsgMainAdapter) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void f1CarAndMyPositionOnTheMap() {
		HomeMainActivity home = home("13800000001", "123456");
		double[] car = park();
		// My fix is 0.01° of latitude north of the car, about 1.1 km, so my position and the car's
		// are clearly apart.
		fix(car[0], car[1] + 0.01);
		FindCarMainActivity find = open(home, R.id.layout_menu1);
		BaiduMap map = map(find);
		// The my-location layer must sit at the converted fix before any tap.
		near(BaiDuMapUtil.Gps2Baidu(car[0] + "," + (car[1] + 0.01)),
				new LatLng(map.getMyLocationData().latitude, map.getMyLocationData().longitude));

		find.findViewById(R.id.tv_carlocation).performClick();
		// Tapping car location adds exactly one overlay, the car marker, and the map target is
		// moved onto it.
		TestSupport.waitFor(() -> map.getOverlays().size() == 1);
		LatLng marker = ((Marker) map.getOverlays().get(0)).getPosition();
		near(BaiDuMapUtil.Gps2Baidu(car[0] + "," + car[1]), marker);
		near(marker, map.getTarget());
	}

	@Test
	public void f2LongRangeFindNavigatesOnlyBeyond1000m() {
		HomeMainActivity home = home("13800000001", "123456");
		double[] car = park();
		// 0.002° of latitude is about 220 m, under the 1000 m limit, so long-range find refuses
		// with a toast.
		fix(car[0], car[1] + 0.002);
		FindCarMainActivity find = open(home, R.id.layout_menu1);
		find.findViewById(R.id.tv_long_find).performClick();
		TestSupport.waitFor(() -> "距离小于1000米,请使用短程寻车...".equals(ShadowToast.getTextOfLatestToast()));

		// 0.05° is about 5.5 km. The my-location tap and the settle come before the second try, so
		// the screen works from the moved fix.
		fix(car[0], car[1] + 0.05);
		find.findViewById(R.id.tv_mylocation).performClick();
		TestSupport.settle();
		find.findViewById(R.id.tv_long_find).performClick();
		DialogFragment[] ask = new DialogFragment[1];
		// The confirmation is a dialog fragment tagged baidumapfragment. The wait also requires
		// its view, so its text is read only once the view exists.
		TestSupport.waitFor(() -> (ask[0] = (DialogFragment) find.getSupportFragmentManager()
				.findFragmentByTag("baidumapfragment")) != null && ask[0].getView() != null);
		assertEquals("是否使用百度地图进行导航", ((TextView) ask[0].getView().findViewById(R.id.tv_notice_content)).getText());
		ask[0].getView().findViewById(R.id.btn_ok).performClick();
		// Confirming hands a driving route to the Baidu route planner, from my converted fix to
		// the car's converted place.
		near(BaiDuMapUtil.Gps2Baidu(car[0] + "," + car[1]), BaiduMapRoutePlan.getLastDrivingRoute().getEndPoint());
		near(BaiDuMapUtil.Gps2Baidu(car[0] + "," + (car[1] + 0.05)), BaiduMapRoutePlan.getLastDrivingRoute().getStartPoint());
	}

	@Test
	public void f3ShortRangeRadarShowsDistanceSoundAndCompass() throws Exception {
		HomeMainActivity home = home("13800000001", "123456");
		// An orientation sensor is added, so the radar screen has a heading source for the events
		// sent further down.
		SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : net.getAllNetworkInfo()) { // the host's networks, named as a device names them
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// Wi-Fi is marked connected, so the radar's connection label shows the connected text.
		shadowOf(net.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
		double[] car = park();
		fix(car[0], car[1] + 0.002);
		FindCarMainActivity find = open(home, R.id.layout_menu1);
		find.findViewById(R.id.tv_short_find).performClick();
		TestSupport.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		// FindCar hands its fix on as "lng,lat", the order ShortFindCar reads.
		LatLng me = BaiDuMapUtil.Gps2Baidu(car[0] + "," + (car[1] + 0.002));
		// The intent is only peeked here, so TestSupport.next can still take it and build the
		// radar from it.
		near(me, BaiDuMapUtil.String2Baidu(shadowOf(find).peekNextStartedActivity().getStringExtra("mylocation")));
		ShortFindCarActivity radar = TestSupport.next(find);

		// The car lies 0.002° south, so the distance in Baidu coordinates falls between 200 and
		// 250 m. The label may differ from it by one metre through rounding.
		int metres = (int) DistanceUtil.getDistance(BaiDuMapUtil.Gps2Baidu(car[0] + "," + car[1]), me);
		assertTrue(metres > 200 && metres < 250);
		assertEquals(metres, Integer.parseInt(text(radar, R.id.tv_distance)), 1);
		assertEquals("已连接", text(radar, R.id.tv_wify_state));
		// 200 ms of main-looper time lets the radar's first sound play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Field pool = ShortFindCarActivity.class.getDeclaredField("pool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(radar)).wasResourcePlayed(R.raw.radar));
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] {135.6f, 0, 0}).build());
		// A heading of 135.6° is shown cut to whole degrees, 135°, not rounded to 136°.
		assertEquals("135°", text(radar, R.id.tv_direction));
		assertEquals("左上", text(radar, R.id.tv_car_direction));
		// After two draws at one heading, each dial's matrix must be a single rotation by
		// rotateDegree: scale-x equals its cosine and skew-y its sine. A draw that turned the
		// matrix again would fail these checks.
		for (View dial : new View[] {radar.findViewById(R.id.myview), radar.findViewById(R.id.myview1)}) {
			dial.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
			dial.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))); // redrawn, same heading
			float[] m = new float[9];
			((Matrix) ReflectionHelpers.getField(dial, "matrix")).getValues(m);
			float degree = ReflectionHelpers.getField(dial, "rotateDegree");
			assertEquals(Math.cos(Math.toRadians(degree)), m[Matrix.MSCALE_X], 1e-4);
			assertEquals(Math.sin(Math.toRadians(degree)), m[Matrix.MSKEW_Y], 1e-4);
		}
		// the car is due south of me: facing 135.6°, the marker lies 44.4° right of straight ahead
		View radarView = radar.findViewById(R.id.carlocationview);
		// outside_x and outside_y are the marker's point on the radar. atan2 of its offset from
		// the centre, x to the right and y upward, gives the angle clockwise from straight up: 180
		// − 135.6 = 44.4.
		float centre = radarView.getWidth() / 2, x = ReflectionHelpers.getField(radarView, "outside_x"),
				y = ReflectionHelpers.getField(radarView, "outside_y");
		assertTrue(centre > 0);
		assertEquals(44.4, Math.toDegrees(Math.atan2(x - centre, centre - y)), 1);

		// a heading between 0° (下方) and 90° (左方) reads between them
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(compass).setValues(new float[] {45.2f, 0, 0}).build());
		assertEquals("左下", text(radar, R.id.tv_car_direction));
	}

	/** The platform's media scanner, as far as a capture intent with a file:// output needs it: the file keeps its Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Queries, type lookups, inserts, deletes and updates are answered with null or 0
			// rows.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void f4ParkingPhotoAndFloorNoteKept() throws Exception {
		HomeMainActivity home = home("13800000001", "123456");
		// A camera activity is registered for ACTION_IMAGE_CAPTURE with the default category, so
		// the capture intent resolves.
		ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capture);
		// MediaScanner is registered under MediaStore.AUTHORITY, so calls to that authority reach
		// it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		home.findViewById(R.id.layout_menu1).performClick();
		// The entry intent is kept, so the screen can be rebuilt from the same intent after it is
		// destroyed.
		Intent entry = shadowOf(home).getNextStartedActivity();
		ActivityController<FindCarMainActivity> screen = Robolectric.buildActivity(FindCarMainActivity.class, entry).setup();
		FindCarMainActivity find = screen.get();

		find.findViewById(R.id.tv_take_photo).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(find).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test acts as the camera: it writes an 8×8 PNG to the output path the screen chose,
		// then returns RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(find).receiveResult(shot.intent, Activity.RESULT_OK, null);
		TestSupport.type(find, R.id.edt_floor_rem, "B2层 118号");
		// Destroying and rebuilding the screen checks that the photo and the floor note outlive
		// it.
		screen.pause().stop().destroy();

		FindCarMainActivity again = Robolectric.buildActivity(FindCarMainActivity.class, entry).setup().get();
		assertEquals("B2层 118号", text(again, R.id.edt_floor_rem));
		again.findViewById(R.id.layout_take_photo).performClick();
		PhotoZoomInActivity zoom = TestSupport.next(again);
		assertEquals(Arrays.asList("file://" + photo.getPath()), zoom.getIntent().getStringArrayListExtra("urls"));
		assertEquals(1, ((ViewPager) zoom.findViewById(R.id.viewpager)).getAdapter().getCount());

		again.findViewById(R.id.tv_take_photo).performClick(); // a new shot, cancelled: the kept photo stays
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		again.findViewById(R.id.layout_take_photo).performClick();
		assertEquals(Arrays.asList("file://" + photo.getPath()),
				shadowOf(again).getNextStartedActivity().getStringArrayListExtra("urls"));
	}

	@Test
	public void p1TripsOfADayReplayedOnTheMap() {
		HomeMainActivity home = home("13800000001", "123456");
		CarPathMainActivity path = open(home, R.id.layout_menu6);
		TestSupport.waitFor(() -> !text(path, R.id.tv_1).isEmpty());
		// tv_back is tapped and the list read after settling; that day has 4 rows and 62.4 km.
		path.findViewById(R.id.tv_back).performClick();
		TestSupport.settle();
		ListView trips = list(path);
		assertEquals(4, trips.getAdapter().getCount());
		assertEquals("里程: 62.4km", text(path, R.id.tv_1));
		assertEquals("福田区会展中心", rowText(trips, 1, R.id.tv_start));

		// Position 1 is the first trip row after the pull header, the one starting at the place
		// checked above.
		trips.performItemClick(null, 1, 0);
		CoordinateActivity replay = TestSupport.next(path);
		assertEquals("行车里程: 19.1 KM", text(replay, R.id.tv_01));
		assertEquals("行驶时间: 0小时44分", text(replay, R.id.tv_02));
		BaiduMap map = map(replay);
		// Overlay 0 is the car marker and overlay 2 the route line of 8 points; the car starts on
		// the first point.
		List<LatLng> route = ((PolylineOptions) map.getOverlays().get(2).getOptions()).getPoints();
		assertEquals(8, route.size());
		Marker car = (Marker) map.getOverlays().get(0);
		near(route.get(0), car.getPosition());

		// Play moves the car one point at once. Speed rb_3 for 1.5 s brings it to point 3. A
		// second play tap pauses, so 3 s more leaves it at point 3.
		replay.findViewById(R.id.img_car_track_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		near(route.get(1), car.getPosition());
		replay.findViewById(R.id.rb_3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		near(route.get(3), car.getPosition());
		replay.findViewById(R.id.img_car_track_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		near(route.get(3), car.getPosition());
		// The map-type button switches the replay map to satellite.
		replay.findViewById(R.id.img_change_map).performClick();
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
	}

	/** The sent messages of car 501, newest first. */
	private static List<State.Msg> sent() {
		List<State.Msg> all = new ArrayList<>();
		for (State.Msg m : Backend.state().messages) {
			// Only messages stamped no later than now count as sent; later ones are left out.
			if (m.car.equals("501") && m.time <= System.currentTimeMillis()) {
				all.add(m);
			}
		}
		// Sorted by time, descending, newest first.
		all.sort((a, b) -> Long.compare(b.time, a.time));
		return all;
	}

	@Test
	public void n1MessagesPageByPage() {
		HomeMainActivity home = home("13800000001", "123456");
		MsgCentreMainActivity centre = open(home, R.id.layout_menu8);
		MsgMainAdapter rows = rows(centre);
		// The first page holds 10 messages.
		TestSupport.waitFor(() -> rows.getCount() == 10);
		List<State.Msg> sent = sent();
		assertEquals(sent.get(0).text, rowText(list(centre), 1, R.id.tv_content));

		PullToRefreshListView pull = centre.findViewById(R.id.pull_refresh_list);
		// Each pull from the end loads the next page. Once the widget's mode is no longer BOTH,
		// the last page has come and every sent message is listed.
		do {
			assertTrue(pull.pull(Mode.PULL_FROM_END));
			TestSupport.waitFor(() -> !pull.isRefreshing());
		} while (pull.getMode() == Mode.BOTH);
		assertEquals(sent.size(), rows.getCount());
		assertEquals(sent.get(sent.size() - 1).text, rows.getItem(sent.size() - 1).getCONTENT());
		// Pulling from the start reloads, and the list drops back to the first 10.
		assertTrue(pull.pull(Mode.PULL_FROM_START));
		TestSupport.waitFor(() -> rows.getCount() == 10);
	}

	@Test
	public void n1ExpiredLoginAsksToSignInAgain() {
		HomeMainActivity home = home("13800000001", "123456");
		synchronized (Backend.class) {
			// The backend's key no longer matches the one the app stored, so the next request gets
			// the account error: the screen finishes and login opens.
			Backend.state().login("13800000001").licenseKey = "signed-in-elsewhere";
		}
		MsgCentreMainActivity centre = open(home, R.id.layout_menu8);
		TestSupport.waitFor(centre::isFinishing);
		assertEquals("帐号异常,请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginMainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void n2DeleteChosenMessages() {
		HomeMainActivity home = home("13800000001", "123456");
		MsgCentreMainActivity centre = open(home, R.id.layout_menu8);
		MsgMainAdapter rows = rows(centre);
		TestSupport.waitFor(() -> rows.getCount() == 10);
		// tv_select enters choosing mode. Its label then reads 全选, and the delete button counts
		// the chosen rows.
		centre.findViewById(R.id.tv_select).performClick();
		assertEquals("全选", text(centre, R.id.tv_select));
		list(centre).performItemClick(null, 1, 0);
		list(centre).performItemClick(null, 2, 0);
		assertEquals("删除(2)", text(centre, R.id.btn_ok));
		// The ids are read before deleting, so the backend can be searched for them afterwards.
		List<String> chosen = Arrays.asList(rows.getItem(0).getID(), rows.getItem(1).getID());

		centre.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// 10 rows less 2 chosen leaves 8, and the button label drops its count.
		assertEquals(8, rows.getCount());
		assertEquals("删除", text(centre, R.id.btn_ok));
		for (State.Msg m : Backend.state().messages) {
			assertFalse(chosen.contains(m.id));
		}
	}

	@Test
	public void n2DeletingWithNothingChosenDoesNothing() {
		HomeMainActivity home = home("13800000001", "123456");
		int kept = Backend.state().messages.size();
		MsgCentreMainActivity centre = open(home, R.id.layout_menu8);
		MsgMainAdapter rows = rows(centre);
		TestSupport.waitFor(() -> rows.getCount() == 10);
		// Toasts from loading are cleared, so a null latest toast shows that delete sent nothing.
		ShadowToast.reset();
		centre.findViewById(R.id.tv_select).performClick();
		centre.findViewById(R.id.btn_ok).performClick();
		TestSupport.settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows.getCount());
		assertEquals(kept, Backend.state().messages.size());
	}

	@Test
	public void n3CategoryListAndItsDeletionInTheMainList() {
		HomeMainActivity home = home("13800000001", "123456");
		MsgCentreMainActivity centre = open(home, R.id.layout_menu8);
		MsgMainAdapter all = rows(centre);
		TestSupport.waitFor(() -> all.getCount() == 10);
		MsgSortActivity sort = open(centre, R.id.img_title_right);
		ListView kinds = sort.findViewById(R.id.listview);
		// 23 categories, with 急减速 at position 13.
		assertEquals(23, kinds.getAdapter().getCount());
		assertEquals("急减速", rowText(kinds, 13, R.id.tv_sort_text));

		kinds.performItemClick(null, 13, 0);
		MsgTypeDetailActivity detail = TestSupport.next(sort);
		assertEquals("急减速", text(detail, R.id.tv_title_back));
		MsgMainAdapter brakes = rows(detail);
		TestSupport.waitFor(() -> brakes.getCount() == 1);
		assertEquals("检测到急刹车，请保持安全车距。", rowText(list(detail), 1, R.id.tv_content));
		String id = brakes.getItem(0).getID();
		detail.findViewById(R.id.tv_select).performClick();
		list(detail).performItemClick(null, 1, 0);
		detail.findViewById(R.id.btn_ok).performClick();
		// Deleting in the category list also removes the message from the main list still open
		// below, so 10 becomes 9.
		TestSupport.waitFor(() -> brakes.getCount() == 0 && all.getCount() == 9);
		for (int i = 0; i < all.getCount(); i++) {
			assertFalse(id.equals(all.getItem(i).getID()));
		}
	}

	@Test
	public void n4ReminderSwitchesSentOnLeaving() throws Exception {
		HomeMainActivity home = home("13800000001", "123456");
		home.findViewById(R.id.slide_menu_remind_layout).performClick();
		ActivityController<MsgRemindActivity> screen = Robolectric
				.buildActivity(MsgRemindActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		ListView kinds = screen.get().findViewById(R.id.listview);
		// 22 reminder kinds; the first starts on ("1") and the second off ("0"), and tapping each
		// flips it.
		assertEquals(22, kinds.getAdapter().getCount());
		assertEquals("车辆报警信息", rowText(kinds, 0, R.id.tv_sort_text));
		assertEquals("1", ((MsgRemindBean) kinds.getAdapter().getItem(0)).getISTATUS());
		assertEquals("0", ((MsgRemindBean) kinds.getAdapter().getItem(1)).getISTATUS());
		kinds.performItemClick(null, 0, 0);
		kinds.performItemClick(null, 1, 0);
		// The switches reach the backend after the screen is left, so it is destroyed before
		// waiting; the app's saved message settings must match.
		screen.pause().stop().destroy();

		State.User user = Backend.state().login("13800000001");
		TestSupport.waitFor(() -> "0".equals(user.msgSet.get("1")));
		assertEquals("1", user.msgSet.get("2"));
		JSONObject kept = new JSONObject(MyApplication.getInstance().getMsgSet());
		assertEquals("0", kept.getString("1"));
		assertEquals("1", kept.getString("2"));
	}
}
