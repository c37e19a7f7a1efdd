// Stand-in for the Umeng share service's UMShareAPI: one instance, nothing to set up.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

	private static final UMShareAPI instance = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return instance;
	}
}
