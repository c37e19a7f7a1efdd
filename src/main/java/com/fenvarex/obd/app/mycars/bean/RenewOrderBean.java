/*
 * Carries the details of one renewal order as Gson reads them from JSON, mapped by @SerializedName
 * keys equal to the field names, with plain getters and setters and no other logic. The prices are
 * floats and CREATE_DATE is a long, so missing keys read as 0, while the string fields read as
 * null.
 */
package com.fenvarex.obd.app.mycars.bean;

import com.google.gson.annotations.SerializedName;

public class RenewOrderBean {

    @SerializedName("SUBJECT")
    private String SUBJECT;
    /**
     * PRICE and TOTAL_FEE are each stored as the response gives them. TOTAL_FEE is not computed
     * from PRICE and QUANTITY here, and QUANTITY is text, so any arithmetic must parse it first.
     */
    @SerializedName("PRICE")
    private float PRICE;
    @SerializedName("TOTAL_FEE")
    private float TOTAL_FEE;
    @SerializedName("BODY")
    private String BODY;
    @SerializedName("CAR_NUMBER")
    private String CAR_NUMBER;
    @SerializedName("PAYMENT_ID")
    private String PAYMENT_ID;
    @SerializedName("INVOICE_CONTENT")
    private String INVOICE_CONTENT;
    /**
     * CREATE_DATE is kept as the raw long from the response, and formatting it is left to the
     * caller.
     */
    @SerializedName("CREATE_DATE")
    private long CREATE_DATE;
    @SerializedName("QUANTITY")
    private String QUANTITY;

    public String getSUBJECT() {
        return SUBJECT;
    }

    public float getPRICE() {
        return PRICE;
    }

    public float getTOTAL_FEE() {
        return TOTAL_FEE;
    }

    public String getBODY() {
        return BODY;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    public String getPAYMENT_ID() {
        return PAYMENT_ID;
    }

    public String getINVOICE_CONTENT() {
        return INVOICE_CONTENT;
    }

    public long getCREATE_DATE() {
        return CREATE_DATE;
    }

    public String getQUANTITY() {
        return QUANTITY;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public void setPRICE(float PRICE) {
        this.PRICE = PRICE;
    }

    public void setTOTAL_FEE(float TOTAL_FEE) {
        this.TOTAL_FEE = TOTAL_FEE;
    }

    public void setBODY(String BODY) {
        this.BODY = BODY;
    }

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public void setPAYMENT_ID(String PAYMENT_ID) {
        this.PAYMENT_ID = PAYMENT_ID;
    }

    public void setINVOICE_CONTENT(String INVOICE_CONTENT) {
        this.INVOICE_CONTENT = INVOICE_CONTENT;
    }

    public void setCREATE_DATE(long CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public void setQUANTITY(String QUANTITY) {
        this.QUANTITY = QUANTITY;
    }
}
