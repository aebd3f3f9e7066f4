/*
 * One-method signal that init uses to chain its setup steps.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * twpay计费配置同步结束回调
 */
public interface SyncTwpayCallback {
	void syncFinished();
}
