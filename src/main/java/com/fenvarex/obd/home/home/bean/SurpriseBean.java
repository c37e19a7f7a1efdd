/*
 * Read-only holder for one discover item: every field is private and exposed only through a
 * getter. imgPath nests ImgPath objects, each holding three path strings. findType holds a
 * FindType value rather than the raw string.
 */
package com.fenvarex.obd.home.home.bean;

import java.util.List;

/**
 * One discover item: {"id", "title", "imgPath":[{"one","two","three"}], "createTime" (ms),
 * "creator", "clicks", "findType":"LARGE"|"SMALL"}. Image paths are relative to the answer's URL.
 */
public class SurpriseBean {
	private int id;
	private String title;
	private List<ImgPath> imgPath;
	/**
	 * A long, because millisecond time stamps exceed the int range: about 1.7e12 against an int
	 * maximum of about 2.1e9.
	 */
	private long createTime;
	private String creator;
	private int clicks;
	private FindType findType;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<ImgPath> getImgPath() {
		return imgPath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public int getClicks() {
		return clicks;
	}

	public FindType getFindType() {
		return findType;
	}

	/**
	 * Static, so ImgPath objects can be created without an outer SurpriseBean.
	 */
	public static class ImgPath {
		private String one;
		private String two;
		private String three;

		public String getOne() {
			return one;
		}

		public String getTwo() {
			return two;
		}

		public String getThree() {
			return three;
		}
	}
}
