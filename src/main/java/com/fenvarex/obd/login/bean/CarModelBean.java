/*
 * Holds a model record of three strings that Gson fills from the keys in the annotations and that
 * Android can parcel. writeToParcel and the private Parcel constructor must keep the same field
 * order, and CREATOR is the route by which the platform calls that constructor.
 */
package com.fenvarex.obd.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarModelBean implements Parcelable {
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
        // Returning 0 declares that no file descriptors are among the parcelled contents, which
        // holds because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CNNAME);
        dest.writeString(this.ID);
        dest.writeString(this.INITIAL);
    }

    public CarModelBean() {
    }

    private CarModelBean(Parcel in) {
        // Reads back in the write order CNNAME, ID, INITIAL; readString returns null where null
        // was written, so unset fields stay null.
        this.CNNAME = in.readString();
        this.ID = in.readString();
        this.INITIAL = in.readString();
    }

    public static final Parcelable.Creator<CarModelBean> CREATOR = new Parcelable.Creator<CarModelBean>() {
        @Override
        public CarModelBean createFromParcel(Parcel source) {
            return new CarModelBean(source);
        }

        @Override
        public CarModelBean[] newArray(int size) {
            return new CarModelBean[size];
        }
    };
}
