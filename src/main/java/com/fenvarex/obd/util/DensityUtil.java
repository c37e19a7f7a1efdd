/*
 * Converts between dp and pixels using the display density from the given resources or context,
 * and exposes the display metrics and dpi.
 */
package com.fenvarex.obd.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// The float overload is not truncated, so it takes no +0.5 rounding offset.
		return dp * scale;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 11 dp at density 1.5
		// is 16.5, which becomes 17 rather than 16.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float px2dp(Resources resources, float px) {
		final float scale = resources.getDisplayMetrics().density;
		return px / scale;
	}

	public static int getDpi(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
