/*
 * Holds one dashboard reading as Gson-mapped strings: ignition state, total and remaining fuel,
 * mileage, speed, engine speed, water temperature, fuel consumption and range. Every field stays a
 * String, so parsing happens in the consumer: Instrument1Fragment.setData compares the ignition
 * field with "1" and shows mileage, consumption and range as text. It parses speed, water
 * temperature, remaining and total fuel and engine speed with Float.parseFloat. A key absent from
 * the JSON leaves its field null, which the fragment's TextUtils.isEmpty checks skip.
 */
package com.fenvarex.obd.app.instrument.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 仪表
 *
 */
public class Instrument1Bean {

    /**
     * Only the exact string "1" counts as ignition on in Instrument1Fragment; any other value,
     * null included, switches the icons to their off images.
     */
    @SerializedName("ACC")
    private String ACC;//启动状态
    @SerializedName("allOil")
    private String allOil;//总油量
    @SerializedName("mileage")
    private String mileage;//里程
    @SerializedName("speed")
    private String speed;//速度
    @SerializedName("engineSpeed")
    private String engineSpeed;//引擎转速
    @SerializedName("waterTemperature")
    private String waterTemperature;//水温
    @SerializedName("fuelPerKilometer")
    private String fuelPerKilometer;//油耗
    @SerializedName("mileageCanRun")
    private String mileageCanRun;//可行驶里程
    /**
     * Divided by allOil to place the fuel needle, so both values must be non-empty for that gauge
     * to move.
     */
    @SerializedName("remainingOil")
    private String remainingOil;//剩余油量


    public String getACC() {
        return ACC;
    }

    public String getAllOil() {
        return allOil;
    }

    public String getMileage() {
        return mileage;
    }

    public String getSpeed() {
        return speed;
    }

    public String getEngineSpeed() {
        return engineSpeed;
    }

    public String getWaterTemperature() {
        return waterTemperature;
    }

    public String getFuelPerKilometer() {
        return fuelPerKilometer;
    }

    public String getMileageCanRun() {
        return mileageCanRun;
    }

    public String getRemainingOil() {
        return remainingOil;
    }


    public void setACC(String ACC) {
        this.ACC = ACC;
    }

    public void setAllOil(String allOil) {
        this.allOil = allOil;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setEngineSpeed(String engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public void setFuelPerKilometer(String fuelPerKilometer) {
        this.fuelPerKilometer = fuelPerKilometer;
    }

    public void setMileageCanRun(String mileageCanRun) {
        this.mileageCanRun = mileageCanRun;
    }

    public void setRemainingOil(String remainingOil) {
        this.remainingOil = remainingOil;
    }
}
