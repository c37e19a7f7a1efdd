/*
 * Holds one entry of a renewal top-up record list, filled by Gson from JSON through
 * @SerializedName keys that match the field names. Every field is a String, including the dates
 * and the fee. Gson stores a JSON number in these fields as its text, so callers must parse a
 * value before comparing or summing it. An absent key leaves the field null.
 */
package com.fenvarex.obd.app.mycars.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  说明: 车辆续费->充值记录
 */

public class RenewTab2Bean {

    @SerializedName("SUBJECT")
    private String SUBJECT;
    @SerializedName("START_DATE")
    private String START_DATE;
    @SerializedName("TOTAL_FEE")
    private String TOTAL_FEE;
    @SerializedName("PAYMENT_ID")
    private String PAYMENT_ID;
    @SerializedName("END_DATE")
    private String END_DATE;
    /**
     * NEED_INVOICE and STATUS are kept as raw text. No code here maps them to fixed values, so
     * whatever the server sends comes back unchanged.
     */
    @SerializedName("NEED_INVOICE")
    private String NEED_INVOICE;
    @SerializedName("CREATE_DATE")
    private String CREATE_DATE;
    @SerializedName("STATUS")
    private String STATUS;
    @SerializedName("QUANTITY")
    private String QUANTITY;
    /**
     * The ALIPAY_ID getter and setter come first in the class, but Gson maps fields by key, so the
     * order of members has no effect on parsing.
     */
    @SerializedName("ALIPAY_ID")
    private String ALIPAY_ID;

    public String getALIPAY_ID() {
        return ALIPAY_ID;
    }

    public void setALIPAY_ID(String ALIPAY_ID) {
        this.ALIPAY_ID = ALIPAY_ID;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public String getTOTAL_FEE() {
        return TOTAL_FEE;
    }

    public String getPAYMENT_ID() {
        return PAYMENT_ID;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public String getNEED_INVOICE() {
        return NEED_INVOICE;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public void setTOTAL_FEE(String TOTAL_FEE) {
        this.TOTAL_FEE = TOTAL_FEE;
    }

    public void setPAYMENT_ID(String PAYMENT_ID) {
        this.PAYMENT_ID = PAYMENT_ID;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public void setNEED_INVOICE(String NEED_INVOICE) {
        this.NEED_INVOICE = NEED_INVOICE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
    }
}
