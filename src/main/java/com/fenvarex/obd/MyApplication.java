/*
 * Serves as the process-wide application object. onCreate stores the instance in a static field
 * and starts the map, image loader, Volley queue, push, location and share services, so
 * getInstance, the toast helpers and the request methods only work after it has run. Most other
 * methods wrap LocalUserInfoUtil: they read the stored car list JSON, reorder or edit it with Gson
 * and write the whole list back through updateCarInfo. Requests share one Volley queue and are
 * tagged so they can be cancelled as a group.
 */
package com.fenvarex.obd;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.jpush.JpushUtil;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.BaiduLocationUtil;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyApplication extends Application implements IPrototype {

	private static final String MYTAG = "MYAPPLICATION_TAG";
	private RequestQueue queue = null;
	private static MyApplication application = null;

	/**
	 * Parses the stored car list and moves the car whose CAR_ID equals the logged-in user's CAR_ID
	 * to index 0; cars with ids 1, 2, 3 and a user id of 3 give 3, 1, 2. Returns null when no list
	 * is stored, or when no user is stored, since the resulting exception is swallowed before the
	 * list is assigned. Each call parses afresh, so every caller gets its own list.
	 */
	public List<CarsBean> getCarsBean(){
		List<CarsBean> carBeans = null;
		CarsBean defaultCar=null;
		try {
			String carjson=LocalUserInfoUtil.getLoginCarInfo(this);
			if(!TextUtils.isEmpty(carjson)){
			  String currentCarId= getLoginUser().getCAR_ID();
		Gson gson=new Gson();
		carBeans=gson.fromJson(carjson, new TypeToken<List<CarsBean>>(){}.getType());
		 
		if(!TextUtils.isEmpty(currentCarId)){  
			if(carBeans!=null &&carBeans.size()>0){
		for(CarsBean bean :carBeans){
			if(currentCarId.equals(bean.getCAR_ID())){
				defaultCar=bean;
				break;
			}
		}
	    if(defaultCar!=null){
	    	carBeans.remove(defaultCar);
	    	carBeans.add(0, defaultCar);
	    }
			}
	    }
			}
		} catch (Exception e) {
		}
		return carBeans;
	}
	
	public CarsBean getDefaultCarsBean(){
	
		return getCarsBean().get(0);
	
		}
	
	/**
	 * Keeps only cars whose IS_OBD is "1" and puts the user's current car first; stored cars A
	 * (OBD), B (not OBD) and C (OBD, current) give C, A. Yields null without a stored user or car
	 * list, and an empty list when no car qualifies.
	 */
	public List<CarsBean> getObdCars(){
		List<CarsBean> carBeans_tmp=null;
		try {
			LoginUserBean user = getLoginUser();
			if(user!=null){
				String carjson=LocalUserInfoUtil.getLoginCarInfo(MyApplication.this);
				if(!TextUtils.isEmpty(carjson)){
					Gson gson=new Gson();
					List<CarsBean> carBeans =
							gson.fromJson(carjson, new TypeToken<List<CarsBean>>() {
							}.getType());
				
					carBeans_tmp=new ArrayList<CarsBean>();
					if(carBeans!=null&&carBeans.size()>0)
						for(CarsBean bean :carBeans){
							if("1".equals(bean.getIS_OBD())){
								if(user.getCAR_ID().equals(bean.getCAR_ID())){
									carBeans_tmp.add(0, bean);
									continue;
								}
								carBeans_tmp.add(bean);
							}
						}
				}
			}
		} catch (Exception e) {
		}
		return carBeans_tmp;
	}

	public LoginUserBean getLoginUser() {
		return LocalUserInfoUtil.getLoginUser(this);
	}

	public void updateCarInfo(String carInfo) {
		LocalUserInfoUtil.setLoginCarInfo(this, carInfo);
	}

	/**
	 * Saves the response's CARS, USER, MSG_SET and CAR_LOGO_URL in that order. getString throws on
	 * a missing key, so a response without MSG_SET keeps the cars and user but skips the message
	 * settings and the logo.
	 */
	public void setLoginUserInfo(JSONObject info) {
		try {
			String CARS = info.getString("CARS");
			String USER = info.getString("USER");
			LocalUserInfoUtil.setLoginCarInfo(this, CARS);
			LocalUserInfoUtil.setLoginUserInfo(this, USER);
			String MSG_SET=info.getString("MSG_SET");
			LocalUserInfoUtil.setMsgSet(this,MSG_SET);
			
			String CAR_LOGO_URL=info.getString("CAR_LOGO_URL");
			LocalUserInfoUtil.setCarLogoURL(this,CAR_LOGO_URL);
	
			
		} catch (Exception e) {
		}
	}
	public  String  getCarLogoUrl(){
		return LocalUserInfoUtil.getCarLogoURL(this);
	}

	public CarsBean getCarsBeanUnLoginCache(){
		return LocalUserInfoUtil.getCarsBeanUnLoginCache(this);
	}
public void setCarsBeanUnLoginCache(CarsBean carsBean){
	LocalUserInfoUtil.setCarsBeanUnLoginCache(this, carsBean);
	}
	
	/**
	 * Blanks the cars, user and message settings, which makes getLoginUser return null; the logo
	 * URL, the logged-out cache and the selected car id are left as they were.
	 */
	public void clearLoginUserInfo() {
		try {
			LocalUserInfoUtil.setLoginCarInfo(this, "");
			LocalUserInfoUtil.setLoginUserInfo(this, "");
			LocalUserInfoUtil.setMsgSet(this,"");
		} catch (Exception e) {
		}
	}
	
	public void updateUserCarId(String car_info_id){
		LocalUserInfoUtil.updateUserCarId(this, car_info_id);
	}
	
	public void setCurrentSelectUserCarId(String carId){
		LocalUserInfoUtil.setCurrentSelectUserCarId(this, carId);
	}
	
	public String getCurrentSelectUserCarId(){
		return LocalUserInfoUtil.getCurrentSelectUserCarId(this);
	}
	
	public void setLoginUserInfo(LoginUserBean user){
		String USER;
		try {
			USER = new Gson().toJson(user);
			LocalUserInfoUtil.setLoginUserInfo(this, USER);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Replaces the stored car whose CAR_ID matches, keeping its position. Without a stored list
	 * nothing is saved.
	 */
	public void updateCar(CarsBean bean){
		// Works on the output of getCarsBean, so the saved list is also reordered with the current
		// car first, and the replacement keeps its index within that order.
		try {
			List<CarsBean> beans=getCarsBean();
			if(beans!=null&&beans.size()>0){
				for(int i=0;i<beans.size();i++){
					CarsBean b=beans.get(i);
					if(b.getCAR_ID().equals(bean.getCAR_ID())){
						beans.remove(i);
						beans.add(i, bean);
						break;
					}
				}
				Gson gson=new Gson();
				String json=gson.toJson(beans);
				updateCarInfo(json);
			}
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * With exactly one stored car whose CAR_ID is "0", that car is replaced by the new one;
	 * otherwise the new car goes to the front. A blank CAR_ID or no stored list saves nothing.
	 */
	public void addCarAndDelectDefaultCar(CarsBean bean){
		try {
			if(!TextUtils.isEmpty(bean.getCAR_ID())){
				List<CarsBean> beans=getCarsBean();
				if(beans!=null&&beans.size()==1){
				if("0".equals(beans.get(0).getCAR_ID())){
					beans.remove(0);
					beans.add(bean);
					Gson gson=new Gson();
					String json=gson.toJson(beans);
					updateCarInfo(json);
				}else{
					beans.add(0, bean);
					Gson gson=new Gson();
					String json=gson.toJson(beans);
					updateCarInfo(json);
				}
				}else if(beans!=null){
					beans.add(0, bean);
					Gson gson=new Gson();
					String json=gson.toJson(beans);
					updateCarInfo(json);
					}
			}
		} catch (Exception e) {
		}
		
	}
	
	public void deleteCar(String carId){
		List<CarsBean> beans=getCarsBean();
		if(beans!=null&&!TextUtils.isEmpty(carId)){
			// Stops right after the removal so the for-each loop never advances over a modified
			// list; the list is saved even when no car matched.
			for(CarsBean b:beans){
				if(carId.equals(b.getCAR_ID())){
					beans.remove(b);
					break;
				}
			}
			Gson gson=new Gson();
			String json=gson.toJson(beans);
			updateCarInfo(json);
		}
	}
	
	/**
	 * Assigns the static instance before anything else so that getInstance and showToast work as
	 * soon as startup begins.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;

		this.initEngineManager(this);
		UniversalImageLoadUtil.initImageLoader(getApplicationContext());
		queue = Volley.newRequestQueue(getApplicationContext());

		// 设置调试模式
		JPushInterface.setDebugMode(false);
		JpushUtil.init(this);
		BaiduLocationUtil.getInstance(this.getApplicationContext()).start();
		UMShareAPI.get(this);
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		Config.isJumptoAppStore = true;
	}
	
	public String  getMsgSet() {
		return LocalUserInfoUtil.getMsgSet(this);
	}
	
	public void setMsgSet(String msg) {
		LocalUserInfoUtil.setMsgSet(this, msg);
	}

	public RequestQueue getQueue() {
		return queue;
	}

	public void addRequestQueue(Request<?> request) {
		addRequestQueue(request, null);
	}

	/**
	 * Untagged requests get MYTAG, so removeRequestQueue(null) cancels all of them together
	 * without touching requests added with a caller's tag.
	 */
	public void addRequestQueue(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		} else {
			request.setTag(MYTAG);
		}

		getQueue().add(request);
	}

	public void removeRequestQueue(Object tag) {

		if (tag == null) {
			getQueue().cancelAll(MYTAG);
		} else {
			getQueue().cancelAll(tag);
		}

	}

	public static MyApplication getInstance() {
		return application;
	}

	// 用一个Handler对象定时取消toast
	private static Handler mHandler = new Handler();
	private static Toast mToast;

	/**
	 * Cancels the shared toast. showToast removes any earlier pending run before scheduling this
	 * one, so each new text stays up for a full two seconds.
	 */
	private static Runnable r = new Runnable() {
		public void run() {
			mToast.cancel();
		}
	};

	// 显示toast，2秒后自动取消
	public static void showToast(String text) {

		mHandler.removeCallbacks(r);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(application.getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		}

		mHandler.postDelayed(r, 2000);
		mToast.show();

	}

	public static void showToast(int resId) {
		showToast(application.getApplicationContext().getResources()
				.getString(resId));
	}


	public void initEngineManager(Context context) {

		SDKInitializer.initialize(this);// 初始化百度地图SDK

	}

	/**
	 * Matches this process's pid against the running app processes and returns that entry's name,
	 * or null when none matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses())
			if (appProcess.pid == pid)
				return appProcess.processName;
		return null;
	}
}
