/*
 * Holds one comment as parsed by Gson from keys named like its fields. CommentAdapter reads it to
 * fill a row and changes LIKE_STATUS and ILIKENUM in place when the comment is liked.
 */
package com.fenvarex.obd.app.news.bean;

import com.google.gson.annotations.SerializedName;

public class CommentNewsBean {
	/**
	 * The last bean's value is what CommentAdapter.getMaxId returns.
	 */
	@SerializedName("COMMENTARTICLE_ID")
	private String COMMENTARTICLE_ID;
	@SerializedName("ARTICLE_ID")
	private String ARTICLE_ID;
	@SerializedName("USER_ID")
	private String USER_ID;
	@SerializedName("REPLY_USER_ID")
	private String REPLY_USER_ID;
	/**
	 * Milliseconds, compared with System.currentTimeMillis to build the relative time. Because it
	 * is a primitive, a missing key gives 0, which falls into the absolute-date branch.
	 */
	@SerializedName("CREATEDATE")
	private long CREATEDATE;
	@SerializedName("STATUS")
	private int STATUS;
	@SerializedName("SCOMMENT")
	private String SCOMMENT;
	/**
	 * CommentAdapter raises this by one locally when a like is made, before calling the listener.
	 */
	@SerializedName("ILIKENUM")
	private int ILIKENUM;
	@SerializedName("USER_NAME")
	private String USER_NAME;
	@SerializedName("REPLY_USER_NAME")
	private String REPLY_USER_NAME;
	@SerializedName("HEADPHOTO")
	private String HEADPHOTO;
	/**
	 * CommentAdapter treats 1 as liked, which shows the filled icon and blocks a second like; any
	 * other value counts as not liked.
	 */
	@SerializedName("LIKE_STATUS")
	private int LIKE_STATUS;
	
	
	
	public String getHEADPHOTO() {
		return HEADPHOTO;
	}
	public void setHEADPHOTO(String hEADPHOTO) {
		HEADPHOTO = hEADPHOTO;
	}
	
	public int getLIKE_STATUS() {
		return LIKE_STATUS;
	}
	public void setLIKE_STATUS(int lIKE_STATUS) {
		LIKE_STATUS = lIKE_STATUS;
	}
	public String getCOMMENTARTICLE_ID() {
		return COMMENTARTICLE_ID;
	}
	public void setCOMMENTARTICLE_ID(String cOMMENTARTICLE_ID) {
		COMMENTARTICLE_ID = cOMMENTARTICLE_ID;
	}
	public String getARTICLE_ID() {
		return ARTICLE_ID;
	}
	public void setARTICLE_ID(String aRTICLE_ID) {
		ARTICLE_ID = aRTICLE_ID;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getREPLY_USER_ID() {
		return REPLY_USER_ID;
	}
	public void setREPLY_USER_ID(String rEPLY_USER_ID) {
		REPLY_USER_ID = rEPLY_USER_ID;
	}
	public long getCREATEDATE() {
		return CREATEDATE;
	}
	public void setCREATEDATE(long cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}
	public String getSCOMMENT() {
		return SCOMMENT;
	}
	public void setSCOMMENT(String sCOMMENT) {
		SCOMMENT = sCOMMENT;
	}
	public int getILIKENUM() {
		return ILIKENUM;
	}
	public void setILIKENUM(int iLIKENUM) {
		ILIKENUM = iLIKENUM;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getREPLY_USER_NAME() {
		return REPLY_USER_NAME;
	}
	public void setREPLY_USER_NAME(String rEPLY_USER_NAME) {
		REPLY_USER_NAME = rEPLY_USER_NAME;
	}

}
