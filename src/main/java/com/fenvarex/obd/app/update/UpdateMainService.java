/*
 * Background service that asks the server whether a newer app version exists and opens
 * UpdateDialogActivity when it does. onStartCommand reads the auto_update extra and the time of
 * the last check, stored under KEY_UPDATE in the RES_SERVICE preferences. It then calls
 * updateVersion, which posts the installed version name and a type string through VolleyUtil. The
 * response callback parses an UpdateBean and decides whether to show the dialog. Toasts appear
 * only on a manual check, except for network failures. The shared isCheck flag allows one request
 * at a time, and the request tag lets onDestroy cancel it.
 */
package com.fenvarex.obd.app.update;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.update.bean.UpdateBean;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.global.SharedPreferencesResource;
import com.fenvarex.obd.global.StatusCode;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.SharedPreferencesUtil;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查新版本，有更新时弹出更新提示
 */
public class UpdateMainService extends Service {

	/**
	 * Set before the request is sent and cleared in both callbacks. A start that arrives while a
	 * request is pending is therefore ignored.
	 */
	private boolean isCheck = false;
	/**
	 * Milliseconds since the last stored check. When no timestamp is saved, lastTime is 0, so time
	 * equals the current epoch time and the 12-hour gate below always passes.
	 */
	private long time;
	private String tag = UpdateMainService.class.getName();
	private static final String EXTERA_INTENT_UPDATE_FROM = "update_isrape_from";

	public static final String RAPE_NAME = "is_rape_name";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		/* 是否自动检查更新 */
		boolean auto_update = false;
		if (intent != null) {
			// A missing extra counts as an automatic check. A null intent leaves auto_update
			// false, so that start behaves like a manual check.
			auto_update = intent.getBooleanExtra("auto_update", true);
		}
		SharedPreferences preferences = SharedPreferencesUtil.getInstance()
				.getSharedPreferences(this, SharedPreferencesResource.RES_SERVICE);
		long lastTime = preferences.getLong(SharedPreferencesResource.KEY_UPDATE, 0);
		 time = System.currentTimeMillis() - lastTime;

		updateVersion(auto_update);

		// The return value is left to the superclass, which decides the restart behaviour.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 版本更新
	 */
	private void updateVersion(final boolean auto_update) {

		if (!isCheck) {
			isCheck = true;
			String url = Constant.URL_UPDATEVERSION;
			String version = SystemUtil.getVersionName(this);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("VERSION", version);
			map.put("TYPE", "ANDROIDOBD");
			// The tag passed last is the one onDestroy cancels, so the service and its pending
			// request stop together.
			VolleyUtil.getJsonObjectByPost(url, map,
					new VolleyUtil.VolleyResponse<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							MyLog.out(response.toString());
							try {
								boolean is_success = false;
								String STATUS_CODE = response.getString("STATUS_CODE");
								if (StatusCode.STATUS_CODE_1.equals(STATUS_CODE)) {
									is_success = true;
									Gson gson = new Gson();
									UpdateBean bean = gson.fromJson(response.toString(),
											new TypeToken<UpdateBean>() {
											}.getType());
										// A zero IS_RAPE is subject to the 12-hour gate; any other
										// value always shows the dialog. Example: auto_update true
										// and time = 3,600,000 (one hour) gives 3,600,000 <=
										// 43,200,000, so the service stops and no dialog appears.
										if (bean.getIS_RAPE() == 0) {
											// 自动检查时，12小时内不再提示
											if (time <= 43200000L && auto_update) {
												UpdateMainService.this.stopSelf();
											} else {
												Intent intent = new Intent(UpdateMainService.this, UpdateDialogActivity.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

												// UpdateBean is Parcelable, which lets it travel as
												// an intent extra to the dialog activity.
												intent.putExtra("updatebean",bean);

												startActivity(intent);
											}
										} else {
											Intent intent = new Intent(UpdateMainService.this, UpdateDialogActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.putExtra("updatebean",bean);
											startActivity(intent);
										}
								}
								// Any STATUS_CODE other than "1" means no update. A manual check
								// reports it as already up to date.
								if (!is_success) {
									if (!auto_update) {
										showToastMsg("已是最新版本");
									}
									UpdateMainService.this.stopSelf();
								}
							} catch (Exception e) {
								// A missing STATUS_CODE or bad JSON lands here; the service stops.
								e.printStackTrace();
								UpdateMainService.this.stopSelf();
							}
							// Reached after both the success and non-success branches, so the next
							// start can check again.
							isCheck = false;
						}

						@Override
						public void onFail(VolleyError error) {
							// The failure path clears the flag and stops the service.
							isCheck = false;
							showToastMsg(getResources().getString(R.string.network_exception));
							UpdateMainService.this.stopSelf();
						}
					}, tag);
		}
	}

	private void showToastMsg(String msg) {
		MyApplication.showToast(msg);
	}

	@Override
	public void onDestroy() {
		// Cancels any request still pending under this service's tag before the service is
		// destroyed.
		VolleyUtil.cancle(tag);
		super.onDestroy();
	}

}
