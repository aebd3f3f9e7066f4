package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Plain stand-in for TalkingData's TDGAAccount (the real analytics library is not available
 * here). It sends nothing: each call is only logged with tag "TalkingData".
 */
public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	private static TDGAAccount current;
	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/** Returns the account for this id; the same object while the id does not change. */
	public static synchronized TDGAAccount setAccount(String accountId) {
		if (current == null || !String.valueOf(accountId).equals(current.accountId)) {
			current = new TDGAAccount(accountId);
		}
		Log.i("TalkingData", "setAccount accountId=" + accountId);
		return current;
	}

	public void setAccountName(String accountName) {
		Log.i("TalkingData", "setAccountName accountId=" + accountId + " accountName=" + accountName);
	}

	public void setAccountType(AccountType accountType) {
		Log.i("TalkingData", "setAccountType accountId=" + accountId + " accountType=" + accountType);
	}

	public void setLevel(int level) {
		Log.i("TalkingData", "setLevel accountId=" + accountId + " level=" + level);
	}
}
