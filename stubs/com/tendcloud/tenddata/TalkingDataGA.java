package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

/**
 * Plain stand-in for TalkingData's TalkingDataGA (the real analytics library is not available
 * here). It sends nothing: each call is only logged with tag "TalkingData".
 */
public class TalkingDataGA {

	/** ANDROID_ID, or an id made once and kept in this install's preferences when that is null. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			SharedPreferences sp = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
			id = sp.getString("deviceId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				sp.edit().putString("deviceId", id).commit();
			}
		}
		return id;
	}

	public static void onPause(Activity activity) {
		Log.i("TalkingData", "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingData", "onResume " + activity.getClass().getSimpleName());
	}
}
