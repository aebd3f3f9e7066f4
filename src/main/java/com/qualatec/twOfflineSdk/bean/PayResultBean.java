package com.qualatec.twOfflineSdk.bean;

/**
 * Plain holder with public fields, filled from the result JSON by Tools.ToObject.
 */
public class PayResultBean {
	public int code;
	public String msg;
	public String orderId;
	public String orderNumber;
	public String price;
}
