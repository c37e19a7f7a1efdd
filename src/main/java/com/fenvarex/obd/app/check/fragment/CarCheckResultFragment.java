/*
 * Shows the result of a vehicle fault check: a score, five per-system error counts (transmission,
 * brakes, safety, engine, other) and, for each system, a list of fault entries that can be opened
 * in a detail screen. checkCarErrorCode posts the user id, license key and first OBD car id, then
 * fills the five list fields and the count badges from the JSON reply. The click listener later
 * reads those same fields, so a system only opens after a successful reply carried a non-empty
 * list for it. setData handles a status-only reply and sets the score to "0" unless its status
 * branch returns early. One notice dialog, built in onCreate, is reused by both paths.
 */
package com.fenvarex.obd.app.check.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.check.CarCheckMainActivity;
import com.fenvarex.obd.app.check.CarTroubleActivity;
import com.fenvarex.obd.app.check.bean.CarErrorBean;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆检测状态结果显示界面
 */
public class CarCheckResultFragment extends BaseDataFragment {
	/**
	 * Created once in onCreate and reused for each "vehicle not started" notice shown by setData
	 * and checkCarErrorCode.
	 */
	NoticetDialogFragment dialogFragment = null;
	private TextView tv_scores;
	/**
	 * The five badges match by position to the TCM, ABS, SRS, ECM and OTHER counts, and stay
	 * hidden until a reply carries a non-empty count.
	 */
	private TextView tv_error_1;
	private TextView tv_error_2;
	private TextView tv_error_3;
	private TextView tv_error_4;
	private TextView tv_error_5;
	/**
	 * Fault lists per system, replaced on each successful check and set to null when the reply
	 * lacks that key, which the click listener treats as nothing to open.
	 */
	private ArrayList<CarErrorBean> TCM_LIST;
	private ArrayList<CarErrorBean> ABS_LIST;
	private ArrayList<CarErrorBean> SRS_LIST;
	private ArrayList<CarErrorBean> ECM_LIST;
	private ArrayList<CarErrorBean> OTHER_LIST;

