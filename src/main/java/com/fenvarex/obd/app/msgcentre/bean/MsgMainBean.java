/*
 * Holds one message row that Gson fills from JSON keys CONTENT, KEY, SENDDATE and ID. isSelect has
 * no SerializedName. It starts false, and MsgMainAdapter sets it to track whether the row is
 * checked in edit mode.
 */
package com.fenvarex.obd.app.msgcentre.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 消息主页面item数据
 */
public class MsgMainBean {
	
	/**
	 * 内容
	 */
	@SerializedName(value="CONTENT")
	private String CONTENT;
	/**
	 * 消息类型
	 */
	@SerializedName(value="KEY")
	private int KEY;
	/**
	 * 发送时间
	 */
	@SerializedName(value="SENDDATE")
	private String SENDDATE;
	/**
	 * ID
	 */
	@SerializedName(value="ID")
	private String ID;
	
	/**
	 * 是否选中
	 */
	private boolean isSelect;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getSENDDATE() {
		return SENDDATE;
	}
	public String getID() {
		return ID;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	/**
	 * MsgMainAdapter maps this integer to the row's icon.
	 */
	public int getKEY() {
		return KEY;
	}
	public void setSENDDATE(String sENDDATE) {
		SENDDATE = sENDDATE;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public void setKEY(int kEY) {
		KEY = kEY;
	}
}
