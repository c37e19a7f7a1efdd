package com.fenvarex.obd.home.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps each upper-case JSON key onto the field of the same name, and every value is kept as
 * text. A key missing from the response leaves its field null, so any getter may return null.
 */
public class EvaluationBean {

	/**
	 * Only the annotation value must match the JSON key; renaming the Java field alone does not
	 * affect parsing.
	 */
	@SerializedName("CHECKSCORE")
	private String CHECKSCORE;
	
	@SerializedName("MAXSPEED")
	private String MAXSPEED;
	
	@SerializedName("SCORE")
	private String SCORE;
	
	@SerializedName("FUELPERKILO")
	private String FUELPERKILO;
	
	@SerializedName("ACCELERATE")
	private String ACCELERATE;
	
	@SerializedName("ENGINESPEED")
	private String ENGINESPEED;
	
	@SerializedName("CO2")
	private String CO2;
	
	@SerializedName("OVERPERCENT")
	private String OVERPERCENT;
	@SerializedName("SPEED")
	private String SPEED;
	@SerializedName("SHIFTSUM")
	private String SHIFTSUM;
	@SerializedName("ACCELERATESUM")
	private String ACCELERATESUM;
	@SerializedName("SHIFT")
	private String SHIFT;
	
	@SerializedName("BRAKE")
	private String BRAKE;
	
	@SerializedName("DATE")
	private String DATE;
	
	@SerializedName("COMMENT")
	private String COMMENT;
	@SerializedName("BRAKESUM")
	private String BRAKESUM;
	@SerializedName("TRACK_ID")
	private String TRACK_ID;
	
	/**
	 * Numeric-looking values are not converted here, so callers must handle null or non-numeric
	 * strings before doing arithmetic.
	 */
	public String getCHECKSCORE() {
		return CHECKSCORE;
	}

	public String getMAXSPEED() {
		return MAXSPEED;
	}

	public String getSCORE() {
		return SCORE;
	}

	public String getFUELPERKILO() {
		return FUELPERKILO;
	}

	public String getACCELERATE() {
		return ACCELERATE;
	}

	public String getENGINESPEED() {
		return ENGINESPEED;
	}

	public String getCO2() {
		return CO2;
	}

	public String getOVERPERCENT() {
		return OVERPERCENT;
	}

	public String getSPEED() {
		return SPEED;
	}

	public String getSHIFTSUM() {
		return SHIFTSUM;
	}

	public String getACCELERATESUM() {
		return ACCELERATESUM;
	}

	public String getSHIFT() {
		return SHIFT;
	}

	public String getBRAKE() {
		return BRAKE;
	}

	public String getDATE() {
		return DATE;
	}

	public String getCOMMENT() {
		return COMMENT;
	}

	public String getBRAKESUM() {
		return BRAKESUM;
	}

	public String getTRACK_ID() {
		return TRACK_ID;
	}
	
	public void setCHECKSCORE(String cHECKSCORE) {
		CHECKSCORE = cHECKSCORE;
	}

	public void setMAXSPEED(String mAXSPEED) {
		MAXSPEED = mAXSPEED;
	}

	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}

	public void setFUELPERKILO(String fUELPERKILO) {
		FUELPERKILO = fUELPERKILO;
	}

	public void setACCELERATE(String aCCELERATE) {
		ACCELERATE = aCCELERATE;
	}

	public void setENGINESPEED(String eNGINESPEED) {
		ENGINESPEED = eNGINESPEED;
	}

	public void setCO2(String cO2) {
		CO2 = cO2;
	}

	public void setOVERPERCENT(String oVERPERCENT) {
		OVERPERCENT = oVERPERCENT;
	}

	public void setSPEED(String sPEED) {
		SPEED = sPEED;
	}

	public void setSHIFTSUM(String sHIFTSUM) {
		SHIFTSUM = sHIFTSUM;
	}

	public void setACCELERATESUM(String aCCELERATESUM) {
		ACCELERATESUM = aCCELERATESUM;
	}

	public void setSHIFT(String sHIFT) {
		SHIFT = sHIFT;
	}

	public void setBRAKE(String bRAKE) {
		BRAKE = bRAKE;
	}

	public void setDATE(String dATE) {
		DATE = dATE;
	}

	public void setCOMMENT(String cOMMENT) {
		COMMENT = cOMMENT;
	}

	public void setBRAKESUM(String bRAKESUM) {
		BRAKESUM = bRAKESUM;
	}

	public void setTRACK_ID(String tRACK_ID) {
		TRACK_ID = tRACK_ID;
	}


	
}
