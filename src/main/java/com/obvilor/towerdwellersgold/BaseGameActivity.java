package com.obvilor.towerdwellersgold;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/**
 * Joins the activity to Google Play Games: the client is made in onCreate, and subclasses hear
 * how a user-initiated sign-in ended.
 */
public abstract class BaseGameActivity extends Activity {
	private GamesClient gamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gamesClient = new GamesClient(this);
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	public boolean isSignedIn() {
		return gamesClient != null && gamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		if (gamesClient != null) {
			gamesClient.connect();
		}
		if (isSignedIn()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
