/*
 * Carries engine sensor readings as Gson-mapped strings, shared by two screens.
 * Instrument2Fragment shows and gauges engine load, battery voltage and ignition angle, while
 * Instrument3Fragment uses throttle opening, water temperature and intake temperature. The values
 * stay text until those fragments call Float.parseFloat, so null or empty readings are skipped by
 * the gauges, while non-numeric text throws NumberFormatException there.
 */
package com.fenvarex.obd.app.instrument.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 仪表
 *
 */
public class Instrument2Bean {

    @SerializedName("engineLoad")
    private String engineLoad;//引擎负载
    @SerializedName("inletTemperature")
    private String inletTemperature;//进气温度
    @SerializedName("waterTemperature")
    private String waterTemperature;//水温
    @SerializedName("throttleOpeningDegree")
    private String throttleOpeningDegree;//节气门开度
    @SerializedName("batteryVoltage")
    private String batteryVoltage;//电池电压
    /**
     * Instrument2Fragment gauges this value on a 0 to 60 scale.
     */
    @SerializedName("fireAngle")
    private String fireAngle;//点火角度

    public String getInletTemperature() {
        return inletTemperature;
    }

    public String getEngineLoad() {
        return engineLoad;
    }

    public String getWaterTemperature() {
        return waterTemperature;
    }

    public String getThrottleOpeningDegree() {
        return throttleOpeningDegree;
    }

    public String getFireAngle() {
        return fireAngle;
    }


    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setInletTemperature(String inletTemperature) {
        this.inletTemperature = inletTemperature;
    }

    public void setEngineLoad(String engineLoad) {
        this.engineLoad = engineLoad;
    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public void setThrottleOpeningDegree(String throttleOpeningDegree) {
        this.throttleOpeningDegree = throttleOpeningDegree;
    }

    public void setFireAngle(String fireAngle) {
        this.fireAngle = fireAngle;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
}
