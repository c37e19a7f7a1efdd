// Stand-in for the Umeng share service's Config: its settings.
package com.umeng.socialize;

public class Config {

	public static boolean isJumptoAppStore;
}
