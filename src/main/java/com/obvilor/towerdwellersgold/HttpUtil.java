/*
 * Keeps a few per-user values in one private SharedPreferences file: a real-name flag, a level and
 * a generated id. Each call opens the file through prefs, and each write commits at once.
 */
package com.obvilor.towerdwellersgold;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The user's state kept in the app's SharedPreferences. */
public class HttpUtil {
	private static final String PREFS = "towerdwellers";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setUserRealName(Context context, boolean realName) {
		prefs(context).edit().putBoolean("realName", realName).commit();
	}

	public static boolean getUserRealName(Context context) {
		return prefs(context).getBoolean("realName", false);
	}

	/** Made once, then kept. */
	public static synchronized String getUserId(Context context) {
		String userId = prefs(context).getString("userId", null);
		// synchronized stops two threads from each making and storing a different UUID on the
		// first call.
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			prefs(context).edit().putString("userId", userId).commit();
		}
		return userId;
	}

	public static int getUserLevel(Context context) {
		// A user with nothing stored starts at level 1.
		return prefs(context).getInt("userLevel", 1);
	}

	public static void setUserLevel(Context context, int level) {
		prefs(context).edit().putInt("userLevel", level).commit();
	}
}
