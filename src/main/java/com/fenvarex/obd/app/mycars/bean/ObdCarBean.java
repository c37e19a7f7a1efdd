/*
 * Holds one vehicle record as Gson reads it from JSON. Each field has a @SerializedName key equal
 * to its own name, so Gson fills the fields directly by reflection. The setters are needed only by
 * code that builds or edits a record by hand. The class groups device, insurance, registration and
 * model data for one car and has no logic beyond plain getters and setters. A String field stays
 * null and a long field stays 0 when its key is absent from the response, so readers must handle
 * both before showing or formatting a value.
 */
package com.fenvarex.obd.app.mycars.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 说明: obd车辆，保险信息
 */
public class ObdCarBean {

    @SerializedName("CAR_INFO_ID")
    private String CAR_INFO_ID;//车辆ID
    @SerializedName("CAR_NUMBER")
    private String CAR_NUMBER;//车牌号
    @SerializedName("OBD_NUMBER")
    private String OBD_NUMBER;//obd设备号
    /**
     * Dates here are long values, so a JSON number fits directly, in whatever unit the server
     * sends. A non-numeric string under one of these keys makes the whole Gson parse fail rather
     * than skipping the field.
     */
    @SerializedName("OBD_EXPIRE_DATE")
    private long OBD_EXPIRE_DATE;//obd/sim到期时间
    @SerializedName("ENGINE_NUM")
    private String ENGINE_NUM;//发动机号
    @SerializedName("INSURANCE_DATE")
    private long INSURANCE_DATE;//保险到期时间
    @SerializedName("INS")
    private String INS;//保险公司
    @SerializedName("INS_ID")
    private String INS_ID;//保险公司ID
    @SerializedName("CARLICENCE_DATE")
    private long CARLICENCE_DATE;//车牌注册时间
    @SerializedName("CARBRAND_ID")
    private String CARBRAND_ID;//车辆品牌ID
    @SerializedName("CARBRAND_NAME")
    private String CARBRAND_NAME;//车辆品牌名称
    @SerializedName("CARSET_ID")
    private String CARSET_ID;//车系ID
    @SerializedName("CARSET_NAME")
    private String CARSET_NAME;//车系名称
    @SerializedName("CARMODEL_ID")
    private String CARMODEL_ID;//车型ID
    @SerializedName("CARMODEL_NAME")
    private String CARMODEL_NAME;//车型名称
    @SerializedName("OIL_TYPE_NAME")
    private String OIL_TYPE_NAME;//车辆类型名称
    @SerializedName("SCARRIAGE")
    private String SCARRIAGE;
    @SerializedName("PRIVACY")
    private String PRIVACY;//隐私信息


    /**
     * SIM_DATE is a long like the other dates, while OBD_SIM below it is a string. A missing
     * SIM_DATE therefore reads as 0 and a missing OBD_SIM as null.
     */
    @SerializedName("SIM_DATE")
    private long SIM_DATE;

    @SerializedName("OBD_SIM")
    private String OBD_SIM;
    @SerializedName("INS_NUM")
    private String INS_NUM;
    @SerializedName("SUPP_EDATA")
    private String SUPP_EDATA;


    /**
     * The getters and setters below do no checking or conversion. A 0 from getSIM_DATE or another
     * long getter can mean either an absent key or a real zero, and nothing here tells the two
     * apart.
     */
    public long getSIM_DATE() {
        return SIM_DATE;
    }

    public void setSIM_DATE(long SIM_DATE) {
        this.SIM_DATE = SIM_DATE;
    }

    public String getINS_NUM() {
        return INS_NUM;
    }

    public String getOBD_SIM() {
        return OBD_SIM;
    }

    public String getSUPP_EDATA() {
        return SUPP_EDATA;
    }

    public String getCARMODEL_NAME() {
        return CARMODEL_NAME;
    }

    public long getOBD_EXPIRE_DATE() {
        return OBD_EXPIRE_DATE;
    }

