/*
 * Shows live vehicle instrument data on three swipeable pages. A Volley POST fills page 0 and,
 * after each success, is repeated 3 s later through handler message 0. A background thread,
 * started the first time page 1 is shown, queries a socket server every 10 s and posts each reply
 * as message 1, whose success data fills pages 1 and 2. Both loops stop on a non-success status,
 * and finishAction clears the activity flag, cancels tagged requests and stops the thread
 * together. Status 16 sends the user to login and closes the screen.
 */
package com.fenvarex.obd.app.instrument;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsPageChangeListener;
import com.fenvarex.obd.app.instrument.bean.Instrument1Bean;
import com.fenvarex.obd.app.instrument.bean.Instrument2Bean;
import com.fenvarex.obd.app.instrument.fragment.Instrument1Fragment;
import com.fenvarex.obd.app.instrument.fragment.Instrument2Fragment;
import com.fenvarex.obd.app.instrument.fragment.Instrument3Fragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.HttpSocketUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在线仪表
 * 
 */
public class OnLineInstrumentActivity extends BaseActivity {
	/**
	 * Selected car from the "carsbean" parcelable extra; its OBD id goes into both the HTTP and
	 * the socket queries.
	 */
	private CarsBean carsbean;
	/**
	 * Pages in order: page 0 takes Instrument1Bean data, and pages 1 and 2 both take
	 * Instrument2Bean. The adapter may swap entries for fragments the FragmentManager hands back.
	 */
	List<BaseDataFragment> list = null;
	/**
	 * Created only when page 1 is first selected, so it stays null until then.
	 */
	private QueryInsThread thread;
	private ViewPager viewPager;
	// 指示器背景
	private int[] icons = { R.drawable.icon_service_true,
			R.drawable.icon_service_false };
	// 指示器
	private LinearLayout layout_tab;
	// sleep
	private static final int ins_1_sleep = 3000, thread_sleep = 10000;
	
	//超时
	private static final int timeout=60*1000;

