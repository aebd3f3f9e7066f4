/*
 * Receives a redeem result: the product on success, otherwise an error code and message.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 兑换码回调
 */
public interface TwRedeemCallback {
	String onSuccess(String code, String product);

	String onError(int errorCode, String errorMsg);
}
