/*
 * Static helpers for views: a click debouncer, and sizing a drawable resource to its decoded pixel
 * bounds before putting it on a TextView. Other helpers set paint flags for underline,
 * strike-through and anti-aliasing, request focus, measure a view's natural height and look up a
 * resource id by name. Only the debouncer keeps state, in one static field.
 */
package com.fenvarex.obd.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {
	/**
	 * One value shared by every caller of isFastDoubleClick, so a click on one view can make a
	 * click on another count as a repeat.
	 */
	private static long lastClickTime = 0;

	/**
	 * 防止重复点击
	 * 
	 * @param millisecond
	 *            防抖动时间
	 * @return true为重复点击
	 */
	public static boolean isFastDoubleClick(long millisecond) {
		long currentClick = System.currentTimeMillis();
		long timeD = currentClick - lastClickTime;
		// Only accepted clicks move lastClickTime. With millisecond 500, clicks at 1000 and 1300
		// give timeD 300, so the second is a repeat and 1000 is kept; a click at 1600 then passes.
		// A timeD of 0 or less, from the same millisecond or a clock set back, is never a repeat.
		if (0 < timeD && timeD < millisecond) {
			return true;
		}
		lastClickTime = currentClick;
		return false;
	}

	/**
	 * 设置textview的drawableLeft的大小为本身大小
	 * 
	 * @param activity
	 * @param textView
	 * @param resourcesID
	 */
	public static void setLeftDrawable(Activity activity, TextView textView, int resourcesID) {
		setDrawable(activity, textView, resourcesID, 0);
	}

	@Deprecated
	private static void setDrawable(Activity activity, TextView textView, int resourcesID, int index) {
		Drawable drawable = activity.getResources().getDrawable(resourcesID);
		// 这一步必须要做,否则不会显示.
		BitmapFactory.Options op = new BitmapFactory.Options();
		// 设置为true,表示解析Bitmap对象，该对象不占内存
		op.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
		// returns no bitmap.
		BitmapFactory.decodeResource(activity.getResources(), resourcesID, op);
		int outWidth = op.outWidth;
		int outHeight = op.outHeight;
		drawable.setBounds(0, 0, outWidth, outHeight);

		// 添加到复合数组
		if (index == 0) {
			textView.setCompoundDrawables(drawable, null, null, null);
		} else if (index == 1) {
			textView.setCompoundDrawables(null, drawable, null, null);
		} else if (index == 2) {
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			textView.setCompoundDrawables(null, null, null, drawable);
		}
	}

	/**
	 * 设置下划线
	 * 
	 * @return
	 */
	public static void setUnderline(TextView tv) {
		// setFlags replaces all paint flags rather than adding one, so flags set earlier, such as
		// anti-aliasing, are cleared.
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 设置中间线
	 * 
	 * @return
	 */
	public static void setline_through(TextView tv) {
		// This also replaces every flag, so calling it after setUnderline leaves only the
		// strike-through.
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * 设置抗锯齿
	 * 
	 * @return
	 */
	public static void setSawtooth(TextView tv, boolean isAntiAlias) {
		tv.getPaint().setAntiAlias(isAntiAlias);
	}

	/**
	 * 使EditText强制获取焦点
	 * 
	 * @param ed
	 */
	public static void setEditTextForce(EditText ed) {
		ed.requestFocus();
		ed.setFocusableInTouchMode(true);
		ed.setFocusable(true);
	}

	/**
	 * 使TextView强制获取焦点
	 * 
	 * @param textView
	 */
	public static void setTextViewForce(TextView textView) {
		textView.setFocusable(true);
		textView.requestFocus();
		textView.setFocusableInTouchMode(true);

		textView.setSelected(true);
	}

	public static int onMeasureSpec(View view) {
		// Both specs are UNSPECIFIED with size 0, so the view reports the height it wants with no
		// width limit; a view whose height depends on width is measured as if its width were
		// unbounded.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		return view.getMeasuredHeight();
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists in
	 * defPackage.
	 */
	public static int getIdentifier(Context context, String name, String defType, String defPackage) {
		Resources r = context.getResources();
		return r.getIdentifier(name, defType, defPackage);
	}
}
