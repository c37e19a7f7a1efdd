package com.fenvarex.obd.home.home.bean;

/**
 * Only two constants; ordinal() and values() follow declaration order.
 */
public enum FindType {
	LARGE, SMALL
}
