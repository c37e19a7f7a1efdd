/*
 * Holds a user record of twelve strings that Gson fills from the keys in the annotations; the last
 * two, ryUserId and ryToken, have Java names that differ from their keys. The class is Parcelable,
 * so writeToParcel and the private Parcel constructor must handle the fields in one shared order,
 * and CREATOR is the route by which the platform calls that constructor. It also implements
 * IPrototype.
 */
package com.fenvarex.obd.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvarex.obd.IPrototype;

public class LoginUserBean implements Parcelable,IPrototype {
    @SerializedName("AVATAR")
    private String AVATAR;
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("CAR_ID")
    private String CAR_ID;
    @SerializedName("NICKNAME")
    private String NICKNAME;
    @SerializedName("LICENSE_KEY")
    private String LICENSE_KEY;
    @SerializedName("PROV")
    private String PROV;
    @SerializedName("SIGNATURE")
    private String SIGNATURE;
    @SerializedName("TEL")
    private String TEL;
    @SerializedName("USERNAME")
    private String USERNAME;
    @SerializedName("CITY")
    private String CITY;

    /**
     * These two use camelCase Java names while the JSON keys stay uppercase, so the accessors are
     * getRyUserId and getRyToken; renaming the fields is harmless, but changing the annotation
     * strings breaks binding.
     */
    @SerializedName("RY_USERID")
    private String ryUserId;
    @SerializedName("RY_TOKEN")
    private String ryToken;

    public String getAVATAR() {
        return AVATAR;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public String getLICENSE_KEY() {
        return LICENSE_KEY;
    }

    public String getPROV() {
        return PROV;
    }

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public String getTEL() {
        return TEL;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public String getCITY() {
        return CITY;
    }

    /**
     * Static accessor for CREATOR, returning the same instance on every call.
     */
    public static Parcelable.Creator<LoginUserBean> getCreator() {
        return CREATOR;
    }

    public void setAVATAR(String AVATAR) {
        this.AVATAR = AVATAR;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public void setLICENSE_KEY(String LICENSE_KEY) {
        this.LICENSE_KEY = LICENSE_KEY;
    }

    public void setPROV(String PROV) {
        this.PROV = PROV;
    }

    public void setSIGNATURE(String SIGNATURE) {
        this.SIGNATURE = SIGNATURE;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getRyUserId() {
        return ryUserId;
    }

    public void setRyUserId(String ryUserId) {
        this.ryUserId = ryUserId;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve strings in declaration order, ending with ryUserId then ryToken; the
     * Parcel constructor must read them in exactly this order, since a parcel keeps no field
     * names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AVATAR);
        dest.writeString(this.USER_ID);
        dest.writeString(this.CAR_ID);
        dest.writeString(this.NICKNAME);
        dest.writeString(this.LICENSE_KEY);
        dest.writeString(this.PROV);
        dest.writeString(this.SIGNATURE);
        dest.writeString(this.TEL);
        dest.writeString(this.USERNAME);
        dest.writeString(this.CITY);
        dest.writeString(this.ryUserId);
        dest.writeString(this.ryToken);
    }

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public LoginUserBean() {
    }

    /**
     * Private, so outside code rebuilds an instance from a Parcel only through CREATOR; each
     * readString yields null where null was written.
     */
    private LoginUserBean(Parcel in) {
        this.AVATAR = in.readString();
        this.USER_ID = in.readString();
        this.CAR_ID = in.readString();
        this.NICKNAME = in.readString();
        this.LICENSE_KEY = in.readString();
        this.PROV = in.readString();
        this.SIGNATURE = in.readString();
        this.TEL = in.readString();
        this.USERNAME = in.readString();
        this.CITY = in.readString();
        this.ryUserId = in.readString();
        this.ryToken = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR for the platform to find it when unparcelling.
     */
    public static final Parcelable.Creator<LoginUserBean> CREATOR = new Parcelable.Creator<LoginUserBean>() {
        @Override
        public LoginUserBean createFromParcel(Parcel source) {
            return new LoginUserBean(source);
        }

        @Override
        public LoginUserBean[] newArray(int size) {
            return new LoginUserBean[size];
        }
    };

}
