/*
 * Validates mobile numbers and starts phone calls. Three dialog helpers show a
 * NoticetDialogFragment whose prompt contains the number; on confirm each dismisses it and passes
 * a tel: VIEW intent to ActivityUtil.startnewActivity. callPhone sends the same intent with no
 * dialog, and the dialog helpers differ only in prompt text, all using the tag phoneCallFragment.
 */
package com.fenvarex.obd.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {
	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean isMobile(final String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// matches() needs the whole input to fit: 11 characters, a leading 1, one character from
		// the class [3,4,5,7,8], then nine digits; the pattern is compiled on every call.
		p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * 拨打电话dialog
	 * 
	 * @param activity
	 * @param phoneNumber
	 * @param fragmentManager
	 */
	public static void showCallPhoneDialog(final Activity activity,
			final String phoneNumber, FragmentManager fragmentManager) {
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		dialogFragment.setContent("是否拨打电话 "+phoneNumber+" ?");
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
					@Override
					public void onConfirm() {
						// Dismisses before starting the intent, so the dialog is already closed if
						// the start fails; cancel only dismisses.
						dialogFragment.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + phoneNumber));
						ActivityUtil.startnewActivity(activity, intent);
					}

					@Override
					public void onCancle() {
						dialogFragment.dismiss();
					}
				});
		// Shown through the given FragmentManager; the listener keeps activity and phoneNumber
		// until confirm or cancel runs.
		dialogFragment.show(fragmentManager, "phoneCallFragment");
	}

	public static void showOrderPhoneDialog(final Activity activity,
			final String phoneNumber, FragmentManager fragmentManager) {
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		dialogFragment.setContent("是否拨打车网通客服热线 "+phoneNumber+" ?");
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
					@Override
					public void onConfirm() {
						dialogFragment.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + phoneNumber));
						ActivityUtil.startnewActivity(activity, intent);
					}

					@Override
					public void onCancle() {
						dialogFragment.dismiss();
					}
				});
		dialogFragment.show(fragmentManager, "phoneCallFragment");
	}
	
	public static void showLogictisPhoneDialog(final Activity activity,
			final String phoneNumber, FragmentManager fragmentManager) {
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		dialogFragment.setContent("是否拨打承运人电话 "+phoneNumber+" ?");
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
					@Override
					public void onConfirm() {
						dialogFragment.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + phoneNumber));
						ActivityUtil.startnewActivity(activity, intent);
					}

					@Override
					public void onCancle() {
						dialogFragment.dismiss();
					}
				});
		dialogFragment.show(fragmentManager, "phoneCallFragment");
	}
	
	public static void callPhone(Activity activity,String phoneNumber) {
		// Any exception from building or starting the intent is caught and dropped, so a failed
		// call gives no feedback.
		try {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("tel:" + phoneNumber));
			ActivityUtil.startnewActivity(activity, intent);
		} catch (Exception e) {
		}
		
	}

}
