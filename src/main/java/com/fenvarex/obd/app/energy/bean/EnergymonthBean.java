/*
 * Holds one row of the detailed fuel statistics, an element of EnergyBean's ENERGYMONTH_LIST, as
 * Gson maps it from JSON by the SerializedName keys. Every value, the time and the day figures
 * alike, stays a String with no parsing or checks, and an absent key leaves null.
 */
package com.fenvarex.obd.app.energy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 油耗统计详细信息
 */
public class EnergymonthBean {

	/**
	 * The time is kept as the raw text the JSON carries; nothing here parses it into a date.
	 */
	@SerializedName("DLASTRCDDT")
	/** 最后接收数据时间 **/
	private String DLASTRCDDT;

	@SerializedName("DAYMILEAGE")
	/** 日里程 **/
	private String DAYMILEAGE;

	@SerializedName("DAYHUNDREDG_ASVAL")
	/** 日百公里油耗 **/
	private String DAYHUNDREDG_ASVAL;

	@SerializedName("DAYGASVAL")
	/** 日油耗 **/
	private String DAYGASVAL;

	@SerializedName("DAYSCOST")
	/** 日油费 **/
	private String DAYSCOST;

	public String getDLASTRCDDT() {
		return DLASTRCDDT;
	}

	public String getDAYMILEAGE() {
		return DAYMILEAGE;
	}

	public String getDAYHUNDREDG_ASVAL() {
		return DAYHUNDREDG_ASVAL;
	}

	public String getDAYGASVAL() {
		return DAYGASVAL;
	}

	public String getDAYSCOST() {
		return DAYSCOST;
	}

	public void setDLASTRCDDT(String dLASTRCDDT) {
		DLASTRCDDT = dLASTRCDDT;
	}

	public void setDAYMILEAGE(String dAYMILEAGE) {
		DAYMILEAGE = dAYMILEAGE;
	}

	public void setDAYHUNDREDG_ASVAL(String dAYHUNDREDG_ASVAL) {
		DAYHUNDREDG_ASVAL = dAYHUNDREDG_ASVAL;
	}

	public void setDAYGASVAL(String dAYGASVAL) {
		DAYGASVAL = dAYGASVAL;
	}

	public void setDAYSCOST(String dAYSCOST) {
		DAYSCOST = dAYSCOST;
	}

	@Override
	public String toString() {
		return "EnergymonthBean [DLASTRCDDT=" + DLASTRCDDT + ", DAYMILEAGE="
				+ DAYMILEAGE + ", DAYHUNDREDG_ASVAL=" + DAYHUNDREDG_ASVAL
				+ ", DAYGASVAL=" + DAYGASVAL + ", DAYSCOST=" + DAYSCOST + "]";
	}

}
