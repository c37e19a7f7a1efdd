/*
 * Holds one article list entry parsed by Gson. CREATEDATE is boxed, so a missing date stays null
 * rather than 0.
 */
package com.fenvarex.obd.app.news.bean;

import com.google.gson.annotations.SerializedName;

public class NewArticleBean {
	/**
	 * Held as text, but parsed with Integer.parseInt when its row is tapped.
	 */
	@SerializedName("ARTICLE_ID")
	private String ARTICLE_ID;
	@SerializedName("SUBJECT")
	private String SUBJECT;
	@SerializedName("IMG_URL")
	private String IMG_URL;
	@SerializedName("CREATEDATE")
	private Long CREATEDATE;

	public String getARTICLE_ID() {
		return ARTICLE_ID;
	}

	public void setARTICLE_ID(String aRTICLE_ID) {
		ARTICLE_ID = aRTICLE_ID;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}

	public String getIMG_URL() {
		return IMG_URL;
	}

	public void setIMG_URL(String IMG_URL) {
		this.IMG_URL = IMG_URL;
	}

	public Long getCREATEDATE() {
		return CREATEDATE;
	}

	public void setCREATEDATE(Long cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}
}
