package com.fenvarex.obd.app.personal.bean;

/**
 * One city of the raw city list: {"city":..., "province":..., "initial": first letter of the
 * city's pinyin, upper case}. The list is kept sorted by initial.
 */
public class CityBean {
	private String city;
	private String province;
	private String initial;

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * May be null; the adapter treats null as an empty letter.
	 */
	public String getInitial() {
		return initial;
	}
}