	@Override
	public void setData(Object object) {
		// Nothing here parses a score, so any path that reaches the end shows "0".
		String text = "0";
		if (object != null) {
			JSONObject t = (JSONObject) object;
			try {
				String STATUS_CODE = t.getString("STATUS_CODE");
				boolean is_success = false;
				// Status "1" is success, while "0" and any unlisted code fall through to the
				// RESULT_MSG toast. Example: {"STATUS_CODE":"0","RESULT_MSG":"x"} toasts "x" and
				// then sets the score to "0".
				if ("1".equals(STATUS_CODE)) {
					is_success = true;
				} else if ("0".equals(STATUS_CODE)) {
				} else if ("2".equals(STATUS_CODE)) {
					dialogFragment.setContent("车辆没有启动，请在车辆启动的状态下查询！");
					dialogFragment.show(getChildFragmentManager(), "");
					// Returning here leaves the current score text untouched, unlike the other
					// branches.
					return;
				} else if ("16".equals(STATUS_CODE)) {
					showToastMsg("帐号异常，请重新登录");
					move2Login();
					getActivity().finish();
					// Returning skips the toast and the score update because the activity is
					// finishing.
					return;
				}

				if (!is_success) {
					String RESULT_MSG = t.getString("RESULT_MSG");
					showToastMsg(RESULT_MSG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// A null object gets the same notice as status "2", but unlike that branch the score
			// is then reset to "0".
			dialogFragment.setContent("车辆没有启动，请在车辆启动的状态下查询！");
			dialogFragment.show(getChildFragmentManager(), "");
		}
		tv_scores.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog lives as long as the fragment, not its view.
		dialogFragment = new NoticetDialogFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_check_result, null);

		// All five system rows and the score share one listener, which dispatches on the view id.
		view.findViewById(R.id.layout_check_01).setOnClickListener(listener);
		view.findViewById(R.id.layout_check_02).setOnClickListener(listener);
		view.findViewById(R.id.layout_check_03).setOnClickListener(listener);
		view.findViewById(R.id.layout_check_04).setOnClickListener(listener);
		view.findViewById(R.id.layout_check_05).setOnClickListener(listener);
		tv_scores = (TextView) view.findViewById(R.id.tv_scores);
		tv_scores.setOnClickListener(listener);
		tv_error_1 = (TextView) view.findViewById(R.id.tv_error_1);
		tv_error_2 = (TextView) view.findViewById(R.id.tv_error_2);
		tv_error_3 = (TextView) view.findViewById(R.id.tv_error_3);
		tv_error_4 = (TextView) view.findViewById(R.id.tv_error_4);
		tv_error_5 = (TextView) view.findViewById(R.id.tv_error_5);
		
		// Badges start hidden, so a fresh view shows no counts until checkCarErrorCode fills them.
		tv_error_1.setVisibility(View.INVISIBLE);
		tv_error_2.setVisibility(View.INVISIBLE);
		tv_error_3.setVisibility(View.INVISIBLE);
		tv_error_4.setVisibility(View.INVISIBLE);
		tv_error_5.setVisibility(View.INVISIBLE);
		return view;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The intent is built up front but only the five system rows can start it, because the
			// score case leaves list null.
			Intent intent = new Intent(getActivity(), CarTroubleActivity.class);
			ArrayList<CarErrorBean> list = null;
			String title = "";
			switch (v.getId()) {
			case R.id.layout_check_01:
				list = TCM_LIST;
				title = "变速箱系统";
				break;
			case R.id.layout_check_02:
				list = ABS_LIST;
				title = "刹车系统";
				break;
			case R.id.layout_check_03:
				list = SRS_LIST;
				title = "安全系统";
				break;
			case R.id.layout_check_04:
				list = ECM_LIST;
				title = "发动机系统";
				break;
			case R.id.layout_check_05:
				list = OTHER_LIST;
				title = "其他事项";
				break;
			// Tapping the score asks the host to swap fragments, and the cast requires the host to
			// be CarCheckMainActivity.
			case R.id.tv_scores:
				CarCheckMainActivity activity = (CarCheckMainActivity) getActivity();
				activity.switchFragment();
				break;
			}
			if (list != null) {// 空的时候不能跳转
				// An empty list from the server also blocks opening, so a system with zero entries
				// stays on this screen.
				if (list.size() != 0) {
					intent.putExtra("title", title);
					// Passing it as a parcelable list extra requires CarErrorBean to implement
					// Parcelable.
					intent.putParcelableArrayListExtra("list", list);
					ActivityUtil
							.startnewActivity(CarCheckResultFragment.this
									.getActivity(), intent);
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** 设置UI数字字体样式 */
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/HERO_LIGHT.OTF");
		// Only the score digits use the font loaded from assets.
		tv_scores.setTypeface(tf);
	}

	/**
	 * 车辆故障检测
	 */
	public void checkCarErrorCode() {
		showProgressDialog();
		LoginUserBean user = getUserInfo();
		if (user == null) {
			showToastMsg("请先登录");
			move2Login();
			getActivity().finish();
		} else {
			// Checks the first car in the application's OBD car list and shows its stored score at
			// once, before the reply arrives.
			CarsBean carsbean = MyApplication.getInstance().getObdCars().get(0);
			String CAR_ID = carsbean.getCAR_ID();
			tv_scores.setText(carsbean.getSCORE());
			String url = Constant.URL_CHECKCARERRORCODE;
			// The request body carries the user id, the license key and the car id under
			// "carinfoid".
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", user.getUSER_ID());
			map.put("licensekey", user.getLICENSE_KEY());
			map.put("carinfoid", CAR_ID);
			VolleyUtil.getJsonObjectByPost(url, map,
					new VolleyUtil.VolleyResponse<JSONObject>() {
						@Override
						public void onResponse(JSONObject t) {
							// Dismissed first, so every outcome below, including parse failures,
							// ends the progress state.
							dissProgressDialog();
							MyLog.out(t.toString());
							try {
								String STATUS_CODE = t.getString("STATUS_CODE");
								boolean is_success = false;
								if ("1".equals(STATUS_CODE)) {
									is_success = true;
									Gson gson = new Gson();
									// Each list is reassigned on every success: parsed from its
									// JSON string when present, otherwise nulled so a list from an
									// earlier check cannot be opened.
									if (t.has("TCM_LIST")) {
										TCM_LIST = gson
												.fromJson(
														t.getString("TCM_LIST"),
														new TypeToken<ArrayList<CarErrorBean>>() {
														}.getType());
									} else {
										TCM_LIST = null;
									}
									if (t.has("ABS_LIST")) {
										ABS_LIST = gson
												.fromJson(
														t.getString("ABS_LIST"),
														new TypeToken<ArrayList<CarErrorBean>>() {
														}.getType());
									} else {
										ABS_LIST = null;
									}
									if (t.has("SRS_LIST")) {
										SRS_LIST = gson
												.fromJson(
														t.getString("SRS_LIST"),
														new TypeToken<ArrayList<CarErrorBean>>() {
														}.getType());
									} else {
										SRS_LIST = null;
									}
									if (t.has("ECM_LIST")) {
										ECM_LIST = gson
												.fromJson(
														t.getString("ECM_LIST"),
														new TypeToken<ArrayList<CarErrorBean>>() {
														}.getType());
									} else {
										ECM_LIST = null;
									}
									if (t.has("OTHER_LIST")) {
										OTHER_LIST = gson
												.fromJson(
														t.getString("OTHER_LIST"),
														new TypeToken<ArrayList<CarErrorBean>>() {
														}.getType());
									} else {
										OTHER_LIST = null;
									}
									// ERROR_COUNT must hold all five keys; a missing one throws to
									// the catch below after the lists have already been updated.
									JSONObject obj = t
											.getJSONObject("ERROR_COUNT");
									String TCM = obj.getString("TCM");
									String ABS = obj.getString("ABS");
									String SRS = obj.getString("SRS");
									String ECM = obj.getString("ECM");
									String OTHER = obj.getString("OTHER");
									// An empty count string hides its badge, and any other text,
									// including "0", is shown as is. Example: TCM "" hides
									// tv_error_1, and TCM "3" shows "3".
									if (TextUtils.isEmpty(TCM)) {
										tv_error_1.setVisibility(View.INVISIBLE);
									} else {
										tv_error_1.setVisibility(View.VISIBLE);
										tv_error_1.setText(TCM);
									}
									if (TextUtils.isEmpty(ABS)) {
										tv_error_2.setVisibility(View.INVISIBLE);
									} else {
										tv_error_2.setVisibility(View.VISIBLE);
										tv_error_2.setText(ABS);
									}
									if (TextUtils.isEmpty(SRS)) {
										tv_error_3.setVisibility(View.INVISIBLE);
									} else {
										tv_error_3.setVisibility(View.VISIBLE);
										tv_error_3.setText(SRS);
									}
									if (TextUtils.isEmpty(ECM)) {
										tv_error_4.setVisibility(View.INVISIBLE);
									} else {
										tv_error_4.setVisibility(View.VISIBLE);
										tv_error_4.setText(ECM);
									}
									if (TextUtils.isEmpty(OTHER)) {
										tv_error_5.setVisibility(View.INVISIBLE);
									} else {
										tv_error_5.setVisibility(View.VISIBLE);
										tv_error_5.setText(OTHER);
									}

								} else if ("2".equals(STATUS_CODE)) {
									dialogFragment
											.setContent("车辆没有启动，请在车辆启动的状态下查询！");
									dialogFragment
											.show(getChildFragmentManager(), "");
									return;
								} else if ("16".equals(STATUS_CODE)) {
									showToastMsg("帐号异常，请重新登录");
									move2Login();
									getActivity().finish();
									return;
								}

								// Reached for "0" and any unlisted status; a missing RESULT_MSG
								// throws and shows the not-started notice instead.
								if (!is_success) {
									String RESULT_MSG = t
											.getString("RESULT_MSG");
									showToastMsg(RESULT_MSG);
								}
							} catch (Exception e) {
								// Any exception while parsing is reported as the
								// vehicle-not-started notice, shown under the tag
								// "mydialogFragment".
								dialogFragment.setContent("车辆没有启动，请在车辆启动的状态下查询！");
								dialogFragment.show(getChildFragmentManager(),
										"mydialogFragment");
							}
						}

						@Override
						public void onFail(VolleyError error) {
							// A network failure only shows the no-network state, and the lists and
							// badges keep their previous values.
							showNoNetwork();
						}
					}, CarCheckMainActivity.class.getName());
		}
	}
}
