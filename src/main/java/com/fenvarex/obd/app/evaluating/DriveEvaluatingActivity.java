/*
 * Shows a driving-evaluation score card above one container that holds an attribute fragment and a
 * trip-history fragment. On create it asks the server for an evaluation with an empty TRACK_ID.
 * The response fills the labels, sets the target score and starts a Handler loop that counts the
 * shown score up every 40 ms, then swaps the card for a summary layout. Date buttons and a date
 * picker switch to the history fragment, stop the count-up through runnDone and request a paged
 * history for the chosen day. showAttributeFragment brings the attribute fragment back and loads
 * one trip, and the track label opens that trip's coordinates on a map. The is_running flag is
 * shared by the handler, runnDone and onDestroy, and gates the count-up loop.
 */
package com.fenvarex.obd.app.evaluating;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.carpath.bean.CoordinateBean;
import com.fenvarex.obd.app.carpath.bean.RunningTrackListBean;
import com.fenvarex.obd.app.evaluating.fragment.CarAttributeFragment;
import com.fenvarex.obd.app.evaluating.fragment.CarPathFragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.home.bean.EvaluationBean;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.TimeSelectDialog;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.DateUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 驾驶评测
 */
public class DriveEvaluatingActivity extends BaseActivity {

	/**
	 * String flags handed to CarAttributeFragment.setData; only VISIBLE is passed in this class.
	 */
	public static final String VISIBLE = "VISIBLE";
	public static final String INVISIBLE = "INVISIBLE";
	private TextView tv_score;
	//爱车得分
	private TextView tv_my_score1;
	//分数百分比
	private TextView tv_my_score;
	private View evaScoreRL;
	private TextView tv_label_score;

	/**
	 * Score currently shown in tv_score during the count-up; the handler raises it one step per
	 * tick, and runnDone resets it to 0.
	 */
	private int currentScore = 0;
	private TextView tv_time;
	private TextView tv_title_tip;
	private View layout_tmp;

	/**
	 * fragment
	 */
	private CarAttributeFragment attributeFragment;
	private CarPathFragment carPathFragment;
	/**
	 * Once false, queued handler ticks return at once; runnDone and onDestroy set it false, and
	 * nothing in this class sets it back to true.
	 */
	boolean is_running = true;
	/**
	 * Day whose history is requested, sent as epoch milliseconds; starts as the current time, and
	 * the forward button caps it at the click time.
	 */
	private Date currentDate = null;
	private TextView tv_id_track;
	/**
	 * Trip of the last loaded evaluation; while empty, tapping the track label does nothing.
	 */
	private String track_id = "";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * Next history page to request; showCarPathFragment resets it to 1, and each successful
	 * history response increments it.
	 */
	private int PAGENO;
	/**
	 * Target of the count-up, replaced by the parsed SCORE of each successful evaluation that has
	 * a comment.
	 */
	private int scoreOfCar = 99;
	/**
	 * Index 0 labels a single trip's score; index 1 is set when switching to the highest-score
	 * history view.
	 */
	private String[] labels = {"本次得分","最高得分"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drive_evaluating);
		initTitle();
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_my_score1 = (TextView) findViewById(R.id.tv_my_score1);
		tv_my_score = (TextView) findViewById(R.id.tv_my_score);
		layout_tmp = findViewById(R.id.layout_tmp);
		// createFromAsset throws if the font asset is missing, so this file must stay in
		// assets/fonts.
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/HERO_LIGHT.OTF");
		
		tv_score.setTypeface(typeFace);
		tv_my_score1.setTypeface(typeFace);
		tv_my_score.setTypeface(typeFace);
		evaScoreRL = findViewById(R.id.evaScoreRL);
		// The animated card starts visible and the summary layout hidden; they swap when the
		// count-up reaches scoreOfCar or runnDone is called.
		evaScoreRL.setVisibility(View.VISIBLE);
		layout_tmp.setVisibility(View.GONE);

		tv_time = (TextView) findViewById(R.id.tv_time);
		currentDate = new Date(System.currentTimeMillis());
		tv_time.setText(sdf.format(currentDate));
		tv_title_tip = (TextView) findViewById(R.id.tv_title_tip);

		attributeFragment = new CarAttributeFragment();
		carPathFragment = new CarPathFragment();

		findViewById(R.id.tv_back).setOnClickListener(listener);
		findViewById(R.id.tv_id_track).setOnClickListener(listener);
		findViewById(R.id.tv_forward).setOnClickListener(listener);
		tv_time.setOnClickListener(listener);

