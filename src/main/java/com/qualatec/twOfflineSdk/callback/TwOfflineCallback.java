package com.qualatec.twOfflineSdk.callback;

/**
 * SDK各接口（初始化、登录、支付、退出等）的通用回调
 */
public interface TwOfflineCallback {
	/**
	 * @param code 结果码
	 * @param result 结果JSON串，可用Tools.ToObject转换成对应的ResultBean
	 */
	void onResponse(int code, String result);
}
