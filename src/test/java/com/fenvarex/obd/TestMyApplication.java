package com.fenvarex.obd;

import backend.Backend;

/**
 * Robolectric's test application (found by its name): starts the backend stand-in before any of
 * the app's classes load, so Constant's addresses always point at it.
 */
public class TestMyApplication extends MyApplication {

	static {
		// A static block runs once, when Robolectric first loads this class.
		Backend.start();
	}
}
