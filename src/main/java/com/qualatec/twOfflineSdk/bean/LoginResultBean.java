package com.qualatec.twOfflineSdk.bean;

/**
 * Plain holder with public fields, filled from the result JSON by Tools.ToObject.
 */
public class LoginResultBean {
	public int code;
	public String userId;
	public String nickName;
	public String token;
}
