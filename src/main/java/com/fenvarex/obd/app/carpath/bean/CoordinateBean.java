/*
 * A Gson-mapped, Parcelable record for one recorded point of a trip, with all values kept as
 * strings. The activity converts COORDI_NATE into a map position and parses DIRECTION as a float,
 * so both must hold values those calls accept. writeToParcel and the Parcel constructor handle the
 * seven fields in the same order.
 */
package com.fenvarex.obd.app.carpath.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CoordinateBean implements Parcelable {
    @SerializedName("DIRECTION")
    private String DIRECTION;
    @SerializedName("COORDI_NATE")
    private String COORDI_NATE;
    @SerializedName("SHIFT")
    private String SHIFT;
    @SerializedName("SPEEDUP")
    private String SPEEDUP;
    @SerializedName("SPEED")
    private String SPEED;
    @SerializedName("CREATE_TIME")
    private String CREATE_TIME;
    @SerializedName("BRAKE")
    private String BRAKE;

    public String getDIRECTION() {
        return DIRECTION;
    }

    public String getCOORDI_NATE() {
        return COORDI_NATE;
    }

    public String getSHIFT() {
        return SHIFT;
    }

    public String getSPEEDUP() {
        return SPEEDUP;
    }

    public String getSPEED() {
        return SPEED;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getBRAKE() {
        return BRAKE;
    }



    /**
     * Returns the same CREATOR that Android uses to rebuild instances.
     */
    public static Creator<CoordinateBean> getCreator() {
        return CREATOR;
    }

    public void setDIRECTION(String DIRECTION) {
        this.DIRECTION = DIRECTION;
    }

    public void setCOORDI_NATE(String COORDI_NATE) {
        this.COORDI_NATE = COORDI_NATE;
    }

    public void setSHIFT(String SHIFT) {
        this.SHIFT = SHIFT;
    }

    public void setSPEEDUP(String SPEEDUP) {
        this.SPEEDUP = SPEEDUP;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setBRAKE(String BRAKE) {
        this.BRAKE = BRAKE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor exactly,
        // because the parcel holds only values with no field names.
        dest.writeString(this.DIRECTION);
        dest.writeString(this.COORDI_NATE);
        dest.writeString(this.SHIFT);
        dest.writeString(this.SPEEDUP);
        dest.writeString(this.SPEED);
        dest.writeString(this.CREATE_TIME);
        dest.writeString(this.BRAKE);
    }

    public CoordinateBean() {
    }

    /**
     * Reads in the write order; adding a field means adding it at the same place in both methods.
     */
    private CoordinateBean(Parcel in) {
        this.DIRECTION = in.readString();
        this.COORDI_NATE = in.readString();
        this.SHIFT = in.readString();
        this.SPEEDUP = in.readString();
        this.SPEED = in.readString();
        this.CREATE_TIME = in.readString();
        this.BRAKE = in.readString();
    }

    public static final Parcelable.Creator<CoordinateBean> CREATOR = new Parcelable.Creator<CoordinateBean>() {
        @Override
        public CoordinateBean createFromParcel(Parcel source) {
            return new CoordinateBean(source);
        }

        @Override
        public CoordinateBean[] newArray(int size) {
            // Used by the framework to size arrays when reading lists of this type.
            return new CoordinateBean[size];
        }
    };
}