    public long getINSURANCE_DATE() {
        return INSURANCE_DATE;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    public String getCARBRAND_NAME() {
        return CARBRAND_NAME;
    }

    public String getCARSET_ID() {
        return CARSET_ID;
    }

    public String getCAR_INFO_ID() {
        return CAR_INFO_ID;
    }

    public String getCARMODEL_ID() {
        return CARMODEL_ID;
    }

    public String getCARSET_NAME() {
        return CARSET_NAME;
    }

    public String getOIL_TYPE_NAME() {
        return OIL_TYPE_NAME;
    }

    public long getCARLICENCE_DATE() {
        return CARLICENCE_DATE;
    }

    public String getINS_ID() {
        return INS_ID;
    }

    public String getINS() {
        return INS;
    }

    public String getOBD_NUMBER() {
        return OBD_NUMBER;
    }

    public String getENGINE_NUM() {
        return ENGINE_NUM;
    }

    public String getPRIVACY() {
        return PRIVACY;
    }

    public String getCARBRAND_ID() {
        return CARBRAND_ID;
    }

    public String getSCARRIAGE() {
        return SCARRIAGE;
    }


    /**
     * Each setter only replaces the stored value, so passing null clears the field and the
     * matching getter then returns null.
     */
    public void setINS_NUM(String INS_NUM) {
        this.INS_NUM = INS_NUM;
    }

    public void setOBD_SIM(String OBD_SIM) {
        this.OBD_SIM = OBD_SIM;
    }

    public void setSUPP_EDATA(String SUPP_EDATA) {
        this.SUPP_EDATA = SUPP_EDATA;
    }



    public void setCARMODEL_NAME(String CARMODEL_NAME) {
        this.CARMODEL_NAME = CARMODEL_NAME;
    }

    public void setOBD_EXPIRE_DATE(long OBD_EXPIRE_DATE) {
        this.OBD_EXPIRE_DATE = OBD_EXPIRE_DATE;
    }

    public void setINSURANCE_DATE(long INSURANCE_DATE) {
        this.INSURANCE_DATE = INSURANCE_DATE;
    }

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public void setCARBRAND_NAME(String CARBRAND_NAME) {
        this.CARBRAND_NAME = CARBRAND_NAME;
    }

    public void setCARSET_ID(String CARSET_ID) {
        this.CARSET_ID = CARSET_ID;
    }

    public void setCAR_INFO_ID(String CAR_INFO_ID) {
        this.CAR_INFO_ID = CAR_INFO_ID;
    }

    public void setCARMODEL_ID(String CARMODEL_ID) {
        this.CARMODEL_ID = CARMODEL_ID;
    }

    public void setCARSET_NAME(String CARSET_NAME) {
        this.CARSET_NAME = CARSET_NAME;
    }

    public void setOIL_TYPE_NAME(String OIL_TYPE_NAME) {
        this.OIL_TYPE_NAME = OIL_TYPE_NAME;
    }

    public void setCARLICENCE_DATE(long CARLICENCE_DATE) {
        this.CARLICENCE_DATE = CARLICENCE_DATE;
    }

    public void setINS_ID(String INS_ID) {
        this.INS_ID = INS_ID;
    }

    public void setINS(String INS) {
        this.INS = INS;
    }

    public void setOBD_NUMBER(String OBD_NUMBER) {
        this.OBD_NUMBER = OBD_NUMBER;
    }

    public void setENGINE_NUM(String ENGINE_NUM) {
        this.ENGINE_NUM = ENGINE_NUM;
    }

    public void setPRIVACY(String PRIVACY) {
        this.PRIVACY = PRIVACY;
    }

    public void setCARBRAND_ID(String CARBRAND_ID) {
        this.CARBRAND_ID = CARBRAND_ID;
    }

    public void setSCARRIAGE(String SCARRIAGE) {
        this.SCARRIAGE = SCARRIAGE;
    }
}