	/**
	 * Cleared in finishAction; message 0 checks it so no new dashboard request starts after the
	 * screen closes. The thread has its own flag with the same name.
	 */
	private boolean is_run = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_line_instrument);
		// The intent must carry extras with a "carsbean" parcelable, since every query reads it.
		carsbean = getIntent().getExtras().getParcelable("carsbean");
		showProgressDialog();
		initTitleMenuLeft("在线仪表", null);
		initViewPager();
		// The first dashboard request goes out 200 ms later; the progress dialog shown above stays
		// up until its response or failure.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				queryCarDashBoard();
			}
		}, 200);
	}

	private void initViewPager() {
		Instrument1Fragment f1 = new Instrument1Fragment();
		Instrument2Fragment f2 = new Instrument2Fragment();
		Instrument3Fragment f3 = new Instrument3Fragment();
		list = new ArrayList<BaseDataFragment>(3);
		list.add(f1);
		list.add(f2);
		list.add(f3);
		layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit equal to the page count keeps all three fragments alive, so setData can reach
		// pages that are not on screen.
		viewPager.setOffscreenPageLimit(list.size());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new AbsPageChangeListener() {
			boolean is_first = true;

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < layout_tab.getChildCount(); i++) {
					View view = layout_tab.getChildAt(i);
					if (i == position) {
						view.setBackgroundResource(icons[0]);
					} else {
						view.setBackgroundResource(icons[1]);
					}
				}
				// Socket polling starts on the first visit to page 1 only; is_first keeps later
				// visits from starting a second thread.
				if (position == 1 && is_first) {
					is_first = false;
					showProgressDialog();
					thread = new QueryInsThread();
					thread.start();
				}
			}
		});
		viewPager.setCurrentItem(0);
	}

	private void finishAction() {
		is_run = false;
		// Cancels pending Volley requests carrying this class's name, the tag each dashboard
		// request is sent with.
		VolleyUtil.cancle(OnLineInstrumentActivity.class.getName());
		if (thread != null) {
			thread.setRun();
			thread.interrupt();
		}
		ActivityUtil.finish(getActivity());
	}

	/**
	 * 请求环境状况数据
	 */
	private class QueryInsThread extends Thread {

		private volatile boolean is_run = true;

		/**
		 * The stop is seen at the next loop check; finishAction also interrupts a sleeping thread,
		 * so it ends without another query. A thread blocked on the socket still sends one more
		 * message.
		 */
		public void setRun() {
			is_run = false;
		}

		@Override
		public void run() {
			super.run();
			// Each pass queries, posts the reply as message 1 even when it is empty, then sleeps
			// thread_sleep (10 s).
			while (is_run) {
				String response = queryEnvironment();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = response;
				msg.sendToTarget();

				try {
					Thread.sleep(thread_sleep);
				} catch (InterruptedException e) {
					// An interrupt during the sleep lands here, and the loop then rechecks is_run.
					e.printStackTrace();
				}
			}
		}
	}

	private void queryCarDashBoard() {
		LoginUserBean user = getUserInfo();
		// With no logged-in user, nothing is sent and the progress dialog stays shown.
		if (user != null) {
			String url = Constant.URL_QUERYCARDASHBOARD;
			Map<String, Object> map = new HashMap<String, Object>(3);
			map.put("userid", user.getUSER_ID());
			map.put("obdId", carsbean.getOBD());
			map.put("licensekey", user.getLICENSE_KEY());
			VolleyUtil.getJsonObjectByPost(url, map,
					new VolleyUtil.VolleyResponse<JSONObject>() {

						@Override
						public void onResponse(JSONObject t) {
							MyLog.out(t.toString());
							dissProgressDialog();
							try {
								String status_code = t.getString("STATUS_CODE");
								boolean is_success = false;
								// Only status 1 parses the body into Instrument1Bean for page 0
								// and schedules message 0 after ins_1_sleep, which calls this
								// method again; any other outcome ends the dashboard polling.
								if ("1".equals(status_code)) {
									is_success = true;
									Gson gson = new Gson();
									Instrument1Bean bean = gson.fromJson(
											t.toString(), new TypeToken<Instrument1Bean>() {
											}.getType());
									list.get(0).setData(bean);
									handler.sendEmptyMessageDelayed(0, ins_1_sleep);
								} else if ("0".equals(status_code)) {
								} else if ("2".equals(status_code)) {
								} else if ("16".equals(status_code)) {
									// Status 16 shows the key-expired message, opens login and
									// closes this screen without toasting RESULT_MSG.
									showLoginKeyRunOutMsg();
									move2Login();
									finish();
									return;
								}
								
								// Statuses 0, 2 and any other non-1 value toast RESULT_MSG; a
								// missing key throws, and the exception is only printed.
								if (!is_success) {
									String result_msg = t
											.getString("RESULT_MSG");
									showToastMsg(result_msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(VolleyError error) {
							// A network failure also ends the polling, since no further message 0
							// is scheduled.
							dissProgressDialog();
							showToastMsg(getString(R.string.network_exception));
						}
					}, OnLineInstrumentActivity.class.getName());
		}
	}

	/**
	 * socket 请求环境状态状况数据
	 */
	private String queryEnvironment() {
		// Runs on QueryInsThread. Any exception, including from the socket call that waits up to
		// timeout (60 s), leaves the empty string, which the handler ignores; a missing user also
		// returns empty.
		String response = "";
		LoginUserBean user = getUserInfo();
		if (user != null) {
			String host = Constant.CARNT_SOCKET_HOST_NEW;
			int port = Constant.CARNT_SOCKET_PROT;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userid", user.getUSER_ID());
				jsonObject.put("obdId", carsbean.getOBD());
				jsonObject.put("licensekey", user.getLICENSE_KEY());
				jsonObject.put("opcode", "queryEnvironment");
				response = HttpSocketUtil.getDataBySocket(host, port,
						jsonObject, timeout);
			} catch (Exception e) {
			}
		}
		return response;
	}

	/**
	 * Created in a field initialiser with no looper argument, so it is bound to the thread that
	 * constructs the activity. The delayed start in onCreate and the thread's messages are both
	 * handled here.
	 */
	private Handler handler = new Handler() {
		Gson gson = new Gson();
		// Limits the RESULT_MSG toast on socket success to the first successful reply.
		boolean is_first = true;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Checked so that a message 0 still queued when the screen closes starts no
				// request.
				if (is_run) {
					queryCarDashBoard();
				}
				break;
			case 1:
				// Any socket reply closes the dialog opened when page 1 was first shown.
				dissProgressDialog();
				String response = msg.obj + "";
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject js = new JSONObject(response);
						String status_code = js.get("STATUS_CODE") + "";
						boolean is_success = false;
						if ("1".equals(status_code)) {
							is_success = true;
							Instrument2Bean bean = gson.fromJson(response,
									new TypeToken<Instrument2Bean>() {
									}.getType());
							// Both pages receive the same Instrument2Bean object.
							list.get(1).setData(bean);
							list.get(2).setData(bean);

							if (js.has("RESULT_MSG") && is_first && is_success) {
								is_first = false;
								String result_msg = js.get("RESULT_MSG") + "";
								showToastMsg(result_msg);
							}
						} else if ("0".equals(status_code)) {

						} else if ("2".equals(status_code)) {

						} else if ("16".equals(status_code)) {
							showLoginKeyRunOutMsg();
							move2Login();
							finish();
							return;
						}
						
						// Any non-1 status other than 16 ends the thread's loop once its current
						// sleep ends, and toasts RESULT_MSG. thread is non-null here because
						// message 1 only comes from it.
						if(!is_success){
							thread.setRun();
							showToastMsg(js.getString("RESULT_MSG"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		};
	};

	/**
	 * Built in a field initialiser; getCount reads list, which onCreate fills before setAdapter.
	 */
	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseDataFragment fragment = (BaseDataFragment) super
					.instantiateItem(container, position);
			// The manager may hand back a fragment other than the one in list; replacing the entry
			// keeps setData going to the fragment actually shown.
			if (list.get(position) != fragment) {
				list.remove(position);
				list.add(position, fragment);
			}
			return fragment;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both polling loops are stopped here, whatever ends the activity.
		finishAction();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left to the default handling, and onDestroy then stops the loops.
		return super.onKeyDown(keyCode, event);
	}
}
