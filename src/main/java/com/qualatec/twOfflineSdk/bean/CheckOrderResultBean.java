package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

/**
 * Plain holder with public fields. checkOrderMap holds the checked orders keyed by order time.
 */
public class CheckOrderResultBean {
	public int code;
	public String payCode;
	public Map<String, CheckOrderResult> checkOrderMap;
}
