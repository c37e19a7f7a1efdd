/*
 * Holds a set record with the same three Gson-mapped string fields as the model record, parcelled
 * in the order CNNAME, ID, INITIAL and rebuilt by CREATOR through the private Parcel constructor.
 */
package com.fenvarex.obd.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarSetBean implements Parcelable{
    /**
     * The key names equal the field names, so Gson would bind them the same way without the
     * annotation; keeping it pins the keys if a field is renamed.
     */
    @SerializedName("CNNAME")
    private String CNNAME;
    @SerializedName("ID")
    private String ID;
    @SerializedName("INITIAL")
    private String INITIAL;

    public String getCNNAME() {
        return CNNAME;
    }

    public String getID() {
        return ID;
    }

    public String getINITIAL() {
        return INITIAL;
    }

    public void setCNNAME(String CNNAME) {
        this.CNNAME = CNNAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINITIAL(String INITIAL) {
        this.INITIAL = INITIAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CNNAME);
        dest.writeString(this.ID);
        dest.writeString(this.INITIAL);
    }

    public CarSetBean() {
    }

    private CarSetBean(Parcel in) {
        this.CNNAME = in.readString();
        this.ID = in.readString();
        this.INITIAL = in.readString();
    }

    public static final Parcelable.Creator<CarSetBean> CREATOR = new Parcelable.Creator<CarSetBean>() {
        @Override
        public CarSetBean createFromParcel(Parcel source) {
            return new CarSetBean(source);
        }

        // Returns an array of the given size with every slot null; it builds no CarSetBean itself.
        @Override
        public CarSetBean[] newArray(int size) {
            return new CarSetBean[size];
        }
    };
}
