/*
 * Plain holder for string values that screens use: a phone number, two communication settings, two
 * flags, an SMS code and a sync response, each with a getter and a setter. Values live only in
 * this instance, with no validation or persistence. The flags and the SMS code start as "0".
 */
package com.syrebex.retailer.screen;

public class Storage {
	/**
	 * msisdn and communication_mode start as a single space, not empty, so an isEmpty check on a
	 * fresh instance returns false.
	 */
	private String msisdn = " ";
	private String communication_mode = " ";
	private String flag = "0";
	private String flagForSync = "0";
	private String smsCode = "0";
	private String modeOfCommu = "";
	private String stringSync = "";

	public void setSms(String sms) {
		smsCode = sms;
	}

	public String getSms() {
		return smsCode;
	}

	public void setMsisdn(String msisdnNO) {
		msisdn = msisdnNO;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setCommunication(String commMode) {
		communication_mode = commMode; 
	}

	public String getCommunication() {
		return communication_mode;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setSyncFlag(String flagForSync) {
		this.flagForSync = flagForSync;
	}

	public String getSyncFlag() {
		return flagForSync;
	}

	public void setModeOfComm(String modeOfcomm) {
		modeOfCommu = modeOfcomm;
	}

	public String getModeOfComm() {
		return modeOfCommu;
	}

	public void setSyncResponse(String resp) {
		stringSync = resp;
	}

	public String getSyncResponse() {
		return stringSync;
	}

}
