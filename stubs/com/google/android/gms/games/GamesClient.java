package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for Google Play Games' GamesClient (the real library is not available here).
 * No network: connect() signs in at once, and scores and achievements are kept in memory and
 * logged with tag "GamesClient".
 */
public class GamesClient {
	private static final String TAG = "GamesClient";
	private boolean connected = false;
	private final Map<String, Long> bestScores = new HashMap<String, Long>();
	private final Map<String, Integer> steps = new HashMap<String, Integer>();
	private final Set<String> unlocked = new HashSet<String>();

	public GamesClient(Context context) {
	}

	public void connect() {
		connected = true;
		Log.i(TAG, "connect connected=" + connected);
	}

	public boolean isConnected() {
		return connected;
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		Log.i(TAG, "getLeaderboardIntent " + leaderboardId);
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	public Intent getAchievementsIntent() {
		Log.i(TAG, "getAchievementsIntent");
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	/** Keeps the best score per leaderboard. */
	public void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			best = score;
			bestScores.put(leaderboardId, best);
		}
		Log.i(TAG, "submitScore " + leaderboardId + " " + score + " best=" + best);
	}

	public void incrementAchievement(String id, int numSteps) {
		Integer total = steps.get(id);
		total = (total == null ? 0 : total) + numSteps;
		steps.put(id, total);
		Log.i(TAG, "incrementAchievement " + id + " steps=" + numSteps + " total=" + total);
	}

	public void unlockAchievement(String id) {
		unlocked.add(id);
		Log.i(TAG, "unlockAchievement " + id);
	}
}
