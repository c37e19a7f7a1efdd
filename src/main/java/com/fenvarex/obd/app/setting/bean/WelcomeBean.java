/*
 * Holds one JSON record as eight string fields, which Gson fills by matching each upper-case key
 * given in @SerializedName. It is a plain data holder: the getters and setters store and return
 * values with no checks. Any key missing from the JSON leaves its field null, so callers must
 * handle null.
 */
package com.fenvarex.obd.app.setting.bean;

import com.google.gson.annotations.SerializedName;

public class WelcomeBean {

    /**
     * The annotation's key and the field name are identical, so renaming a field keeps the mapping
     * only while the annotation is left unchanged.
     */
    @SerializedName("TARGET_ID")
    private String TARGET_ID;
    @SerializedName("APPHREF")
    private String APPHREF;
    @SerializedName("FIRST_CLASS")
    private String FIRST_CLASS;
    @SerializedName("WEBHREF")
    private String WEBHREF;
    @SerializedName("NAME")
    private String NAME;
    @SerializedName("SHOP_COMPID")
    private String SHOP_COMPID;
    @SerializedName("MEDIA_PATH")
    private String MEDIA_PATH;
    @SerializedName("ACTION")
    private String ACTION;

    public String getTARGET_ID() {
        return TARGET_ID;
    }

    public void setTARGET_ID(String TARGET_ID) {
        this.TARGET_ID = TARGET_ID;
    }

    public String getAPPHREF() {
        return APPHREF;
    }

    public void setAPPHREF(String APPHREF) {
        this.APPHREF = APPHREF;
    }

    public String getFIRST_CLASS() {
        return FIRST_CLASS;
    }

    public void setFIRST_CLASS(String FIRST_CLASS) {
        this.FIRST_CLASS = FIRST_CLASS;
    }

    public String getWEBHREF() {
        return WEBHREF;
    }

    public void setWEBHREF(String WEBHREF) {
        this.WEBHREF = WEBHREF;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getSHOP_COMPID() {
        return SHOP_COMPID;
    }

    public void setSHOP_COMPID(String SHOP_COMPID) {
        this.SHOP_COMPID = SHOP_COMPID;
    }

    public String getMEDIA_PATH() {
        return MEDIA_PATH;
    }

    public void setMEDIA_PATH(String MEDIA_PATH) {
        this.MEDIA_PATH = MEDIA_PATH;
    }

    public String getACTION() {
        return ACTION;
    }

    public void setACTION(String ACTION) {
        this.ACTION = ACTION;
    }
}
