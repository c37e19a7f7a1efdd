package com.fenvarex.obd.ui.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Class which implements methods that are available in specific versions of
 * JellyBean.
 * 
 */
@TargetApi(16)
public class SDK16 {
	/**
	 * Callers must check the device is on API 16 or higher before calling, since
	 * View.postOnAnimation does not exist below it.
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
