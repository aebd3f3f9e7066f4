package com.qualatec.twOfflineSdk.net;

/**
 * 服务器请求地址
 */
public class RequestUrl {
	/** 上传支付记录 */
	public static final String UPLOAD_RECORD_URL = "http://datapay.sdk.example/PayMobilePbs/servlet/UploadRecord";
}
