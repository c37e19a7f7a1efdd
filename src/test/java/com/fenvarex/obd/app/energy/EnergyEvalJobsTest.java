/*
 * Robolectric tests that sign in, open the energy screen (menu 5) or the driving-evaluation screen
 * (menu 7), and drive them through clicks, the date dialog, the province list, pager tabs and
 * pull-to-refresh. After each step they compare the shown text, chart data and map overlays with
 * figures recomputed from Backend.state() for car 501. Most tests call Backend.reset() first, so
 * changes to that shared state don't carry over. After each click, TestSupport.settle() runs
 * before any view is read, so the screen has finished updating.
 */
package com.fenvarex.obd.app.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.app.evaluating.DriveEvalPathActivity;
import com.fenvarex.obd.app.evaluating.MapPathEvalActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import backend.Backend;
import backend.State;
import backend.State.Trip;

/** E1 energy summary, E2-E5 month tabs, V1-V5 driving evaluation, against the backend stand-in (car 501). */
@RunWith(RobolectricTestRunner.class)
public class EnergyEvalJobsTest {

	/**
	 * The pattern keeps a space around each date part plus a trailing one, matching the energy
	 * screen's tv_time exactly; the evaluation screen uses a pattern without spaces (see v2).
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy 年 MM 月 dd 日 ");
	/**
	 * Taken from the system clock when the test object is built; the screens are expected to open
	 * on this same day.
	 */
	private final LocalDate yesterday = LocalDate.now().minusDays(1);

