/*
 * Holds one reminder setting: its name, its IKEY and ISTATUS strings, and img_bg, a drawable
 * resource id that starts at 0 and that MsgRemindAdapter draws as the row icon.
 */
package com.fenvarex.obd.app.msgcentre.bean;

/**
 * 消息中心
 * 提醒设置
 */
public class MsgRemindBean {
	private String name;
	private String IKEY;
	private String ISTATUS;
	private int img_bg = 0;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getImg_bg() {
		return img_bg;
	}
	public void setImg_bg(int img_bg) {
		this.img_bg = img_bg;
	}
	public String getIKEY() {
		return IKEY;
	}
	public String getISTATUS() {
		return ISTATUS;
	}
	public void setIKEY(String iKEY) {
		IKEY = iKEY;
	}
	public void setISTATUS(String iSTATUS) {
		ISTATUS = iSTATUS;
	}
}
