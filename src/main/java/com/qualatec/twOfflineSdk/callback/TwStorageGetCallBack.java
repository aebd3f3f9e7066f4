/*
 * get passes the decrypted value on code 0, and otherwise the key and code.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 云存储get回调
 */
public interface TwStorageGetCallBack {
	String onSuccess(String key, String value);

	String onError(String key, int errorCode);
}
