/*
 * Holds one article's details as parsed by Gson, with each field mapped through SerializedName to
 * the JSON key of the same name, and plain getters and setters.
 */
package com.fenvarex.obd.app.news.bean;

import com.google.gson.annotations.SerializedName;

public class ArticleDetailBean {

	@SerializedName("ADDRESS")
	private String ADDRESS;
	/**
	 * This id is a number here, while the list and comment beans carry article ids as strings.
	 */
	@SerializedName("ART_ID")
	private int ART_ID;
	@SerializedName("AUTHOR")
	private String AUTHOR;
	@SerializedName("CONTENT")
	private String CONTENT;
	/**
	 * Because this is a primitive, a response without this key leaves 0.
	 */
	@SerializedName("CREATE_TIME")
	private long CREATE_TIME;
	/**
	 * Kept as a string rather than a boolean, so the text the server sends is stored as it is.
	 */
	@SerializedName("IS_COLLECT")
	private String IS_COLLECT;
	@SerializedName("SERV_PHONE")
	private String SERV_PHONE;
	public String getSHARE_URL() {
		return SHARE_URL;
	}

	public String getSHARE_IMG() {
		return SHARE_IMG;
	}

	public void setSHARE_URL(String sHARE_URL) {
		SHARE_URL = sHARE_URL;
	}

	public void setSHARE_IMG(String sHARE_IMG) {
		SHARE_IMG = sHARE_IMG;
	}

	@SerializedName("SHOP_NAME")
	private String SHOP_NAME;
	@SerializedName("SUBJECT")
	private String SUBJECT;
	@SerializedName("COMP_ID")
	private String COMP_ID;
	/**
	 * Gson maps fields by annotation, not by position, so declaring these after their getters
	 * changes nothing.
	 */
	@SerializedName("SHARE_URL")
	private String SHARE_URL;
	@SerializedName("SHARE_IMG")
	private String SHARE_IMG;
	
	
	public String getIS_COLLECT() {
		return IS_COLLECT;
	}

	public String getCOMP_ID() {
		return COMP_ID;
	}

	public void setIS_COLLECT(String iS_COLLECT) {
		IS_COLLECT = iS_COLLECT;
	}

	public void setCOMP_ID(String cOMP_ID) {
		COMP_ID = cOMP_ID;
	}

	public String getAUTHOR() {
		return AUTHOR;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}



	public String getCONTENT() {
		return CONTENT;
	}

	public long getCREATE_TIME() {
		return CREATE_TIME;
	}

	public int getART_ID() {
		return ART_ID;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public String getSERV_PHONE() {
		return SERV_PHONE;
	}

	public String getSHOP_NAME() {
		return SHOP_NAME;
	}

	public void setAUTHOR(String aUTHOR) {
		AUTHOR = aUTHOR;
	}

	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}

	
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public void setCREATE_TIME(long cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public void setART_ID(int aRT_ID) {
		ART_ID = aRT_ID;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public void setSERV_PHONE(String sERV_PHONE) {
		SERV_PHONE = sERV_PHONE;
	}

	public void setSHOP_NAME(String sHOP_NAME) {
		SHOP_NAME = sHOP_NAME;
	}
	
}
