/*
 * Persists the logged-in user, car list, message settings, logo URL, selected car id and a
 * logged-out car cache as strings in one shared preferences file. Every setter goes through setMsg
 * and every getter goes through getMst. Each value lives under its own fixed key and reads back as
 * an empty string if it was never written. Bean-typed accessors convert with Gson on the way in or
 * out. The two JSON-editing helpers read a stored value, change it and write it back in place.
 */
package com.fenvarex.obd;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.SharedPreferencesUtil;

import java.util.List;

import org.json.JSONObject;

public class LocalUserInfoUtil {

	/**
	 * Returns null when no user is stored or when the stored text fails to parse, because the
	 * exception is swallowed; callers treat null as the not-logged-in signal.
	 */
	public static LoginUserBean getLoginUser(Context context){
		Gson gson=new Gson();
		LoginUserBean user =null;
		try {
			String userInfo = getLoginUserInfo(context);
			if(!TextUtils.isEmpty(userInfo))
				 user = gson.fromJson(userInfo,new TypeToken<LoginUserBean>() {
				}.getType());
		} catch (Exception e) {
		}
		return user;
	}
	
	/**
	 * Writes CAR_ID as a number into the stored user JSON. A non-numeric id throws from parseInt
	 * before anything is read, so nothing changes; with no stored user nothing is written either.
	 */
	public static void updateUserCarId(Context context,String car_info_id){
		try {
			int car_id=Integer.parseInt(car_info_id);
			String user=getLoginUserInfo(context);
			if(!TextUtils.isEmpty(user)){
				JSONObject jo=new JSONObject(user);
				jo.put("CAR_ID", car_id);
				setLoginUserInfo(context, jo.toString());
			}
		} catch (Exception e) {
		}
	}
	
	
	
	public static void setLoginUserInfo(Context context,String userInfo){
		setMsg(context, userInfo, "KEY_USER");
	}
	
	public static String getLoginUserInfo(Context context){
	return getMst(context, "KEY_USER");
		}
	
	public static void setLoginUserPwd(Context context,String userPwd){
		setMsg(context, userPwd, "KEY_USER_PWD");
		}
		
	public static String getLoginUserPwd(Context context){
		return getMst(context, "KEY_USER_PWD");
			}
		
	public static void setLoginCarInfo(Context context,String carInfo){
		setMsg(context, carInfo, "KEY_CARS");
		}
		
	public static String getLoginCarInfo(Context context){
		return getMst(context, "KEY_CARS");
			}
	public static void setCarLogoURL(Context context,String carLogo){
		setMsg(context, carLogo, "KEY_CARS_LOGO_URL");
		}
		
	public static String getCarLogoURL(Context context){
		return getMst(context, "KEY_CARS_LOGO_URL");
			}
	
	public static void setCarsBeanUnLoginCache(Context context,CarsBean carsBean){
		Gson gson=new Gson();
		String car=gson.toJson(carsBean);
		setMsg(context, car, "KEY_CARSBEAN_UNLOGIN_CACHE");
		}
		
	/**
	 * An empty stored value, which includes the default when the key was never set, yields null
	 * instead of being parsed.
	 */
	public static CarsBean getCarsBeanUnLoginCache(Context context){
		String car=getMst(context, "KEY_CARSBEAN_UNLOGIN_CACHE");
		CarsBean carsBean;
		if(TextUtils.isEmpty(car)){
			 carsBean=null;
		}else{
			Gson gson=new Gson();
			carsBean=gson.fromJson(car, CarsBean.class);
		}
		return carsBean;
	}
	
	
	
	public static void setMsgSet(Context context,String msgSetInfo){
		setMsg(context, msgSetInfo, "KEY_MSG_SET");
	}
	
	public static String getMsgSet(Context context){
	return getMst(context, "KEY_MSG_SET");
		}
	
	/**
	 * commit writes synchronously, so a following getMst sees the new value.
	 */
	public static void setMsg(Context context,String info,String key){
		SharedPreferences sp = SharedPreferencesUtil.getInstance().getSharedPreferences(
				context, "CARNT_COMMON");
		sp.edit().putString(key, info).commit();
	}
	
	public static String getMst(Context context,String key){
		SharedPreferences sp = SharedPreferencesUtil.getInstance().getSharedPreferences(
				context, "CARNT_COMMON");
		return sp.getString(key, "");
	}

	/**
	 * Sets the dealer (4S shop) id of the stored car with the given id and saves the list.
	 */
	public static void modifyFoursCarShop(Context context,
			String compid,String carinfoid) {
		
		try {
			String carjson=getLoginCarInfo(context);
			if(!TextUtils.isEmpty(carjson)){
				Gson gson=new Gson();
				List<CarsBean> carBeans=gson.fromJson(carjson, new TypeToken<List<CarsBean>>(){}.getType());
				if(carBeans!=null&&carBeans.size()>0){
					for(CarsBean bean_tmp:carBeans){
						// Compares the given id as a string against each car's CAR_ID and edits
						// only the first match; the list is written back even when nothing
						// matched.
						if(carinfoid.equals(bean_tmp.getCAR_ID())){		
							bean_tmp.set_4S_ID(compid);
							break;
						}
					}
					setLoginCarInfo(context, gson.toJson(carBeans));
				}
			}
		} catch (Exception e) {
		}
	}

	public static void setCurrentSelectUserCarId(Context context, String carId) {
		setMsg(context, carId, "KEY_CAR_ID");
	}
	
	public static String getCurrentSelectUserCarId(Context context) {
		return getMst(context, "KEY_CAR_ID");
	}
}
