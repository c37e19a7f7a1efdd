/*
 * Single-method callback that passes back an untyped result object.
 */
package com.fenvarex.obd.global;

public interface BaseInterfaceCallBack {
	void onCallBack(Object object);
}
