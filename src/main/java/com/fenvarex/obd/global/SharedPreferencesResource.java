/*
 * Names of SharedPreferences files (COMMON_RESOURCE_KEY, RES_OBD, RES_SERVICE) and of the keys
 * stored in them. UpdateMainService reads KEY_UPDATE from RES_SERVICE as a long millisecond
 * timestamp, with 0 when absent. Each key is a plain string, so two constants with the same value
 * address the same entry.
 */
package com.fenvarex.obd.global;

public class SharedPreferencesResource {

	/*共用数据*/
	public static final String COMMON_RESOURCE_KEY = "CARNT_COMMON";
	/*用户*/
	public static final String KEY_USER = "KEY_USER";
	/*帐号密码*/
	public static final String KEY_USER_PWD = "KEY_USER_PWD";
	/*商家列表*/
	public static final String KEY_CARSBEAN_UNLOGIN_CACHE = "KEY_CARSBEAN_UNLOGIN_CACHE";
	/*常用菜单*/
	public static final String KEY_SERVICE_MENU = "KEY_SERVICE_AD";
	/*OBD数据共用文件*/
	public static final String RES_OBD = "RES_OBD";
	/*服务数据共用文件*/
	public static final String RES_SERVICE = "RES_SERVICE";
	/*上次检查更新时间*/
	public static final String KEY_UPDATE = "KEY_UPDATE";
	/**
	 * Has the same value as KEY_SERVICE_MENU. Within one preferences file, both constants read and
	 * write the same entry.
	 */
	public static final String KEY_SERVICE_AD = "KEY_SERVICE_AD";
	/* 缓存 */
	public static final String KEY_CARS = "KEY_CARS";
	/*车LOGO 地址*/
	public static final String KEY_CARS_LOGO_URL = "KEY_CARS_LOGO_URL";

	/* 当前车型*/
	public static final String KEY_CAR_ID = "KEY_CAR_ID";
	/**钣喷  部分 */
	public static final String KEY_CAR_BANPENG_PART = "KEY_CAR_BANPENG_PART";
	/** 我的消息 */
	public static final String KEY_MYMESSAGE = "KEY_MYMESSAGE";

	/**消息设置  */
	public static final String KEY_MSG_SET = "KEY_MSG_SET";

	public static final String KEY_INVOICE_PAY = "KEY_INVOICE_PAY";
	public static final String KEY_OBD_FIND_CAR_FLOOR = "KEY_OBD_FIND_CAR_FLOOR";
	public static final String KEY_OBD_FIND_CAR_PHOTO = "KEY_OBD_FIND_CAR_PHOTO";
}
