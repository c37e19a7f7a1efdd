/*
 * Describes one renewal package from a JSON list, read by Gson through its @SerializedName keys,
 * and can be passed between Android components as a Parcelable. Besides the server fields, it
 * keeps an isClick selection flag that starts false and also travels through the parcel. The
 * Parcel constructor and writeToParcel must keep the same field order, because a parcel stores
 * values without names.
 */
package com.fenvarex.obd.app.mycars.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 说明: 套餐列表
 */

public class ObdRenwBean implements Parcelable {

    /**
     * SUBJECT : 套餐名称
     * SERVICE_DAYS : 服务天数
     * PRICE : 当前套餐价格
     * PACKAGE_ID : 套餐ID
     * OLD_PRICE_DESC : 活动前价格描述
     * NEW_PRICE_DESC : 活动后价格描述
     */

    @SerializedName("SUBJECT")
    private String SUBJECT;
    @SerializedName("SERVICE_DAYS")
    private int SERVICE_DAYS;
    @SerializedName("PRICE")
    private double PRICE;
    @SerializedName("PACKAGE_ID")
    private int PACKAGE_ID;
    @SerializedName("OLD_PRICE_DESC")
    private String OLD_PRICE_DESC;
    @SerializedName("NEW_PRICE_DESC")
    private String NEW_PRICE_DESC;

    /**
     * Because isClick has a JSON key, Gson writes it out when serializing. A response without the
     * key leaves it false, because the no-argument constructor runs first.
     */
    @SerializedName("isClick")
    private boolean isClick = false;

    public boolean getClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public int getSERVICE_DAYS() {
        return SERVICE_DAYS;
    }

    public void setSERVICE_DAYS(int SERVICE_DAYS) {
        this.SERVICE_DAYS = SERVICE_DAYS;
    }

    public double getPRICE() {
        return PRICE;
    }

    public void setPRICE(double PRICE) {
        this.PRICE = PRICE;
    }

    public int getPACKAGE_ID() {
        return PACKAGE_ID;
    }

    public void setPACKAGE_ID(int PACKAGE_ID) {
        this.PACKAGE_ID = PACKAGE_ID;
    }

    public String getOLD_PRICE_DESC() {
        return OLD_PRICE_DESC;
    }

    public void setOLD_PRICE_DESC(String OLD_PRICE_DESC) {
        this.OLD_PRICE_DESC = OLD_PRICE_DESC;
    }

    public String getNEW_PRICE_DESC() {
        return NEW_PRICE_DESC;
    }

    public void setNEW_PRICE_DESC(String NEW_PRICE_DESC) {
        this.NEW_PRICE_DESC = NEW_PRICE_DESC;
    }

    public ObdRenwBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later read gets the wrong value.
     */
    protected ObdRenwBean(Parcel in) {
        SUBJECT = in.readString();
        SERVICE_DAYS = in.readInt();
        PRICE = in.readDouble();
        PACKAGE_ID = in.readInt();
        OLD_PRICE_DESC = in.readString();
        NEW_PRICE_DESC = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written in writeToParcel.
        isClick = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and arrays of them, from a
     * parcel.
     */
    public static final Creator<ObdRenwBean> CREATOR = new Creator<ObdRenwBean>() {
        @Override
        public ObdRenwBean createFromParcel(Parcel in) {
            return new ObdRenwBean(in);
        }

        @Override
        public ObdRenwBean[] newArray(int size) {
            return new ObdRenwBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SUBJECT);
        dest.writeInt(SERVICE_DAYS);
        dest.writeDouble(PRICE);
        dest.writeInt(PACKAGE_ID);
        dest.writeString(OLD_PRICE_DESC);
        dest.writeString(NEW_PRICE_DESC);
        dest.writeByte((byte) (isClick ? 1 : 0));
    }
}
