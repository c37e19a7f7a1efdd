/*
 * Carries the combined fuel figures that EnergyTab1Fragment.setData shows. Gson fills the
 * annotated fields from JSON keys, all as Strings, and the fragment puts each one into a label, or
 * "--" when it is null or empty. SDRIVE_TIME is a count of milliseconds that the fragment parses
 * as a long. OIL_LABEL is a comma-separated list of grade names that the fragment splits into
 * column titles, and grade0, grade90, grade93 and grade97 hold the values shown under those
 * titles.
 */
package com.fenvarex.obd.app.energy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 综合油耗统计信息
 */
public class FuelBean {
    @SerializedName("SMILEAGE")
    /** 里程 **/
    private String SMILEAGE;

    /**
     * Must hold digits only when it is not empty, since the fragment passes it straight to
     * Long.parseLong.
     */
    @SerializedName("SDRIVE_TIME")
    /** 驾驶时间(毫秒) **/
    private String SDRIVE_TIME;

    @SerializedName("SHUNDRED_GASVAL")
    /** 百公里油耗 **/
    private String SHUNDRED_GASVAL;

    /**
     * JSON keys such as 0# are not legal Java names, so SerializedName maps them onto grade0 to
     * grade97; the accessors get_0, set_0 and so on follow the grade number, not the field name.
     */
    @SerializedName("0#")
    /** 0#对应的值 **/
    private String grade0;

    @SerializedName("90#")
    /** 90#对应的值 **/
    private String grade90;

    @SerializedName("93#")
    /** 93#对应的值 **/
    private String grade93;

    @SerializedName("CO2")
    /** 二氧化碳总排放量 **/
    private String CO2;

    @SerializedName("SCOST")
    /** 驾驶油费 **/
    private String SCOST;

    @SerializedName("OIL_LABEL")
    /** 0#,90#,93#,97#字符串 **/
    private String OIL_LABEL;

    @SerializedName("SMAXSPEED")
    /** 最高速度 **/
    private String SMAXSPEED;

    @SerializedName("SGASVAL")
    /** 驾驶油耗 **/
    private String SGASVAL;

    @SerializedName("97#")
    /** 97#对应的值 **/
    private String grade97;

    /**
     * With no SerializedName, Gson binds this field to a JSON key spelled province; the fragment
     * shown does not read it from the bean.
     */
    private String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSMILEAGE() {
        return SMILEAGE;
    }

    public String getSDRIVE_TIME() {
        return SDRIVE_TIME;
    }

    public String getSHUNDRED_GASVAL() {
        return SHUNDRED_GASVAL;
    }

    public String get_0() {
        return grade0;
    }

    public String get_90() {
        return grade90;
    }

    public String get_93() {
        return grade93;
    }

    public String getCO2() {
        return CO2;
    }

    public String getSCOST() {
        return SCOST;
    }

    public String getOIL_LABEL() {
        return OIL_LABEL;
    }

    public String getSMAXSPEED() {
        return SMAXSPEED;
    }

    public String getSGASVAL() {
        return SGASVAL;
    }

    public String get_97() {
        return grade97;
    }

    public void setSMILEAGE(String sMILEAGE) {
        SMILEAGE = sMILEAGE;
    }

    public void setSDRIVE_TIME(String sDRIVE_TIME) {
        SDRIVE_TIME = sDRIVE_TIME;
    }

    public void setSHUNDRED_GASVAL(String sHUNDRED_GASVAL) {
        SHUNDRED_GASVAL = sHUNDRED_GASVAL;
    }

    public void set_0(String grade0) {
        this.grade0 = grade0;
    }

    public void set_90(String grade90) {
        this.grade90 = grade90;
    }

    public void set_93(String grade93) {
        this.grade93 = grade93;
    }

    public void setCO2(String cO2) {
        CO2 = cO2;
    }

    public void setSCOST(String sCOST) {
        SCOST = sCOST;
    }

    public void setOIL_LABEL(String oIL_LABEL) {
        OIL_LABEL = oIL_LABEL;
    }

    public void setSMAXSPEED(String sMAXSPEED) {
        SMAXSPEED = sMAXSPEED;
    }

    public void setSGASVAL(String sGASVAL) {
        SGASVAL = sGASVAL;
    }

    public void set_97(String grade97) {
        this.grade97 = grade97;
    }

}
