/*
 * Shows energy-use data for one car, passed in the intent extra "carsbean", across five pager
 * pages that all share one currentDate. The back and forward arrows and a date picker move
 * currentDate. Page 0 loads through getEnergy, using a date range built from the first fragment's
 * day, week or month mode. Pages 1 to 4 load through getEnergyMonth, sending a year-month and the
 * page index as TYPE. Each response is parsed with Gson and handed to the matching fragment's
 * setData, while a tab indicator slides by fifths of the screen width as pages change.
 */
package com.fenvarex.obd.app.energy;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsPageChangeListener;
import com.fenvarex.obd.app.energy.bean.EnergyBean;
import com.fenvarex.obd.app.energy.bean.FuelBean;
import com.fenvarex.obd.app.energy.fragment.EnergyTab1Fragment;
import com.fenvarex.obd.app.energy.fragment.EnergyTab2Fragment;
import com.fenvarex.obd.app.energy.fragment.EnergyTab3Fragment;
import com.fenvarex.obd.app.energy.fragment.EnergyTab4Fragment;
import com.fenvarex.obd.app.energy.fragment.EnergyTab5Fragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.MyViewPagerWithIgnoreScoll;
import com.fenvarex.obd.ui.dialog.TimeSelectDialog;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.DateUtil;
import com.fenvarex.obd.util.DensityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnergyAnalyzeMainActivity extends BaseActivity { // 能耗分析

	/**
	 * The five page fragments in pager order. Index 0 is cast to EnergyTab1Fragment in several
	 * places and indices 1 to 4 to Tab2 to Tab5 in onPageSelected, so this order must match
	 * initViewPager and textViews.
	 */
	private List<BaseDataFragment> list = new ArrayList<BaseDataFragment>(5);

	private MyViewPagerWithIgnoreScoll viewpager;

	/**
	 * Action codes for getEnergyBySelectType. backward and forword step currentDate, middle keeps
	 * it and only reloads, and defaultward snaps to Monday in week mode. Any other int takes the
	 * default branch and just reloads.
	 */
	public static final int backward = 4;
	public static final int middle = 5;
	public static final int forword = 6;
	public static final int defaultward = 7;

	private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4, tv_tab5;

	private View view_tab;

	/**
	 * Last selected page, starting at 0 to match the pager's first item. onPageSelected uses it to
	 * pick where the animation starts, and the tab listener uses it to skip reselecting the shown
	 * page.
	 */
	private int currIndex = 0;// 当前页卡编号

	/**
	 * Indicator x offsets for pages 1 to 4, set in initWidth as 1 to 4 fifths of the screen width.
	 * Page 0's offset is 0.
	 */
	private int position_one;// 单个水平偏移量

	private int position_two;// 单个水平偏移量
	private int position_three;// 单个水平偏移量
	private int position_four;// 单个水平偏移量

	private TextView tv_time;

	private TextView[] textViews = new TextView[5];

	/**
	 * dateFormat shows a full day and is used for page 0 in day or week mode. dateFormat1 shows
	 * year and month only. Both render currentDate into tv_time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日 ", Locale.CHINA);
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy 年 MM 月 ", Locale.CHINA);

	/**
	 * Anchor date shared by all pages. It is null until onCreate sets it, so neither request
	 * method may run before that.
	 */
	private Date currentDate = null;

	/**
	 * Province sent as SECONOMIZE by getEnergy. It is null until setProvince or the first
	 * getEnergy fills it.
	 */
	private String selectProvince = null;

	private CarsBean carsbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_energy_analyze_main);

		// The launching intent must carry extras holding a "carsbean" parcelable, because both
		// request builders read its car id.
		carsbean = getIntent().getExtras().getParcelable("carsbean");

		initTitle();

		initTab();

		// initWidth runs before initViewPager, so the offsets and view_tab exist before any page
		// can be selected.
		initWidth();

		initViewPager();

		// ------------------------------------------------

		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_time.setText("");

		tv_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeAction();
			}
		});

		currentDate = new Date();
		// DateUtil.getAfterDate with -1 sets the first load to the day before today.
		currentDate = DateUtil.getAfterDate(currentDate, -1);

		tv_time.setText(dateFormat.format(currentDate));

		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getEnergyBySelectType(backward);

			}
		});

		findViewById(R.id.tv_forward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getEnergyBySelectType(forword);
			}
		});

		// -------------------------------------------------
		showProgressDialog();

		// Posting the first load 100 ms later on the main-thread handler makes getEnergy run after
		// onCreate has returned, instead of inside it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getEnergy();
			}
		}, 100);

	}

	private void timeAction() {
		Date maxDate = new Date(System.currentTimeMillis());
		Date minDate = null;
		// The picker opens at currentDate with now as its upper bound and no lower bound. A picked
		// date is stored and reloaded through middle, which leaves it unchanged.
		TimeSelectDialog.showTimeDialog(getSupportFragmentManager(), currentDate, true, maxDate, minDate, false, new SlideDateTimeListener() {
			@Override
			public void onDateTimeSet(Date date) {
				currentDate = date;
				getEnergyBySelectType(middle);
			}
		});
	}

	/**
	 * Moves currentDate by the action and the current page, reloads that page, then redraws
	 * tv_time. Only page 0 in day or week mode gets the day format; every other case shows
	 * year-month. Example in week mode going backward: a Wednesday is moved by DateUtil.getMonday,
	 * then by getNext7Day with -7.
	 */
	public void getEnergyBySelectType(int type) {

		SimpleDateFormat format = dateFormat1;

		switch (type) {
		case middle:

			// middle leaves the date as it is and only picks the format from page 0's mode.
			if (viewpager.getCurrentItem() == 0) {
				EnergyTab1Fragment f1 = (EnergyTab1Fragment) list.get(0);
				if (f1.getDateSelect() != EnergyTab1Fragment.month) {
					format = dateFormat;
				}
			}
			break;
		case backward:
			if (viewpager.getCurrentItem() == 0) {
				EnergyTab1Fragment f1 = (EnergyTab1Fragment) list.get(0);

				if (f1.getDateSelect() == EnergyTab1Fragment.day) {

					currentDate = DateUtil.getAfterDate(currentDate, -1);
					format = dateFormat;

				} else if (f1.getDateSelect() == EnergyTab1Fragment.week) {
					// Snapping to Monday first keeps week steps aligned even after the picker set
					// a date in mid-week.
					currentDate = DateUtil.getMonday(currentDate);
					currentDate = DateUtil.getNext7Day(currentDate, -7);
					format = dateFormat;

				} else {
					currentDate = DateUtil.getNextMonth(currentDate, -1);
				}

			} else {
				// Pages 1 to 4 always step by one month, whatever mode page 0 is in.
				currentDate = DateUtil.getNextMonth(currentDate, -1);
			}
			break;
		case forword:
			if (viewpager.getCurrentItem() == 0) {
				EnergyTab1Fragment f1 = (EnergyTab1Fragment) list.get(0);

				if (f1.getDateSelect() == EnergyTab1Fragment.day) {

					currentDate = DateUtil.getAfterDate(currentDate, 1);
					format = dateFormat;

				} else if (f1.getDateSelect() == EnergyTab1Fragment.week) {
					currentDate = DateUtil.getMonday(currentDate);
					currentDate = DateUtil.getNext7Day(currentDate, 7);
					format = dateFormat;

				} else {
					currentDate = DateUtil.getNextMonth(currentDate, 1);
				}

			} else {
				currentDate = DateUtil.getNextMonth(currentDate, 1);
			}
			break;
		case defaultward:

			// defaultward reads page 0's mode even when another page is shown. In month mode
			// currentDate is left unchanged.
			EnergyTab1Fragment fragment = (EnergyTab1Fragment) list.get(0);

			if (fragment.getDateSelect() == EnergyTab1Fragment.day) {

				format = dateFormat;

			} else if (fragment.getDateSelect() == EnergyTab1Fragment.week) {

				currentDate = DateUtil.getMonday(currentDate);
				format = dateFormat;

			}

			break;
		default:

			break;

		}

		// Only the shown page reloads here. Other pages pick up a changed date later, when
		// onPageSelected finds their stored date differs.
		if (viewpager.getCurrentItem() == 0) {
			getEnergy();
		} else {
			getEnergyMonth();
		}
		tv_time.setText(format.format(currentDate));
	}

	/**
	 * Called from outside this class. The next getEnergy prefers a non-empty value here over the
	 * login user's province.
	 */
	public void setProvince(String selectProvince) {
		this.selectProvince = selectProvince;
	}

	public String getProvince() {
		return selectProvince;
	}

	public CarsBean getCarsbean() {
		return carsbean;
	}

	public Date getDate() {
		return currentDate;
	}

	/**
	 * Only stores the date; it neither reloads nor updates tv_time.
	 */
	public void setDate(Date date) {
		this.currentDate = date;
	}

	private void initTitle() {
		TextView tv = (TextView) findViewById(R.id.tv_title_back);
		tv.setText("能耗分析");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.finish(getActivity());
			}
		});

	}

	/**
	 * All five labels share one listener that maps a view id to a page index. textViews must
	 * follow pager order because onPageSelected colors labels by index.
	 */
	private void initTab() {

		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);
		tv_tab5 = (TextView) findViewById(R.id.tv_tab5);

		textViews[0] = tv_tab1;
		textViews[1] = tv_tab2;
		textViews[2] = tv_tab3;
		textViews[3] = tv_tab4;
		textViews[4] = tv_tab5;

		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setOnClickListener(listener);
		}

	}

	private void initViewPager() {

		EnergyTab1Fragment f1 = new EnergyTab1Fragment();
		EnergyTab2Fragment f2 = new EnergyTab2Fragment();
		EnergyTab3Fragment f3 = new EnergyTab3Fragment();
		EnergyTab4Fragment f4 = new EnergyTab4Fragment();
		EnergyTab5Fragment f5 = new EnergyTab5Fragment();

		list.add(f1);
		list.add(f2);
		list.add(f3);
		list.add(f4);
		list.add(f5);

		viewpager = (MyViewPagerWithIgnoreScoll) findViewById(R.id.viewpager);
		viewpager.addCanScrollView(LineChart.class);
		// A limit of 5 covers the 4 neighbours of any page, so every fragment in list stays
		// created and can take setData while not shown.
		viewpager.setOffscreenPageLimit(5);

		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);

		viewpager.setOnPageChangeListener(new AbsPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				Animation animation = null;

				// The animation runs from the old page's offset to the new one. Example: on a
				// 1080-pixel-wide screen position_one is 216, so going from page 3 to page 1
				// slides from 648 to 216.
				switch (position) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_three, 0, 0, 0);
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(position_four, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, position_one, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_three, position_one, 0, 0);
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(position_four, position_one, 0, 0);
					}
					break;
				case 2:

					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, position_two, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_three, position_two, 0, 0);
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(position_four, position_two, 0, 0);
					}
					break;
				case 3:

					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_three, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, position_three, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, position_three, 0, 0);
					} else if (currIndex == 4) {
						animation = new TranslateAnimation(position_four, position_three, 0, 0);
					}
					break;
				case 4:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_four, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, position_four, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, position_four, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(position_three, position_four, 0, 0);
					}
					break;
				}
				currIndex = position;
				// animation stays null only when position equals the previous currIndex, so
				// reselecting the same page skips recoloring and reloading.
				if (animation != null) {

					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(200); // 设置动画时间为200毫秒
					view_tab.startAnimation(animation);

					for (int i = 0; i < textViews.length; i++) {
						if (i == currIndex) {
							textViews[i].setTextColor(Color.parseColor("#1698EE"));
						} else {
							textViews[i].setTextColor(getResources().getColor(R.color.text_nomal_color));
						}
					}

					SimpleDateFormat format = dateFormat1;
					Date date = null;

					if (currIndex == 0) {
						format = dateFormat;
					} else if (currIndex == 1) {
						// Pages 1 to 4 report the date they last loaded, and that date decides
						// whether they reload below.
						EnergyTab2Fragment en2 = (EnergyTab2Fragment) list.get(position);
						date = en2.getDate();
					} else if (currIndex == 2) {
						EnergyTab3Fragment en3 = (EnergyTab3Fragment) list.get(position);
						date = en3.getDate();
					} else if (currIndex == 3) {
						EnergyTab4Fragment en4 = (EnergyTab4Fragment) list.get(position);
						date = en4.getDate();
					} else if (currIndex == 4) {
						EnergyTab5Fragment en5 = (EnergyTab5Fragment) list.get(position);
						date = en5.getDate();
					}

					// Tabs 1-4 track the date they last loaded; selecting tab 0 always refetches
					// via getEnergy. A month tab reloads only when its stored date differs from
					// currentDate to the millisecond.
					if (currIndex == 0) {
						getEnergy();
					} else if (date == null || date.getTime() != currentDate.getTime()) {
						getEnergyMonth();
					}

					tv_time.setText(format.format(currentDate));
				}
			}
		});

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Unknown ids fall back to index 0. setCurrentItem fires onPageSelected, which handles
			// the animation, colors and loading.
			int index = 0;

			switch (v.getId()) {
			case R.id.tv_tab1:
				index = 0;
				break;
			case R.id.tv_tab2:
				index = 1;
				break;
			case R.id.tv_tab3:
				index = 2;
				break;
			case R.id.tv_tab4:
				index = 3;
				break;
			case R.id.tv_tab5:
				index = 4;
				break;

			default:
				break;
			}

			if (currIndex != index) {
				viewpager.setCurrentItem(index);
			}
		}
	};

	/**
	 * Serves fragments straight from list. Returning POSITION_NONE makes the pager treat every
	 * page as changed whenever its data set is notified.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	/**
	 * Splits the screen width into five equal tab slots. The indicator is one slot minus 20 dp
	 * wide with 10 dp on each side, which centers it in its slot. Example: 1080 px gives slots of
	 * 216, and 1082 px also gives 216 because integer division drops the remainder.
	 */
	private void initWidth() {

		view_tab = findViewById(R.id.view_tab);

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		position_one = width / 5;
		position_two = position_one * 2;
		position_three = position_one * 3;
		position_four = position_one * 4;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_tab.getLayoutParams();

		lp.width = position_one - DensityUtil.dip2px(getActivity(), 20);
		lp.leftMargin = DensityUtil.dip2px(getActivity(), 10);
		lp.rightMargin = DensityUtil.dip2px(getActivity(), 10);
	}

	/**
	 * Attached to every request this screen sends, so onDestroy can hand all of them to
	 * VolleyUtil.cancle at once.
	 */
	private String tag = EnergyAnalyzeMainActivity.class.getName();
	private Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VolleyUtil.cancle(tag);
	}

	/**
	 * Loads month data for the shown page from 1 to 4. It posts the user id, license key, car id,
	 * currentDate as yyyy-MM, and the page index as TYPE. With no logged-in user it toasts, opens
	 * login and finishes instead of sending anything.
	 */
	public void getEnergyMonth() {

		LoginUserBean bean = MyApplication.getInstance().getLoginUser();

		if (bean == null) {

			showToastMsg("请先登录");
			move2Login();
			finish();

		} else {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

			String year_month = sdf.format(this.currentDate);

			String url = Constant.URL_ENERGYMONTH;

			Map<String, Object> map = new HashMap<String, Object>(5);

			map.put("USER_ID", bean.getUSER_ID());
			map.put("LICENSE_KEY", bean.getLICENSE_KEY());

			map.put("CAR_INFO_ID", carsbean.getCAR_ID());
			map.put("YEAR_MONTH", year_month);
			// The page index is read now and captured as final so the callback can still use it.
			final int type = viewpager.getCurrentItem();
			map.put("TYPE", type);

			showProgressDialog();

			VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

				@Override
				public void onResponse(JSONObject t) {

					MyLog.out(t.toString());

					dissProgressDialog();

					try {

						String STATUS_CODE = t.getString("STATUS_CODE");

						boolean is_success = false;

						// STATUS_CODE "1" means success and "16" sends the user to login; any
						// other code toasts RESULT_MSG. If STATUS_CODE or RESULT_MSG is missing,
						// an exception jumps to the catch.
						if ("1".equals(STATUS_CODE)) {
							is_success = true;

							Gson gson = new Gson();
							EnergyBean bean = gson.fromJson(t.toString(), new TypeToken<EnergyBean>() {
							}.getType());

							// Data goes to the page that sent the request, even if another page
							// shows when the response arrives.
							list.get(type).setData(bean);

						} else if ("16".equals(STATUS_CODE)) {

							showToastMsg("请先登录");
							move2Login();
							finish();

							return;
						}

						if (!is_success) {

							String RESULT_MSG = t.getString("RESULT_MSG");
							showToastMsg(RESULT_MSG);
						}

					} catch (Exception e) {

						e.printStackTrace();
						// Parse failures clear the requesting page's data.
						list.get(type).setData(null);

					}

				}

				@Override
				public void onFail(VolleyError error) {
					// A network failure only triggers showNoNetwork and leaves the page's data as
					// it was.
					showNoNetwork();
				}
			}, tag);

		}

	}

	/**
	 * Loads page 0 for a range taken from its mode. Day sends currentDate as both ends, week sends
	 * currentDate through 6 days later, and month sends DateUtil.getFirstDayOfMonth with false and
	 * with true as the two ends. Province, user credentials and car id go in the same request.
	 */
	public void getEnergy() {

		// StartDate & EndDate

		LoginUserBean bean = MyApplication.getInstance().getLoginUser();

		if (bean != null) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String startDate = null;
			String endDate = null;

			String mydate = sdf.format(currentDate);

			startDate = mydate;
			endDate = mydate;

			EnergyTab1Fragment fragment = (EnergyTab1Fragment) list.get(0);

			if (fragment.getDateSelect() == EnergyTab1Fragment.day) { // 天

				startDate = mydate;
				endDate = mydate;

			} else if (fragment.getDateSelect() == EnergyTab1Fragment.week) { // 周
				// Week range is start plus 6 days, seven calendar dates inclusive, such as a
				// Monday through the Sunday.
				Date date_tmp = DateUtil.getAfterDate(currentDate, 6);
				startDate = mydate;
				endDate = sdf.format(date_tmp);

			} else {
				startDate = sdf.format(DateUtil.getFirstDayOfMonth(currentDate, false));
				endDate = sdf.format(DateUtil.getFirstDayOfMonth(currentDate, true));
			}

			String url = Constant.URL_ENERGY;

			CarsBean carBean = getCarsbean();

			String province = bean.getPROV();

			// The first call copies the user's province into selectProvince, so later calls keep
			// sending it until setProvince replaces it. An empty string counts as unset.
			if (!TextUtils.isEmpty(selectProvince)) {
				province = selectProvince;
			} else {
				selectProvince = province;
			}

			Map<String, Object> map = new HashMap<String, Object>(6);

			map.put("USER_ID", bean.getUSER_ID());
			map.put("LICENSE_KEY", bean.getLICENSE_KEY());

			map.put("CAR_INFO_ID", carBean.getCAR_ID());
			map.put("SECONOMIZE", province);
			map.put("STARTDATE", startDate);
			map.put("ENDDATE", endDate);

			showProgressDialog();

			VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

				@Override
				public void onResponse(JSONObject t) {

					dissProgressDialog();

					try {

						String STATUS_CODE = t.getString("STATUS_CODE");

						boolean is_success = false;

						if ("1".equals(STATUS_CODE)) {
							is_success = true;

							Gson gson = new Gson();
							FuelBean bean = gson.fromJson(t.toString(), new TypeToken<FuelBean>() {
							}.getType());

							// Page 0 gets this result whichever page is showing when the response
							// arrives.
							list.get(0).setData(bean);
							bean.setProvince(selectProvince);
						} else if ("16".equals(STATUS_CODE)) { // 未登录

							// Code 16 here goes to login without the toast that getEnergyMonth
							// shows.
							move2Login();
							EnergyAnalyzeMainActivity.this.finish();

							return;
						}

						if (!is_success) {

							String RESULT_MSG = t.getString("RESULT_MSG");
							showToastMsg(RESULT_MSG);
						}

					} catch (JSONException e) {
						// Only JSONException is caught, and page 0's data is left as it was.
						e.printStackTrace();
					}

				}

				@Override
				public void onFail(VolleyError error) {
					showNoNetwork();
				}

			}, tag);

		} else {
			// The progress dialog shown before this call is dismissed before leaving for login.
			dissProgressDialog();
			showToastMsg("请先登录");
			move2Login();
			EnergyAnalyzeMainActivity.this.finish();
		}

	}

}
