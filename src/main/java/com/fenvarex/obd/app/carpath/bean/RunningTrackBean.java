/*
 * Gson-mapped response holding trip totals as strings, plus the list of individual trips under the
 * RUNNINGTRACK_LIST key. Unlike the trip entries, it is not Parcelable, so it can't itself be sent
 * as an intent extra.
 */
package com.fenvarex.obd.app.carpath.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RunningTrackBean {


    @SerializedName("ALL_DRIVE_TIME")
    private String ALL_DRIVE_TIME;
    @SerializedName("ALL_FUELPERKILO")
    private String ALL_FUELPERKILO;
    @SerializedName("ALL_OIL")
    private String ALL_OIL;
    @SerializedName("ALL_COST")
    private String ALL_COST;
    @SerializedName("ALL_SPEED")
    private String ALL_SPEED;
    @SerializedName("ALL_MILEAGE")
    private String ALL_MILEAGE;


    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<RunningTrackListBean> getList() {
        return list;
    }

    /**
     * Takes an ArrayList to match the field type, although the getter exposes only List.
     */
    public void setList(ArrayList<RunningTrackListBean> list) {
        this.list = list;
    }

    /**
     * Gson fills this field from the RUNNINGTRACK_LIST key; each entry describes one trip.
     */
    @SerializedName("RUNNINGTRACK_LIST")
    private ArrayList<RunningTrackListBean> list;



    public String getALL_DRIVE_TIME() {
        return ALL_DRIVE_TIME;
    }

    public String getALL_FUELPERKILO() {
        return ALL_FUELPERKILO;
    }

    public String getALL_OIL() {
        return ALL_OIL;
    }

    public String getALL_COST() {
        return ALL_COST;
    }

    public String getALL_SPEED() {
        return ALL_SPEED;
    }

    public String getALL_MILEAGE() {
        return ALL_MILEAGE;
    }

    public void setALL_DRIVE_TIME(String ALL_DRIVE_TIME) {
        this.ALL_DRIVE_TIME = ALL_DRIVE_TIME;
    }

    public void setALL_FUELPERKILO(String ALL_FUELPERKILO) {
        this.ALL_FUELPERKILO = ALL_FUELPERKILO;
    }

    public void setALL_OIL(String ALL_OIL) {
        this.ALL_OIL = ALL_OIL;
    }

    public void setALL_COST(String ALL_COST) {
        this.ALL_COST = ALL_COST;
    }

    public void setALL_SPEED(String ALL_SPEED) {
        this.ALL_SPEED = ALL_SPEED;
    }

    public void setALL_MILEAGE(String ALL_MILEAGE) {
        this.ALL_MILEAGE = ALL_MILEAGE;
    }


}
