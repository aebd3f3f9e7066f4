/*
 * set passes back the caller's plain value on code 0, and otherwise the key and code.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 云存储set回调
 */
public interface TwStorageSetCallBack {
	String onSuccess(String key, String value);

	String onError(String key, int errorCode);
}
