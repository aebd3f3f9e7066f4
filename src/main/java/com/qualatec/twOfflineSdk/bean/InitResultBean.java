package com.qualatec.twOfflineSdk.bean;

/**
 * Plain holder with public fields, filled from the result JSON by Tools.ToObject.
 */
public class InitResultBean {
	public int code;
	public String msg;
}
