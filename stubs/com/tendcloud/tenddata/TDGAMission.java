package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Plain stand-in for TalkingData's TDGAMission (the real analytics library is not available
 * here). It sends nothing: each call is only logged with tag "TalkingData".
 */
public class TDGAMission {

	public static void onBegin(String missionId) {
		Log.i("TalkingData", "onBegin missionId=" + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i("TalkingData", "onCompleted missionId=" + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.i("TalkingData", "onFailed missionId=" + missionId + " cause=" + cause);
	}
}
