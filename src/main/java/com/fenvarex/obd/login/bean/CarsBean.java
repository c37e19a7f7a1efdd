/*
 * Holds one vehicle record as received in JSON: forty-one string fields bound to uppercase keys by
 * Gson, an integer default flag, and a local boolean marking an empty-vehicle placeholder. The
 * only logic is isDefaultCar, which turns the integer into a boolean. It is Parcelable, so
 * writeToParcel emits forty-one strings, one int and one byte, and the protected Parcel
 * constructor reads them back in the same sequence; both lists must always be edited together.
 */
package com.fenvarex.obd.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarsBean implements Parcelable {
    /**
     * Every server value here is stored as a String whatever it holds, so a key missing from the
     * JSON leaves null, and any numeric use needs parsing by the caller.
     */
    @SerializedName("INS_NUM")
    private String INS_NUM;
    @SerializedName("OWNER_ID")
    private String OWNER_ID;
    @SerializedName("LIMIT_PUSH_TYPES")
    private String LIMIT_PUSH_TYPES;
    @SerializedName("SIM_DATE")
    private String SIM_DATE;
    @SerializedName("INSURANCE_DATE")
    private String INSURANCE_DATE;
    @SerializedName("PERCENT")
    private String PERCENT;
    @SerializedName("VIN")
    private String VIN;
    /**
     * CAR_ID is just another string in this class; nothing here requires it to be set or unique.
     */
    @SerializedName("CAR_ID")
    private String CAR_ID;
    @SerializedName("SERV")
    private String SERV;
    /**
     * A Java field name cannot start with a digit, so keys beginning with 4S are bound to fields
     * prefixed with an underscore; the annotation carries the real key, and the accessors keep the
     * underscore, as in get_4S_HELP_TEL.
     */
    @SerializedName("4S_HELP_TEL")
    private String _4S_HELP_TEL;
    @SerializedName("MILE")
    private String MILE;
    @SerializedName("MODEL_ID")
    private String MODEL_ID;
    @SerializedName("SET")
    private String SET;
    @SerializedName("INS_ID")
    private String INS_ID;
    @SerializedName("INS")
    private String INS;
    @SerializedName("SET_ID")
    private String SET_ID;
    @SerializedName("PRIVACY")
    private String PRIVACY;
    @SerializedName("LICENCE")
    private String LICENCE;
    @SerializedName("ANNUAL")
    private String ANNUAL;
    @SerializedName("4S_SERV_TEL")
    private String _4S_SERV_TEL;
    @SerializedName("SERV_PARAM")
    private String SERV_PARAM;
    @SerializedName("4S_ID")
    private String _4S_ID;
    @SerializedName("LEFT_MILE")
    private String LEFT_MILE;
    @SerializedName("SCORE")
    private String SCORE;
    @SerializedName("GAS")
    private String GAS;
    @SerializedName("BRAND_ID")
    private String BRAND_ID;
    @SerializedName("IS_OBD")
    private String IS_OBD;
    @SerializedName("LIMIT_MENUS")
    private String LIMIT_MENUS;
    @SerializedName("4S_TEL")
    private String _4S_TEL;
    /**
     * OBD and IS_OBD are separate keys with no link in this class; setting one never changes the
     * other.
     */
    @SerializedName("OBD")
    private String OBD;
    @SerializedName("SERV_DATE")
    private String SERV_DATE;
    @SerializedName("CARLICENCE_DATE")
    private String CARLICENCE_DATE;
    @SerializedName("MODEL")
    private String MODEL;
    @SerializedName("4S")
    private String _4S;
    @SerializedName("BRAND")
    private String BRAND;
    @SerializedName("INS_TEL")
    private String INS_TEL;
    @SerializedName("SICON")
    private String SICON;

    /**
     * The four fields from here on are parcelled after SICON in this declaration order, just
     * before defaultCar and notSetCar.
     */
    @SerializedName("ENGINE_NUM")
    private String ENGINE_NUM;      //发动机号码

    @SerializedName("CARMODEL_NAME")
    private String CARMODEL_NAME;   //车型

    @SerializedName("LEFT_DAYS")
    private String LEFT_DAYS;       //剩余天数

    @SerializedName("4S_PHOTO")
    private String _4S_PHOTO;       //4S店铺图片

    /**
     * Unlike the other server fields this is an int; when the key is absent it stays at 0, which
     * isDefaultCar reads as not default.
     */
    @SerializedName("IS_DEFAULT_CAR")
    private int defaultCar;

    private boolean notSetCar;      //为true，即为空车辆

    /**
     * Leaves every string null, defaultCar 0 and notSetCar false until Gson or the setters fill
     * them.
     */
    public CarsBean() {

    }

    public String get_4S_PHOTO() {
        return _4S_PHOTO;
    }

    public void set_4S_PHOTO(String _4S_PHOTO) {
        this._4S_PHOTO = _4S_PHOTO;
    }

    public String getLEFT_DAYS() {
        return LEFT_DAYS;
    }

    public void setLEFT_DAYS(String LEFT_DAYS) {
        this.LEFT_DAYS = LEFT_DAYS;
    }

    public String getENGINE_NUM() {
        return ENGINE_NUM;
    }

    public void setENGINE_NUM(String ENGINE_NUM) {
        this.ENGINE_NUM = ENGINE_NUM;
    }

    public String getSICON() {
        return SICON;
    }

    public void setSICON(String SICON) {
        this.SICON = SICON;
    }

    /**
     * The accessors below neither trim, validate nor convert, so a getter returns exactly what
     * Gson, a setter or the Parcel left, possibly null.
     */
    public String getINS_NUM() {
        return INS_NUM;
    }

    public String getOWNER_ID() {
        return OWNER_ID;
    }

    public String getLIMIT_PUSH_TYPES() {
        return LIMIT_PUSH_TYPES;
    }

    public String getSIM_DATE() {
        return SIM_DATE;
    }

    public String getINSURANCE_DATE() {
        return INSURANCE_DATE;
    }

    public String getPERCENT() {
        return PERCENT;
    }

    public String getVIN() {
        return VIN;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public String getSERV() {
        return SERV;
    }

    public String get_4S_HELP_TEL() {
        return _4S_HELP_TEL;
    }

    public String getMILE() {
        return MILE;
    }

    public String getMODEL_ID() {
        return MODEL_ID;
    }

    public String getSET() {
        return SET;
    }

    public String getINS_ID() {
        return INS_ID;
    }

    public String getINS() {
        return INS;
    }

    public String getSET_ID() {
        return SET_ID;
    }

    public String getPRIVACY() {
        return PRIVACY;
    }

    public String getLICENCE() {
        return LICENCE;
    }

    public String getANNUAL() {
        return ANNUAL;
    }

    public String get_4S_SERV_TEL() {
        return _4S_SERV_TEL;
    }

    public String getSERV_PARAM() {
        return SERV_PARAM;
    }

    public String get_4S_ID() {
        return _4S_ID;
    }

    public String getLEFT_MILE() {
        return LEFT_MILE;
    }

    public String getSCORE() {
        return SCORE;
    }

    public String getGAS() {
        return GAS;
    }

    public String getBRAND_ID() {
        return BRAND_ID;
    }

    public String getIS_OBD() {
        return IS_OBD;
    }

    public String getLIMIT_MENUS() {
        return LIMIT_MENUS;
    }

    public String get_4S_TEL() {
        return _4S_TEL;
    }

    public String getOBD() {
        return OBD;
    }

    public String getSERV_DATE() {
        return SERV_DATE;
    }

    public String getCARLICENCE_DATE() {
        return CARLICENCE_DATE;
    }

    public String getMODEL() {
        return MODEL;
    }

    public String get_4S() {
        return _4S;
    }

    public String getBRAND() {
        return BRAND;
    }

    public String getINS_TEL() {
        return INS_TEL;
    }

    public void setINS_NUM(String INS_NUM) {
        this.INS_NUM = INS_NUM;
    }

    public void setOWNER_ID(String OWNER_ID) {
        this.OWNER_ID = OWNER_ID;
    }

    public void setLIMIT_PUSH_TYPES(String LIMIT_PUSH_TYPES) {
        this.LIMIT_PUSH_TYPES = LIMIT_PUSH_TYPES;
    }

    public void setSIM_DATE(String SIM_DATE) {
        this.SIM_DATE = SIM_DATE;
    }

    public void setINSURANCE_DATE(String INSURANCE_DATE) {
        this.INSURANCE_DATE = INSURANCE_DATE;
    }

    public void setPERCENT(String PERCENT) {
        this.PERCENT = PERCENT;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public void setSERV(String SERV) {
        this.SERV = SERV;
    }

    public void set_4S_HELP_TEL(String _4S_HELP_TEL) {
        this._4S_HELP_TEL = _4S_HELP_TEL;
    }

    public void setMILE(String MILE) {
        this.MILE = MILE;
    }

    public void setMODEL_ID(String MODEL_ID) {
        this.MODEL_ID = MODEL_ID;
    }

    public void setSET(String SET) {
        this.SET = SET;
    }

    public void setINS_ID(String INS_ID) {
        this.INS_ID = INS_ID;
    }

    public void setINS(String INS) {
        this.INS = INS;
    }

    public void setSET_ID(String SET_ID) {
        this.SET_ID = SET_ID;
    }

    public void setPRIVACY(String PRIVACY) {
        this.PRIVACY = PRIVACY;
    }

    public void setLICENCE(String LICENCE) {
        this.LICENCE = LICENCE;
    }

    public void setANNUAL(String ANNUAL) {
        this.ANNUAL = ANNUAL;
    }

    public void set_4S_SERV_TEL(String _4S_SERV_TEL) {
        this._4S_SERV_TEL = _4S_SERV_TEL;
    }

    public void setSERV_PARAM(String SERV_PARAM) {
        this.SERV_PARAM = SERV_PARAM;
    }

    public void set_4S_ID(String _4S_ID) {
        this._4S_ID = _4S_ID;
    }

    public void setLEFT_MILE(String LEFT_MILE) {
        this.LEFT_MILE = LEFT_MILE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public void setGAS(String GAS) {
        this.GAS = GAS;
    }

    public void setBRAND_ID(String BRAND_ID) {
        this.BRAND_ID = BRAND_ID;
    }

    public void setIS_OBD(String IS_OBD) {
        this.IS_OBD = IS_OBD;
    }

    public void setLIMIT_MENUS(String LIMIT_MENUS) {
        this.LIMIT_MENUS = LIMIT_MENUS;
    }

    public void set_4S_TEL(String _4S_TEL) {
        this._4S_TEL = _4S_TEL;
    }

    public void setOBD(String OBD) {
        this.OBD = OBD;
    }

    public void setSERV_DATE(String SERV_DATE) {
        this.SERV_DATE = SERV_DATE;
    }

    public void setCARLICENCE_DATE(String CARLICENCE_DATE) {
        this.CARLICENCE_DATE = CARLICENCE_DATE;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public void set_4S(String _4S) {
        this._4S = _4S;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public void setINS_TEL(String INS_TEL) {
        this.INS_TEL = INS_TEL;
    }

    public String getCARMODEL_NAME() {
        return CARMODEL_NAME;
    }

    public void setCARMODEL_NAME(String CARMODEL_NAME) {
        this.CARMODEL_NAME = CARMODEL_NAME;
    }

    /**
     * Returns the integer as received; isDefaultCar gives the yes/no reading.
     */
    public int getDefaultCar() {
        return defaultCar;
    }

    public void setDefaultCar(int defaultCar) {
        this.defaultCar = defaultCar;
    }

    /**
     * Any nonzero value counts as default: 1 gives true, 0 gives false, and a negative such as -1
     * also gives true.
     */
    public boolean isDefaultCar() {
        return defaultCar != 0;
    }

    /**
     * Reports only the local placeholder flag; in this class it is independent of CAR_ID and of
     * every server field.
     */
    public boolean isNotSetCar() {
        return notSetCar;
    }

    public void setNotSetCar(boolean notSetCar) {
        this.notSetCar = notSetCar;
    }

    /**
     * 0 means no file descriptors among the contents; every value written is a string, an int or a
     * byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes forty-three values in a fixed order: the forty-one strings, then defaultCar as an
     * int, then notSetCar as one byte. The Parcel constructor reads by position with no keys or
     * count, so adding, removing or reordering a line here without the same change there gives
     * every later field a neighbour's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.INS_NUM);
        dest.writeString(this.OWNER_ID);
        dest.writeString(this.LIMIT_PUSH_TYPES);
        dest.writeString(this.SIM_DATE);
        dest.writeString(this.INSURANCE_DATE);
        dest.writeString(this.PERCENT);
        dest.writeString(this.VIN);
        dest.writeString(this.CAR_ID);
        dest.writeString(this.SERV);
        // Parcelling goes by position only, so the JSON key names, including the 4S ones, play no
        // part here.
        dest.writeString(this._4S_HELP_TEL);
        dest.writeString(this.MILE);
        dest.writeString(this.MODEL_ID);
        dest.writeString(this.SET);
        dest.writeString(this.INS_ID);
        dest.writeString(this.INS);
        dest.writeString(this.SET_ID);
        dest.writeString(this.PRIVACY);
        dest.writeString(this.LICENCE);
        dest.writeString(this.ANNUAL);
        dest.writeString(this._4S_SERV_TEL);
        dest.writeString(this.SERV_PARAM);
        dest.writeString(this._4S_ID);
        dest.writeString(this.LEFT_MILE);
        dest.writeString(this.SCORE);
        dest.writeString(this.GAS);
        dest.writeString(this.BRAND_ID);
        dest.writeString(this.IS_OBD);
        dest.writeString(this.LIMIT_MENUS);
        dest.writeString(this._4S_TEL);
        dest.writeString(this.OBD);
        dest.writeString(this.SERV_DATE);
        dest.writeString(this.CARLICENCE_DATE);
        dest.writeString(this.MODEL);
        dest.writeString(this._4S);
        dest.writeString(this.BRAND);
        dest.writeString(this.INS_TEL);
        dest.writeString(this.SICON);
        dest.writeString(this.ENGINE_NUM);
        dest.writeString(this.CARMODEL_NAME);
        dest.writeString(this.LEFT_DAYS);
        dest.writeString(this._4S_PHOTO);
        // defaultCar goes out as a full int, so any nonzero value survives the round trip
        // unchanged, not only 0 and 1.
        dest.writeInt(this.defaultCar);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.notSetCar ? (byte) 1 : (byte) 0);
    }

    /**
     * Protected rather than private, so a subclass constructor can chain to it; CREATOR is its
     * only caller here. It consumes the parcel strictly in write order, and readString returns
     * null for each string written as null.
     */
    protected CarsBean(Parcel in) {
        this.INS_NUM = in.readString();
        this.OWNER_ID = in.readString();
        this.LIMIT_PUSH_TYPES = in.readString();
        this.SIM_DATE = in.readString();
        this.INSURANCE_DATE = in.readString();
        this.PERCENT = in.readString();
        this.VIN = in.readString();
        this.CAR_ID = in.readString();
        this.SERV = in.readString();
        this._4S_HELP_TEL = in.readString();
        this.MILE = in.readString();
        this.MODEL_ID = in.readString();
        this.SET = in.readString();
        this.INS_ID = in.readString();
        this.INS = in.readString();
        this.SET_ID = in.readString();
        this.PRIVACY = in.readString();
        this.LICENCE = in.readString();
        this.ANNUAL = in.readString();
        this._4S_SERV_TEL = in.readString();
        this.SERV_PARAM = in.readString();
        this._4S_ID = in.readString();
        this.LEFT_MILE = in.readString();
        this.SCORE = in.readString();
        this.GAS = in.readString();
        this.BRAND_ID = in.readString();
        this.IS_OBD = in.readString();
        this.LIMIT_MENUS = in.readString();
        this._4S_TEL = in.readString();
        this.OBD = in.readString();
        this.SERV_DATE = in.readString();
        this.CARLICENCE_DATE = in.readString();
        this.MODEL = in.readString();
        this._4S = in.readString();
        this.BRAND = in.readString();
        this.INS_TEL = in.readString();
        this.SICON = in.readString();
        this.ENGINE_NUM = in.readString();
        this.CARMODEL_NAME = in.readString();
        this.LEFT_DAYS = in.readString();
        this._4S_PHOTO = in.readString();
        // These two must come after all forty-one strings and as int then byte, matching the
        // writer's last two calls; the != 0 test turns a written 1 back into true.
        this.defaultCar = in.readInt();
        this.notSetCar = in.readByte() != 0;
    }

    /**
     * The platform finds this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<CarsBean> CREATOR = new Parcelable.Creator<CarsBean>() {
        @Override
        public CarsBean createFromParcel(Parcel source) {
            return new CarsBean(source);
        }

        @Override
        public CarsBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; no element is built here.
            return new CarsBean[size];
        }
    };
}
