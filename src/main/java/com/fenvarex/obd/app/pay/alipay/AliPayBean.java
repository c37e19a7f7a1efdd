/*
 * Carries the order fields that MyAliPayUtil.pay joins into the Alipay order string: tradeno as
 * out_trade_no, subject, body, price as total_fee, and notify_url. Every field is a String
 * inserted exactly as set, so price must already be the amount text to send.
 */
package com.fenvarex.obd.app.pay.alipay;

/**
 * 支付宝订单: what MyAliPayUtil puts into the order.
 */
public class AliPayBean {

	private String subject;
	private String price;
	private String tradeno;
	private String notify_url;
	private String body;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
