/*
 * One-method callback handed to HttpAsyncTaskUtil.doRequest to receive the reply body.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 网络请求结果回调，请求失败时response为null
 */
public interface HttpTaskCallback {
	void responseData(String response);
}