		// Both fragments are added to the same container once; later switches only hide or show
		// them, so neither is recreated.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		tx.add(R.id.layout_fragment_container, attributeFragment,
				CarAttributeFragment.class.getName());
		tx.add(R.id.layout_fragment_container, carPathFragment,
				CarPathFragment.class.getName());
		tx.hide(carPathFragment).show(attributeFragment).commit();

		// These views are looked up before getEvaluation runs, because its response writes to
		// both.
		tv_label_score = (TextView)findViewById(R.id.tv_label_score);
		tv_id_track = (TextView)findViewById(R.id.tv_id_track);
		
		// Because the id is empty, a successful response keeps the default score label instead of
		// switching to labels[0].
		getEvaluation("");
		
	}

	/**
	 * Ends the count-up without waiting for it: handler ticks are ignored from now on, and the
	 * summary layout and the highest-score label are shown straight away.
	 */
	public void runnDone(){
		is_running = false;
		currentScore = 0;
		evaScoreRL.setVisibility(View.GONE);
		layout_tmp.setVisibility(View.VISIBLE);
		attributeFragment.setData(VISIBLE);
		tv_label_score.setText(labels[1]);
	}
	/**
	 * Paging restarts at 1 for every date change; runnDone runs before the request so a running
	 * count-up cannot overwrite the history values. The progress dialog is closed by the history
	 * response.
	 */
	public void showCarPathFragment() {
		PAGENO = 1;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		tx.hide(attributeFragment).show(carPathFragment).commit();
		runnDone();
		showProgressDialog();
		evaluationHistory();
	}

	/**
	 * Shows the attribute fragment and loads the given trip; since is_running is already false
	 * after a date change, the score is set without animation.
	 */
	public void showAttributeFragment(String TRACK_ID) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		tx.hide(carPathFragment).show(attributeFragment).commit();
		getEvaluation(TRACK_ID);
	}

	private void initTitle() {
		TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setText("驾驶评测");
		tv_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.finish(getActivity());
			}
		});
	}

	/**
	 * Each message with what 0 colours the card if currentScore equals a threshold, then adds one
	 * point and schedules the next tick 40 ms later. Example: scoreOfCar 92 takes 92 ticks, about
	 * 3.7 s, passing 40, 60, 70, 80, 85 and 90, so the card ends light green.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!is_running) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (currentScore == 96) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_dark_green));
				} else if (currentScore == 93) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_middle_green));
				} else if (currentScore == 90) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_light_green));
				} else if (currentScore == 85) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_dark_blue));
				} else if (currentScore == 80) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_middle_blue));
				} else if (currentScore == 70) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_light_blue));
				} else if (currentScore == 60) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_dark_yellow));
				} else if (currentScore == 40) {
					evaScoreRL
							.setBackgroundColor(getResources().getColor(
									R.color.color_card_middle_yellow));
				}
				currentScore++;
				tv_score.setText(currentScore + "");
				// At least one tick always runs; when currentScore reaches scoreOfCar the loop
				// stops and the summary layout replaces the card.
				if (currentScore < scoreOfCar) {
					handler.sendEmptyMessageDelayed(0, 40);
				} else {
					evaScoreRL.setVisibility(View.GONE);
					layout_tmp.setVisibility(View.VISIBLE);
					attributeFragment.setData(VISIBLE);
				}
				break;
			}
		};
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The upper date bound is taken fresh on every click.
			Date maxDate = new Date(System.currentTimeMillis());
			switch (v.getId()) {
			case R.id.tv_back:
				// Back moves one day earlier with no lower limit and reloads the history.
				currentDate = DateUtil.getAfterDate(currentDate, -1);
				showCarPathFragment();
				break;
			case R.id.tv_time:
				Date minDate = null;
				TimeSelectDialog.showTimeDialog(
						getSupportFragmentManager(), currentDate, false, maxDate,
						minDate, false, new SlideDateTimeListener() {
							@Override
							public void onDateTimeSet(Date date) {
								// The picker callback runs after onClick has returned, so it
								// updates tv_time itself.
								currentDate = date;
								tv_time.setText(sdf.format(currentDate));
								showCarPathFragment();
							}
						});
				break;
			case R.id.tv_forward:
				currentDate = DateUtil.getAfterDate(currentDate, 1);
				// Example: on today, forward gives tomorrow, which is later than now, so the date
				// is clamped to now and no request is sent.
				if (currentDate.getTime() > maxDate.getTime()) {
					currentDate = maxDate;
					break;
				}
				showCarPathFragment();
				break;
			case R.id.tv_id_track:
				if(!TextUtils.isEmpty(track_id))
				getCoordinate();
				break;
			}
			// Runs for every button, so the label matches currentDate after back, forward, or a
			// track tap.
			tv_time.setText(sdf.format(currentDate));
		}
	};

	/**
	 * 获取车辆某次行程的属性
	 * 
	 * @param track_id_
	 *            行程ID
	 */
	public void getEvaluation(final String track_id_) {
		// Without a logged-in user the screen asks for login and closes instead of sending a
		// request.
		final LoginUserBean user = getUserInfo();
		if (user == null) {
			showToastMsg("请先登录");
			move2Login();
			finish();
			return;
		}
		showProgressDialog();
			// The requested id is kept until the response replaces it with the server's TRACK_ID.
			track_id = track_id_;
		final String url = Constant.URL_EVALUATION;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", user.getUSER_ID());
		// The evaluation is always for the first OBD car in the application's list.
		map.put("carinfoid", MyApplication.getInstance().getObdCars().get(0)
				.getCAR_ID());
		map.put("licensekey", user.getLICENSE_KEY());
		map.put("TRACK_ID", track_id_);
		VolleyUtil.getJsonObjectByPost(url, map,
				new VolleyUtil.VolleyResponse<JSONObject>() {
					@Override
					public void onResponse(JSONObject t) {
						MyLog.out(t.toString());
						dissProgressDialog();
						try {
							MyLog.out(t.toString());
							boolean is_success = false;
							String STATUS_CODE = t.getString("STATUS_CODE");
							// STATUS_CODE 1 means success; 16 sends the user to log in again and
							// closes the screen; any other code shows RESULT_MSG.
							if ("1".equals(STATUS_CODE)) {
								is_success = true;
								Gson gson = new Gson();
								EvaluationBean bean = gson.fromJson(
										t.toString(),
										new TypeToken<EvaluationBean>() {
										}.getType());
								// A success with an empty COMMENT changes nothing on screen and
								// shows no message.
								if (!TextUtils.isEmpty(bean.getCOMMENT() )) {
									StringBuilder sb =  new StringBuilder();
									sb.append(bean.getCOMMENT());
									// 只保留评价的第一行
									int lineEnd = sb.indexOf("\n");
									if (lineEnd >= 0) {
										sb.delete(lineEnd,sb.length());
									}
									tv_title_tip.setText(sb.toString());
									attributeFragment.setData(bean);
									// A non-integer SCORE throws here; the exception is caught
									// below after the comment and fragment data are already set.
									scoreOfCar = Integer.parseInt(bean.getSCORE());
									tv_my_score1.setText(bean.getSCORE());
									tv_id_track.setVisibility(View.VISIBLE);
									// Example: "85%" is shown as "85", and a value without "%" is
									// shown as is.
									tv_my_score.setText(bean.getOVERPERCENT()
											.contains("%") ? bean
											.getOVERPERCENT().replace("%", "") : bean.getOVERPERCENT());
									// Starts the count-up; if is_running is false the tick is
									// ignored and the score is not animated.
									handler.sendEmptyMessageDelayed(0, 40);
									track_id = bean.getTRACK_ID();
									// Only an explicit trip request shows the "this trip" label.
									if(!TextUtils.isEmpty(track_id_))
									tv_label_score.setText(labels[0]);
								}
							}else if ("16".equals(STATUS_CODE)) {
								showLoginKeyRunOutMsg();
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
						}
					}

					@Override
					public void onFail(VolleyError err) {
						showNoNetwork();
					}
				}, "");
	}
	
	/**
	 * 获取车辆某次行程的坐标序列
	 */
	private void getCoordinate() {
		final LoginUserBean user = getUserInfo();
		if (user == null) {
			showLoginKeyRunOutMsg();
			move2Login();
			finish();
			return;
		}
		// No request is sent until a trip id is known.
		if(TextUtils.isEmpty(track_id))return;
		final String url = Constant.URL_COORDINATE;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("USER_ID", user.getUSER_ID());
		map.put("LICENSE_KEY", user.getLICENSE_KEY());
		map.put("CAR_INFO_ID", MyApplication.getInstance().getObdCars().get(0)
				.getCAR_ID());
		map.put("TRACK_ID", track_id);
		showProgressDialog();
		VolleyUtil.getJsonObjectByPost(url, map,
				new VolleyUtil.VolleyResponse<JSONObject>() {
					@Override
					public void onResponse(JSONObject t) {
						MyLog.out(t.toString());
						dissProgressDialog();
						try {
							boolean is_success = false;
							String STATUS_CODE = t.getString("STATUS_CODE");
							if ("1".equals(STATUS_CODE)) {
								is_success = true;
								// On success the coordinate list is parsed and passed to
								// MapPathEvalActivity under the key "coordinatebeanlist", which
								// needs CoordinateBean to be Parcelable.
								if (t.has("COORDINATE_LIST")) {
									Gson g = new Gson();
									ArrayList<CoordinateBean> collects = g
											.fromJson(t
													.getString("COORDINATE_LIST"),
													new TypeToken<List<CoordinateBean>>() {
													}.getType());
									Intent intent = new Intent(
											getActivity(),
											MapPathEvalActivity.class);
									intent.putParcelableArrayListExtra(
											"coordinatebeanlist", collects);
									ActivityUtil
											.startnewActivity(getActivity(),
													intent);
								} else {
									if (!"1".equals(STATUS_CODE)) {
										showToastMsg("获取数据失败");
									}
								}
							} else if ("16".equals(STATUS_CODE)) {
								// An expired login key sends the user to log in, but this screen
								// stays open.
								showLoginKeyRunOutMsg();
								move2Login();
								return;
							}

							if (!is_success) {
								String RESULT_MSG = t.getString("RESULT_MSG");
								showToastMsg(RESULT_MSG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(VolleyError err) {
						// On network failure the dialog is closed and a generic network message is
						// shown.
						dissProgressDialog();
						showToastMsg(getResources().getString(
								R.string.network_exception));
					}
				}, null);
	}


	/**
	 * 获取当前的评测数据列表
	 */
	public void evaluationHistory() {
		LoginUserBean user = getUserInfo();
		if (user == null) {
			dissProgressDialog();
			showLoginKeyRunOutMsg();
			move2Login();
			finish();
			return;
		}
		// Always reads the history of the first OBD car.
		final CarsBean carbean = MyApplication.getInstance().getObdCars()
				.get(0);
		String url = com.fenvarex.obd.global.Constant.URL_EVALUATIONHISTORY;
		// The URL goes both to VolleyUtil.cancle and as the last argument of the post, so rapid
		// date changes are paired with a cancel of earlier history requests.
		VolleyUtil.cancle(url);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("USER_ID", user.getUSER_ID());
		map.put("LICENSE_KEY", user.getLICENSE_KEY());
		map.put("CAR_INFO_ID", carbean.getCAR_ID());
		// DATE carries the full timestamp, including the time of day picked or clamped.
		map.put("DATE", currentDate.getTime());
		map.put("PAGE_NO", PAGENO);
		VolleyUtil.getJsonObjectByPost(url, map,
				new VolleyUtil.VolleyResponse<JSONObject>() {

					public void onResponse(JSONObject t) {
						MyLog.out(t.toString());
						dissProgressDialog();
						try {
							boolean is_success = false;
							String STATUS_CODE = t.getString("STATUS_CODE");
							if ("1".equals(STATUS_CODE)) {
								is_success = true;
								String RUNNINGTRACK_LIST = t
										.getString("RUNNINGTRACK_LIST");
								String HIGHEST_SCORE = t
										.getString("HIGHEST_SCORE");
								String HIGHEST_OVERPERCENT = t
										.getString("HIGHEST_OVERPERCENT");
								String HIGHEST_DATE = t.getString("HIGHEST_DATE");
								// Example: "73%" becomes "73" before display.
								HIGHEST_OVERPERCENT = HIGHEST_OVERPERCENT.replace("%", "");
								tv_my_score1.setText(HIGHEST_SCORE);
								tv_title_tip.setText(HIGHEST_DATE);
								tv_my_score.setText(HIGHEST_OVERPERCENT);
								// The history summary hides the track label, so no coordinates can
								// be opened from it.
								tv_id_track.setVisibility(View.GONE);
								Gson gson = new Gson();
								List<RunningTrackListBean> beans = gson
										.fromJson(
												RUNNINGTRACK_LIST,
												new TypeToken<List<RunningTrackListBean>>() {
												}.getType());
								// The first page passes false to updateData and later pages pass
								// true.
								if(PAGENO == 1){
								carPathFragment.updateData(false, beans);
								}else{
								carPathFragment.updateData(true, beans);
								}
								PAGENO++;
							} else if ("16".equals(STATUS_CODE)) {
								showLoginKeyRunOutMsg();
								// Unlike the other requests, this one calls the move2Login(true)
								// variant.
								move2Login(true);
								finish();
								return;
							}
							if (!is_success) {
								String RESULT_MSG = t.getString("RESULT_MSG");
								showToastMsg(RESULT_MSG);
							}

						} catch (Exception e) {
							// The dialog is closed again here in case parsing failed before or
							// after the first close.
							dissProgressDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(VolleyError err) {
						showNoNetwork();
					}
				}, url);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the count-up, because pending handler messages check this flag and return.
		is_running = false;
	}
}
