/*
 * Holds the fuel-use summary for the energy screens as Gson maps it from a JSON object. Each
 * field's SerializedName gives its JSON key, and every value, numbers included, is kept as a
 * String, so callers parse and format it themselves. A key missing from the JSON leaves its field
 * null. The ENERGYMONTH_LIST array becomes a list of EnergymonthBean rows, and toString prints
 * every field together with that list.
 */
package com.fenvarex.obd.app.energy.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 能耗中的油耗统计
 */
public class EnergyBean {
	
	/**
	 * The annotation sits before the Javadoc but still applies to the field below, so Gson reads
	 * the key from the annotation and not from the field name.
	 */
	@SerializedName("ALLMILEAGE")
	/** 总里程 **/
	private String ALLMILEAGE;
	
	@SerializedName("MILEAGE")
	/** 驾驶里程 **/
	private String MILEAGE;
	
	@SerializedName("HUNDREDG_MIN_VAL")
	/** 百公里最低油耗 **/
	private String HUNDREDG_MIN_VAL;
	
	@SerializedName("HUNDREDG_ASVAL")
	/** 平均油耗 **/
	private String HUNDREDG_ASVAL;
	
	@SerializedName("ALLVAL")
	/** 总油耗 **/
	private String ALLVAL;
	
	@SerializedName("GASVAL")
	/** 驾驶油耗 **/
	private String GASVAL;
	
	@SerializedName("ALLSCOST")
	/** 总油费 **/
	private String ALLSCOST;
	
	@SerializedName("SCOST")
	/** 驾驶油费 **/
	private String SCOST;
	
	/**
	 * Left null, not empty, when the JSON has no ENERGYMONTH_LIST key.
	 */
	@SerializedName("ENERGYMONTH_LIST")
	/** 油耗统计详情 **/
	private List<EnergymonthBean> listBean;

	public String getALLMILEAGE() {
		return ALLMILEAGE;
	}

	public String getMILEAGE() {
		return MILEAGE;
	}

	public String getHUNDREDG_MIN_VAL() {
		return HUNDREDG_MIN_VAL;
	}

	public String getHUNDREDG_ASVAL() {
		return HUNDREDG_ASVAL;
	}

	public String getALLVAL() {
		return ALLVAL;
	}

	public String getGASVAL() {
		return GASVAL;
	}

	public String getALLSCOST() {
		return ALLSCOST;
	}

	public String getSCOST() {
		return SCOST;
	}

	public List<EnergymonthBean> getListBean() {
		return listBean;
	}

	public void setALLMILEAGE(String aLLMILEAGE) {
		ALLMILEAGE = aLLMILEAGE;
	}

	public void setMILEAGE(String mILEAGE) {
		MILEAGE = mILEAGE;
	}

	public void setHUNDREDG_MIN_VAL(String hUNDREDG_MIN_VAL) {
		HUNDREDG_MIN_VAL = hUNDREDG_MIN_VAL;
	}

	public void setHUNDREDG_ASVAL(String hUNDREDG_ASVAL) {
		HUNDREDG_ASVAL = hUNDREDG_ASVAL;
	}

	public void setALLVAL(String aLLVAL) {
		ALLVAL = aLLVAL;
	}

	public void setGASVAL(String gASVAL) {
		GASVAL = gASVAL;
	}

	public void setALLSCOST(String aLLSCOST) {
		ALLSCOST = aLLSCOST;
	}

	public void setSCOST(String sCOST) {
		SCOST = sCOST;
	}

	public void setListBean(List<EnergymonthBean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public String toString() {
		return "EnergyBean [ALLMILEAGE=" + ALLMILEAGE + ", MILEAGE="
				+ MILEAGE + ", HUNDREDG_MIN_VAL=" + HUNDREDG_MIN_VAL
				+ ", HUNDREDG_ASVAL=" + HUNDREDG_ASVAL + ", ALLVAL=" + ALLVAL
				+ ", GASVAL=" + GASVAL + ", ALLSCOST=" + ALLSCOST + ", SCOST="
				+ SCOST + ", listBean=" + listBean + "]";
	}
	
	
}
