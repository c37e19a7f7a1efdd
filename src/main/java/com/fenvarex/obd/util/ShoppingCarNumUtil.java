/*
 * Keeps one cart count as an int under the key "carNum" in a private SharedPreferences file, and
 * shows it on a badge TextView. setCarNum, removeCarNum and clearCarNum write with commit, which
 * returns only after the value is saved. setTextViewCarNum reads the stored value back, so the
 * badge changes only when it is called after a write.
 */
package com.fenvarex.obd.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.TextView;

public class ShoppingCarNumUtil {

	private static final String spName = "ShoppingCarNumUtil";

	/**
	 * 设置购物车数据, 不会更新ui.
	 * 
	 * @param mActivity
	 * @param carNum
	 */
	public static void setCarNum(Context mActivity, int carNum) {
		SharedPreferences sp = mActivity.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("carNum", carNum);
		edit.commit();
	}

	public static int getCarNum(Context mActivity) {
		SharedPreferences sp = mActivity.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		return sp.getInt("carNum", 0);
	}

	/**
	 * 设置购物车数量并更新ui
	 * 
	 * @param mActivity
	 * @param carNum
	 * @param textCarNum
	 */
	public static void setCarNumAndTextView(Context mActivity, int carNum, TextView textCarNum) {
		setCarNum(mActivity, carNum);
		setTextViewCarNum(mActivity, textCarNum);
	}

	public static void setTextViewCarNum(Context mActivity, TextView textCarNum) {
		int carNum = getCarNum(mActivity);
		// Zero or a negative count hides the badge with INVISIBLE, so its layout space is kept; a
		// count above 99, such as 150, shows as "99".
		if (carNum > 0) {
			textCarNum.setVisibility(View.VISIBLE);
			if (carNum > 99) {
				textCarNum.setText("99");
			} else {
				textCarNum.setText("" + carNum);
			}
		} else {
			textCarNum.setVisibility(View.INVISIBLE);
		}
	}

	public static void removeCarNum(Context mActivity, int num) {
		SharedPreferences sp = mActivity.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		Editor edit = sp.edit();
		int carNum = sp.getInt("carNum", 0);
		// Clamped at zero: a stored 3 minus num 5 saves 0, not -2. A negative num raises the count
		// instead.
		carNum = carNum - num;
		carNum = carNum < 0 ? 0 : carNum;
		edit.putInt("carNum", carNum);
		edit.commit();
	}

	public static void clearCarNum(Context mActivity) {
		setCarNum(mActivity, 0);
	}
}
