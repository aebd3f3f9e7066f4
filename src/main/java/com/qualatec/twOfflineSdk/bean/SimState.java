/*
 * Plain holder for a SIM card's province code, operator code and ICCID. Each field has its own
 * getter and setter, with no checks.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * SIM卡信息：省份编码、运营商编码、ICCID；未设置时为null
 */
public class SimState {
	private String province;
	private String operator;
	private String iccid;

	public String getProvince() {
		return this.province;
	}

	public String getOperator() {
		return this.operator;
	}

	public String getIccid() {
		return this.iccid;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
}
