package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Plain stand-in for TalkingData's TDGAVirtualCurrency (the real analytics library is not
 * available here). It sends nothing: each call is only logged with tag "TalkingData".
 */
public class TDGAVirtualCurrency {

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.i("TalkingData", "onChargeRequest orderId=" + orderId + " iapId=" + iapId
				+ " currencyAmount=" + currencyAmount + " currencyType=" + currencyType
				+ " virtualCurrencyAmount=" + virtualCurrencyAmount + " paymentType=" + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i("TalkingData", "onChargeSuccess orderId=" + orderId);
	}
}
