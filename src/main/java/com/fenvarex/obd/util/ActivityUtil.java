package com.fenvarex.obd.util;

import android.app.Activity;
import android.content.Intent;

import com.fenvarex.obd.R;

/**
 * Starts and finishes screens with the app's slide transition. The intent goes out as the caller
 * built it, and a missing activity throws to the caller.
 */
public class ActivityUtil {

	public static void startnewActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// The transition is set straight after the start call so it applies to this switch.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Started through the activity itself, so the request code reaches its onActivityResult unchanged.
	 */
	public static void startnewActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void finish(Activity activity) {
		activity.finish();
		// Closing uses the right-hand pair, the mirror of the left-hand pair used for opening.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
