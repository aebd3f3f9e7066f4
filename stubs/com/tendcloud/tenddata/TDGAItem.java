package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Plain stand-in for TalkingData's TDGAItem (the real analytics library is not available here).
 * It sends nothing: each call is only logged with tag "TalkingData".
 */
public class TDGAItem {

	public static void onPurchase(String item, int number, double price) {
		Log.i("TalkingData", "onPurchase item=" + item + " number=" + number + " price=" + price);
	}
}
