/*
 * Gson-mapped, Parcelable record for one trip, with every value as a string. The route replay
 * screen receives it as an intent extra and shows its mileage, drive time, top speed and idle
 * time, expecting each of the two times as hours and minutes separated by a colon. writeToParcel
 * and the Parcel constructor handle the fifteen fields in one fixed order, with SCORE last in
 * both.
 */
package com.fenvarex.obd.app.carpath.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RunningTrackListBean implements Parcelable{


    @SerializedName("FUELPERKILO")
    private String FUELPERKILO;
    @SerializedName("SPEED")
    private String SPEED;
    @SerializedName("START_TIME")
    private String START_TIME;
    @SerializedName("START_PLACE")
    private String START_PLACE;
    @SerializedName("END_PLACE")
    private String END_PLACE;
    @SerializedName("ENGINE_SPEED")
    private String ENGINE_SPEED;
    @SerializedName("IDLE_TIME")
    private String IDLE_TIME;
    @SerializedName("MAX_SPEED")
    private String MAX_SPEED;
    @SerializedName("MILEAGE")
    private String MILEAGE;
    @SerializedName("DRIVE_TIME")
    private String DRIVE_TIME;
    @SerializedName("OIL")
    private String OIL;
    @SerializedName("COST")
    private String COST;
    @SerializedName("END_TIME")
    private String END_TIME;
    @SerializedName("TRACK_ID")
    private String TRACK_ID;

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    /**
     * Declared after the other fields, but parcelled last like them, so its place in the two
     * parcel methods doesn't depend on where it is declared.
     */
    @SerializedName("SCORE")
    private String SCORE;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must have a read at the same position in the Parcel constructor; a missing or
        // reordered field shifts every later value into the wrong field.
        dest.writeString(this.FUELPERKILO);
        dest.writeString(this.SPEED);
        dest.writeString(this.START_TIME);
        dest.writeString(this.START_PLACE);
        dest.writeString(this.END_PLACE);
        dest.writeString(this.ENGINE_SPEED);
        dest.writeString(this.IDLE_TIME);
        dest.writeString(this.MAX_SPEED);
        dest.writeString(this.MILEAGE);
        dest.writeString(this.DRIVE_TIME);
        dest.writeString(this.OIL);
        dest.writeString(this.COST);
        dest.writeString(this.END_TIME);
        dest.writeString(this.TRACK_ID);
        dest.writeString(this.SCORE);
    }

    public RunningTrackListBean() {
    }

    /**
     * Reads in the same order as writeToParcel, ending with SCORE.
     */
    private RunningTrackListBean(Parcel in) {
        this.FUELPERKILO = in.readString();
        this.SPEED = in.readString();
        this.START_TIME = in.readString();
        this.START_PLACE = in.readString();
        this.END_PLACE = in.readString();
        this.ENGINE_SPEED = in.readString();
        this.IDLE_TIME = in.readString();
        this.MAX_SPEED = in.readString();
        this.MILEAGE = in.readString();
        this.DRIVE_TIME = in.readString();
        this.OIL = in.readString();
        this.COST = in.readString();
        this.END_TIME = in.readString();
        this.TRACK_ID = in.readString();
        this.SCORE = in.readString();
    }

    /**
     * Android rebuilds instances through this field when the extra is read on the receiving
     * screen.
     */
    public static final Parcelable.Creator<RunningTrackListBean> CREATOR = new Parcelable.Creator<RunningTrackListBean>() {
        @Override
        public RunningTrackListBean createFromParcel(Parcel source) {
            return new RunningTrackListBean(source);
        }

        @Override
        public RunningTrackListBean[] newArray(int size) {
            return new RunningTrackListBean[size];
        }
    };

    public String getFUELPERKILO() {
        return FUELPERKILO;
    }

    public String getSPEED() {
        return SPEED;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public String getSTART_PLACE() {
        return START_PLACE;
    }

    public String getEND_PLACE() {
        return END_PLACE;
    }

    public String getENGINE_SPEED() {
        return ENGINE_SPEED;
    }

    /**
     * Read by the replay screen, which shows only the label when this value is empty or null.
     */
    public String getIDLE_TIME() {
        return IDLE_TIME;
    }

    public String getMAX_SPEED() {
        return MAX_SPEED;
    }

    public String getMILEAGE() {
        return MILEAGE;
    }

    /**
     * Read by the replay screen, which splits it on the colon and needs both hours and minutes
     * present.
     */
    public String getDRIVE_TIME() {
        return DRIVE_TIME;
    }

    public String getOIL() {
        return OIL;
    }

    public String getCOST() {
        return COST;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public String getTRACK_ID() {
        return TRACK_ID;
    }

    public void setFUELPERKILO(String FUELPERKILO) {
        this.FUELPERKILO = FUELPERKILO;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public void setSTART_PLACE(String START_PLACE) {
        this.START_PLACE = START_PLACE;
    }

    public void setEND_PLACE(String END_PLACE) {
        this.END_PLACE = END_PLACE;
    }

    public void setENGINE_SPEED(String ENGINE_SPEED) {
        this.ENGINE_SPEED = ENGINE_SPEED;
    }

    public void setIDLE_TIME(String IDLE_TIME) {
        this.IDLE_TIME = IDLE_TIME;
    }

    public void setMAX_SPEED(String MAX_SPEED) {
        this.MAX_SPEED = MAX_SPEED;
    }

    public void setMILEAGE(String MILEAGE) {
        this.MILEAGE = MILEAGE;
    }

    public void setDRIVE_TIME(String DRIVE_TIME) {
        this.DRIVE_TIME = DRIVE_TIME;
    }

    public void setOIL(String OIL) {
        this.OIL = OIL;
    }

    public void setCOST(String COST) {
        this.COST = COST;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public void setTRACK_ID(String TRACK_ID) {
        this.TRACK_ID = TRACK_ID;
    }
}
