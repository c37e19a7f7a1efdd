/*
 * Holds one brand record of four strings that Gson fills from the uppercase JSON keys named in the
 * annotations, and that Android can pass between components as a Parcelable. writeToParcel and the
 * private Parcel constructor handle the same fields in the same order, and CREATOR is how the
 * platform reaches that constructor to rebuild an instance.
 */
package com.fenvarex.obd.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarBrandBean implements Parcelable {
    /**
     * Each annotation binds the field to that exact JSON key, so renaming the Java field leaves
     * the wire format unchanged.
     */
    @SerializedName("CNNAME")
    private String CNNAME;
    @SerializedName("ID")
    private String ID;
    @SerializedName("INITIAL")
    private String INITIAL;
    @SerializedName("LOGO")
    private String LOGO;

    public String getCNNAME() {
        return CNNAME;
    }

    public String getID() {
        return ID;
    }

    public String getINITIAL() {
        return INITIAL;
    }

    public String getLOGO() {
        return LOGO;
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

    public void setLOGO(String LOGO) {
        this.LOGO = LOGO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order; a field added only here would
        // shift every later read.
        dest.writeString(this.CNNAME);
        dest.writeString(this.ID);
        dest.writeString(this.INITIAL);
        dest.writeString(this.LOGO);
    }

    public CarBrandBean() {
    }

    private CarBrandBean(Parcel in) {
        this.CNNAME = in.readString();
        this.ID = in.readString();
        this.INITIAL = in.readString();
        this.LOGO = in.readString();
    }

    public static final Parcelable.Creator<CarBrandBean> CREATOR = new Parcelable.Creator<CarBrandBean>() {
        @Override
        public CarBrandBean createFromParcel(Parcel source) {
            return new CarBrandBean(source);
        }

        @Override
        public CarBrandBean[] newArray(int size) {
            return new CarBrandBean[size];
        }
    };
}