	/**
	 * Signs in, settles, clicks the home menu entry with the given id and returns the activity
	 * that click started, already settled.
	 */
	private static Activity open(int menu) {
		Activity home = TestSupport.signIn("13800000001", "123456");
		TestSupport.settle();
		home.findViewById(menu).performClick();
		Activity screen = TestSupport.next(home);
		TestSupport.settle();
		return screen;
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Throws ClassCastException if the view isn't a TextView, and NullPointerException if the id
	 * isn't under root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Local midnight in the system zone, as epoch milliseconds, the unit the backend's trip
	 * queries take.
	 */
	private static long ms(LocalDate d) {
		return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static List<Trip> trips(LocalDate from, LocalDate to) {
		// The end bound is midnight after `to`, so the last day is covered whole; from = to =
		// yesterday asks for yesterday 00:00 up to today 00:00.
		return Backend.state().trips("501", ms(from), ms(to.plusDays(1)));
	}

	/** km, litres and drive time ("h:mm") of the trips between two days, as the summary shows them. */
	private static String[] sums(LocalDate from, LocalDate to) {
		double km = 0, fuel = 0;
		int min = 0;
		for (Trip t : trips(from, to)) {
			km += t.km;
			fuel += t.fuel;
			min += t.min;
		}
		// Minutes become h:mm with a zero-padded minute, e.g. 125 min gives "2:05"; no trips give
		// 0 km, 0 litres and "0:00".
		return new String[]{State.num(km, 1), State.num(fuel, 2), String.format("%d:%02d", min / 60, min % 60)};
	}

	private static void assertSummary(Activity energy, LocalDate from, LocalDate to) {
		String[] want = sums(from, to);
		assertEquals(want[0], text(energy, R.id.tv_drive_km));
		assertEquals(want[1], text(energy, R.id.tv_total_mass_oil));
		assertEquals(want[2], text(energy, R.id.tv_drive_time));
	}

	/** Opens the screen's date picker, sets the day and presses OK. */
	private static void pick(Activity screen, LocalDate day) {
		screen.findViewById(R.id.tv_time).performClick();
		// Runs the posted click so the dialog exists before getLatestDialog() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
		// DatePicker months are zero-based, so the ISO month is lowered by one.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	/**
	 * Depth-first, parent before children; returns the first view of the type, including v itself,
	 * or null when none matches.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		// The instanceof check in the condition makes a plain View end the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private static View page(Activity energy, int index) {
		// Builds the tag a FragmentPagerAdapter gives its page fragments; index 1 is tab 2's page.
		// The page must already have been created, or getView() is called on null.
		return ((FragmentActivity) energy).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
	}

	@Test
	public void e1DaySummaryByProvinceWeekMonthAndBackToTab1() {
		Backend.reset();
		Activity energy = open(R.id.layout_menu5);
		// The energy screen opens on yesterday.
		assertEquals(DAY.format(yesterday), text(energy, R.id.tv_time));
		assertSummary(energy, yesterday, yesterday);
		// each grade's price sits under its own label
		double[] prices = Backend.state().prices("广东");
		List<String> grades = List.of("0#", "90#", "93#", "97#");
		int[][] cells = {{R.id.tv_title1, R.id.tv_content1}, {R.id.tv_title2, R.id.tv_content2},
				{R.id.tv_title3, R.id.tv_content3}, {R.id.tv_title4, R.id.tv_content4}};
		for (int[] cell : cells)
			assertEquals(State.num(prices[grades.indexOf(text(energy, cell[0]))], 2), text(energy, cell[1]));

		// tv_back steps the shown day one day earlier.
		energy.findViewById(R.id.tv_back).performClick();
		TestSupport.settle();
		assertEquals(DAY.format(yesterday.minusDays(1)), text(energy, R.id.tv_time));
		assertSummary(energy, yesterday.minusDays(1), yesterday.minusDays(1));

		energy.findViewById(R.id.layout_city_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView provinces = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		provinces.performItemClick(null, 0, 0); // 北京市
		TestSupport.settle();
		assertEquals("北京市", text(energy, R.id.tv_city_select));
		// Here the fourth price is checked against the third content cell without going through
		// its label.
		assertEquals(State.num(Backend.state().prices("北京")[3], 2), text(energy, R.id.tv_content3));

		// a Sunday picked, then the week: Monday to that Sunday
		LocalDate sunday = yesterday.minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		pick(energy, sunday);
		energy.findViewById(R.id.tv_week).performClick();
		TestSupport.settle();
		// In week mode the date field shows the week's Monday.
		assertEquals(DAY.format(sunday.minusDays(6)), text(energy, R.id.tv_time));
		assertSummary(energy, sunday.minusDays(6), sunday);

		energy.findViewById(R.id.tv_month).performClick();
		TestSupport.settle();
		// Month mode uses the calendar month holding that Monday, from its first day to its last.
		LocalDate first = sunday.minusDays(6).withDayOfMonth(1);
		assertSummary(energy, first, first.plusMonths(1).minusDays(1));

		// a month back on tab 2, then tab 1 again: tab 1 reloads its own summary for that month
		energy.findViewById(R.id.tv_tab2).performClick();
		TestSupport.settle();
		energy.findViewById(R.id.tv_back).performClick();
		TestSupport.settle();
		energy.findViewById(R.id.tv_tab1).performClick();
		TestSupport.settle();
		assertSummary(energy, first.minusMonths(1), first.minusDays(1));
	}

	@Test
	public void e2e5MonthTotalsAndDailyCharts() {
		Backend.reset();
		Activity energy = open(R.id.layout_menu5);
		LocalDate first = yesterday.withDayOfMonth(1);
		// Trips of the calendar month that holds yesterday.
		List<Trip> month = trips(first, first.plusMonths(1).minusDays(1));
		double km = 0, fuel = 0, price = Backend.state().price(Backend.state().car("501"), "广东");
		for (Trip t : month) {
			km += t.km;
			fuel += t.fuel;
		}
		double dayFuel = 0;
		for (Trip t : trips(yesterday, yesterday)) dayFuel += t.fuel;
		int[] tabs = {R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab5};
		// Tabs 2 to 5 show km, litres per 100 km, litres and cost (litres times the car's price
		// for the province); e.g. 12 L over 150 km gives 8.00.
		String[] totals = {State.num(km, 1), State.num(fuel / km * 100, 2), State.num(fuel, 2), State.num(fuel * price, 2)};
		for (int i = 0; i < 4; i++) {
			energy.findViewById(tabs[i]).performClick();
			TestSupport.settle();
			View page = page(energy, i + 1);
			// Tabs 3 to 5 split their total across two views, so the joined text is compared.
			String total = i == 0 ? text(page, R.id.tv_total_km) : text(page, R.id.tv_total_left) + text(page, R.id.tv_total_right);
			assertEquals(totals[i], total);
			LineChart chart = page.findViewById(R.id.line_chart);
			assertEquals(View.VISIBLE, chart.getVisibility());
			LineDataSet set = chart.getData().getDataSets().get(0);
			// One value per day of the month plus two more, e.g. 32 for a 30-day month.
			assertEquals(first.lengthOfMonth() + 2, set.getYVals().size());
			// Day d sits at index d, so only the fuel tab's entry for yesterday is checked, to
			// within 0.01 L.
			if (i == 2) assertEquals(dayFuel, set.getYVals().get(yesterday.getDayOfMonth()).getVal(), 0.01);
			// the switch turns the value labels off and on
			assertTrue(set.isDrawValuesEnabled());
			// The click flips the flag on the same data set object, so it is read straight away
			// without settling.
			page.findViewById(R.id.tv_switch).performClick();
			assertEquals(false, set.isDrawValuesEnabled());
		}
	}

	/** The harmless mistake: a day (and a month) without trips. */
	@Test
	public void dayWithoutTripsShowsZeroesAndAnEmptyList() {
		Backend.reset();
		// A day a week back is expected to have no trips; the next line makes sure of that before
		// the screen is checked.
		LocalDate empty = LocalDate.now().minusDays(7);
		assertTrue(trips(empty, empty).isEmpty());
		Activity energy = open(R.id.layout_menu5);
		pick(energy, empty);
		assertEquals("0.0", text(energy, R.id.tv_drive_km));
		assertEquals("0:00", text(energy, R.id.tv_drive_time));
		energy.findViewById(R.id.tv_tab2).performClick();
		TestSupport.settle();
		// Three presses move tab 2 three months back, a month also expected to be empty, so the
		// chart gets no data at all rather than zeros.
		for (int i = 0; i < 3; i++) {
			energy.findViewById(R.id.tv_back).performClick();
			TestSupport.settle();
		}
		assertEquals("0.0", text(page(energy, 1), R.id.tv_total_km));
		assertNull(((LineChart) page(energy, 1).findViewById(R.id.line_chart)).getData());

		Activity eval = open(R.id.layout_menu7);
		pick(eval, empty);
		assertEquals("0", text(eval, R.id.tv_my_score1));
		assertEquals(1, tripList(eval).getAdapter().getCount()); // the header row only
	}

	@Test
	public void v1LatestTripScoreAndGrid() {
		Backend.reset();
		Activity eval = open(R.id.layout_menu7);
		// Lets delayed main-thread work run for five seconds, so the latest trip has loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Trip t = Backend.state().latest("501");
		String score = "" + t.score();
		assertEquals(score, text(eval, R.id.tv_score));
		assertEquals(score, text(eval, R.id.tv_my_score1));
		assertTrue(eval.findViewById(R.id.tv_my_score1).isShown() && eval.findViewById(R.id.tv_my_score).isShown());
		// overPercent() returns the figure with a percent sign; the screen shows only the number.
		assertEquals(Backend.state().overPercent(t.score()).replace("%", ""), text(eval, R.id.tv_my_score));
		// The tip title must be one non-empty line.
		assertTrue(text(eval, R.id.tv_title_tip).length() > 0 && !text(eval, R.id.tv_title_tip).contains("\n"));
		assertTrue(text(eval, R.id.tv_tip).contains("急转弯" + t.t + "次"));
		int[] sums = new int[3];
		LocalDate day = LocalDate.ofInstant(Instant.ofEpochMilli(t.start), ZoneId.systemDefault());
		// Month to date up to the latest trip's start; the extra millisecond takes in that trip
		// itself.
		for (Trip o : Backend.state().trips("501", ms(day.withDayOfMonth(1)), t.start + 1)) {
			sums[1] += o.b;
			sums[2] += o.t;
		}
		GridView grid = eval.findViewById(R.id.gridview);
		// Nine cells; index 6 is harsh braking and index 7 harsh turning. The spaces in the
		// expected labels differ between the two and must match exactly.
		assertEquals(9, grid.getAdapter().getCount());
		View brake = grid.getAdapter().getView(6, null, grid), turn = grid.getAdapter().getView(7, null, grid);
		assertEquals("急刹车  " + t.b, text(brake, R.id.tv_label_name));
		assertEquals("本月累计 " + sums[1], text(brake, R.id.tv_attribute));
		assertEquals("急转弯 " + t.t, text(turn, R.id.tv_label_name));
		assertEquals("本月累计" + sums[2], text(turn, R.id.tv_attribute));
	}

	private static ListView tripList(Activity eval) {
		return find(eval.findViewById(R.id.layout_fragment_container), PullToRefreshListView.class).getRefreshableView();
	}

	@Test
	public void v2DayTripsWithBestScorePaged() {
		Backend.reset();
		try {
			// twelve trips yesterday: nine more like its first one, earlier in the morning
			List<Trip> day = trips(yesterday, yesterday);
			// The list is read newest first, so the last entry is the earliest trip, and it serves
			// as the template for the copies.
			Trip o = day.get(day.size() - 1), newest = day.get(0);
			synchronized (Backend.class) {
				for (int i = 1; i <= 9; i++) {
					Trip c = new Trip();
					c.id = "990" + i;
					c.car = "501";
					// Each copy starts i × 10 minutes (600000 ms) before the template, so all nine
					// come after it in newest-first order.
					c.start = o.start - i * 600000L;
					c.min = o.min;
					c.km = o.km;
					c.fuel = o.fuel;
					c.pts = o.pts;
					c.events = o.events;
					c.from = o.from;
					c.to = o.to;
					Backend.state().trips.add(c);
				}
			}
			// Read again so the best score is taken over the copies too.
			day = trips(yesterday, yesterday);
			Activity eval = open(R.id.layout_menu7);
			// The evaluation screen opens on a later day; one step back shows yesterday.
			eval.findViewById(R.id.tv_back).performClick();
			TestSupport.settle();
			assertEquals(yesterday.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(eval, R.id.tv_time));
			Trip best = day.get(0);
			// A strict comparison keeps the newest trip when scores tie.
			for (Trip t : day) if (t.score() > best.score()) best = t;
			assertEquals("" + best.score(), text(eval, R.id.tv_my_score1));
			assertEquals(State.time(best.start, "yyyy-MM-dd HH:mm"), text(eval, R.id.tv_title_tip));
			ListView list = tripList(eval);
			// With twelve trips, the first page holds ten rows, plus the header row; pulling from
			// the end loads the last two, giving 13.
			assertEquals(11, list.getAdapter().getCount()); // header row + page 1
			View first = list.getAdapter().getView(1, null, list);
			assertEquals(newest.from, text(first, R.id.tv_start));
			assertEquals(newest.to, text(first, R.id.tv_end));
			// Minutes shown as hours and minutes, e.g. 75 gives "时长: 1小时15分".
			assertEquals("时长: " + newest.min / 60 + "小时" + newest.min % 60 + "分", text(first, R.id.tv_5));
			assertEquals("里程: " + State.num(newest.km, 1) + "km", text(first, R.id.tv_6));
			assertEquals("" + newest.score(), text(first, R.id.tv_my_score1));
			find(eval.findViewById(R.id.layout_fragment_container), PullToRefreshListView.class).pull(PullToRefreshBase.Mode.PULL_FROM_END);
			TestSupport.settle();
			assertEquals(13, list.getAdapter().getCount());
		} finally {
			// Resets again, because the nine copies were added to the shared state.
			Backend.reset();
		}
	}

	@Test
	public void v3OneTripsEvaluationFromTheDayList() {
		Backend.reset();
		Activity eval = open(R.id.layout_menu7);
		eval.findViewById(R.id.tv_back).performClick();
		TestSupport.settle();
		Trip t = trips(yesterday, yesterday).get(0);
		ListView list = tripList(eval);
		// Position 1 is the first trip, after the header row at position 0.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		TestSupport.settle();
		assertEquals("本次得分", text(eval, R.id.tv_label_score));
		// Clicking a trip switches the panel to that single trip's score and grid.
		assertEquals("" + t.score(), text(eval, R.id.tv_my_score1));
		GridView grid = eval.findViewById(R.id.gridview);
		assertEquals("急刹车  " + t.b, text(grid.getAdapter().getView(6, null, grid), R.id.tv_label_name));
		assertEquals(View.VISIBLE, eval.findViewById(R.id.tv_id_track).getVisibility());
	}

	@Test
	public void v4RouteWithHarshEventsAndSpeedColours() {
		Backend.reset();
		Activity eval = open(R.id.layout_menu7);
		// As in v1, waits for the latest trip to load before opening its track.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Trip t = Backend.state().latest("501");
		eval.findViewById(R.id.tv_id_track).performClick();
		MapPathEvalActivity map = TestSupport.next(eval);
		assertEquals("急加速" + t.a, text(map, R.id.tv_speed_up));
		assertEquals("急刹车" + t.b, text(map, R.id.tv_car_break));
		assertEquals("急转弯" + t.t, text(map, R.id.tv_car_shift));
		List<Overlay> overlays = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays();
		int[] kinds = count(overlays);
		assertEquals(2, kinds[0]);
		assertEquals(1, kinds[1]);
		// Relies on the route line coming third, after the two markers, and holding every recorded
		// point.
		assertEquals(t.pts.size(), ((PolylineOptions) overlays.get(2).getOptions()).getPoints().size());
		// One dot per harsh event of any kind.
		assertEquals(t.a + t.b + t.t, kinds[2]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Speed mode replaces the single line with one segment per pair of points, n points giving
		// n - 1 lines, and drops the event dots.
		map.findViewById(R.id.car_speed).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.speed_layout).getVisibility());
		kinds = count(overlays);
		assertEquals(2, kinds[0]);
		assertEquals(t.pts.size() - 1, kinds[1]);
		assertEquals(0, kinds[2]);
		int k = 0; // each segment coloured by the speed band at its end point
		for (Overlay o : overlays)
			if (o.getOptions() instanceof PolylineOptions) {
				// k is raised before use, so segment i takes the speed (third field) of point i +
				// 1; e.g. 45 falls in the 30 to 60 band.
				double v = t.pts.get(++k)[2];
				assertEquals(Color.parseColor(v < 30 ? "#71b5f1" : v < 60 ? "#2b80cc" : v < 90 ? "#0b4f89" : "#0020fa"),
						((PolylineOptions) o.getOptions()).getColor());
			}
	}

	/** Markers, polylines and dots on the map. */
	private static int[] count(List<Overlay> overlays) {
		int[] n = new int[3];
		for (Overlay o : overlays)
			n[o.getOptions() instanceof MarkerOptions ? 0 : o.getOptions() instanceof PolylineOptions ? 1 : o.getOptions() instanceof DotOptions ? 2 : -1]++;
		return n;
	}

	@Test
	public void v5OverallEvaluationScreenOpensWhenStartedDirectly() {
		// Builds the activity on its own, without signing in or resetting the backend.
		Activity screen = Robolectric.buildActivity(DriveEvalPathActivity.class).setup().get();
		assertEquals("综合评价", text(screen, R.id.tv_title_back));
	}
}
