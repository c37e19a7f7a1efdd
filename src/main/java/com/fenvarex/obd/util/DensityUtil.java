package com.fenvarex.obd.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// Adding 0.5 before int truncation rounds to nearest; this float overload keeps the +0.5
		// without truncating.
		return dp * scale + 0.5f;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static float px2dp(Resources resources, float px) {
		final float scale = resources.getDisplayMetrics().density;
		// Same +0.5 offset on a float result, so the value is half a dp above px / density.
		return px / scale + 0.5f;
	}

	public static int getDpi(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
