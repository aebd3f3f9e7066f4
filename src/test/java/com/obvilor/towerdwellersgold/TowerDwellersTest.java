/*
 * Robolectric tests that drive the game activity's static bridge methods and check what reaches
 * the SDK and the UI. Most checks read log lines through logs(), which strips a bracketed prefix
 * from each message so that tests can compare exact text. game() starts the activity and pumps the
 * looper until the SDK logs callback code 3000, so later tests start from a logged-in game. The
 * tests cover the splash timing, pay via the chooser, the exit dialog, the real-name form,
 * behaviour events, leaderboard and achievement calls, and the operator code after the SIM state
 * is reparsed.
 */
package com.obvilor.towerdwellersgold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.swzt.cm.R;
import com.qualatec.twOfflineSdk.SdkTest;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TowerDwellersTest extends SdkTest {

	private static List<String> logs(String tag) {
		// The non-greedy .*? stops at the first "] ", so only the leading "[ ... ] " block is
		// removed and the rest of the message stays intact.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg.replaceFirst("^\\[ .*? \\] ", "")).collect(Collectors.toList());
	}

	private static boolean logged(String tag, String msg) {
		return logs(tag).contains(msg);
	}

	private static boolean sdkAnswered(int code) {
		// Matches by prefix on "callback code:" followed by the number, so any suffix after the
		// code is ignored.
		return logs("QualatecOfflineSDK").stream().anyMatch(m -> m.startsWith("callback code:" + code));
	}

	/** Starts the game and waits until its SDK init and login have answered. */
	private static TowerDwellers game() {
		TowerDwellers game = start(TowerDwellers.class);
		pump(() -> sdkAnswered(3000));
		return game;
	}

	@Test
	public void startShowsSplashInitsLogsInAndSetsTheAccount() {
		TowerDwellers game = start(TowerDwellers.class);
		View splash = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// The splash must still be visible after 1400 ms and gone 100 ms later, which pins its
		// hide delay between 1400 and 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, splash.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, splash.getVisibility());

		pump(() -> sdkAnswered(3000));
		// Both the init answer 4000 and the login answer 3000 must have been logged, and no dialog
		// may have popped up on the way.
		assertTrue(sdkAnswered(4000) && sdkAnswered(3000));
		assertNull(ShadowDialog.getLatestDialog());
		// The first line under that tag is expected to be setAccount. The id after the prefix is
		// reused to check that the name and level lines carry the same account.
		String account = logs("TalkingData").get(0).substring("setAccount accountId=".length());
		assertTrue(logged("TalkingData", "setAccountName accountId=" + account + " accountName=" + HttpUtil.getUserId(game)));
		assertTrue(logged("TalkingData", "setLevel accountId=" + account + " level=1"));
		assertEquals("1.0 1", TowerDwellers.getVersion());
	}

	@Test
	public void buyPaysThroughTheChooserAndTellsTheEngine() {
		game();
		// Pay index "9" is expected to select nothing: payinfo becomes -1 and the engine is told
		// so without a chooser.
		TowerDwellers.AsynPay("9");
		assertEquals(-1, TowerDwellers.payinfo);
		assertTrue(logged("bug1", "getPayInfo  payinfo=-1"));

		// Index "1" opens the chooser, and the charge request logged at this point must name the
		// goods and the amount 6.0.
		TowerDwellers.AsynPay("1");
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		String request = logs("TalkingData").stream().filter(m -> m.startsWith("onChargeRequest")).findFirst().get();
		assertTrue(request.contains("iapId=一袋金币 currencyAmount=6.0"));
		((AdapterView<?>) chooser.findViewById(R.id.payGridView)).performItemClick(null, 0, 0);
		assertEquals(0, TowerDwellers.payinfo);
		assertTrue(logged("bug1", "getPayInfo  payinfo=0"));
		assertTrue(logged("TalkingData", "onChargeSuccess " + request.split(" ")[1]));
	}

	@Test
	public void exitShowsTheSdkExitDialog() {
		game();
		TowerDwellers.showExitDialogJNI();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The negative button cancels the exit; the idle lets the posted dismissal and callback
		// run before the dialog state and the 5001 answer are checked.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertTrue(sdkAnswered(5001));
	}

	@Test
	public void realNameDialogChecksBothFieldsStoresAndCloses() {
		game();
		TowerDwellers.showRealNameDialogJni();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView name = dialog.findViewById(R.id.login_account);
		name.setText("Zhang San");
		// With only the name filled in, the click must show the prompt toast, keep the dialog open
		// and leave real-name unset.
		dialog.findViewById(R.id.login_btn_login).performClick();
		assertEquals("请填写全部内容在进行验证 ", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(TowerDwellers.isRealNameJni());
		((TextView) dialog.findViewById(R.id.login_password)).setText("110101199001011234");
		// An empty name with the ID number filled in must also be refused, so both fields are
		// required.
		name.setText("");
		dialog.findViewById(R.id.login_btn_login).performClick();
		assertTrue(dialog.isShowing());
		name.setText("Zhang San");
		dialog.findViewById(R.id.login_btn_login).performClick();
		assertTrue(TowerDwellers.isRealNameJni());
		assertTrue(logged("bug1", "getRealNameCallBack"));
		assertFalse(dialog.isShowing());

		// A second dialog must close with its close button alone.
		TowerDwellers.showRealNameDialogJni();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.login_close_button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void userBehaviourStoresTheLevelAndReportsEvents() {
		TowerDwellers game = game();
		// Event "guanka_begin" with "3" stores level 3 and logs the mission start with id 3.
		TowerDwellers.jniUserBehavior("guanka_begin", "3", " ", " ");
		assertEquals(3, HttpUtil.getUserLevel(game));
		assertTrue(logged("TalkingData", "onBegin missionId=3"));
		// The expected line shows spaces dropped from both extra arguments: " 2" becomes the item
		// suffix 2 and "5 0" becomes price 50.0.
		TowerDwellers.jniUserBehavior("shop_daojv", "4", " 2", "5 0");
		assertTrue(logged("TalkingData", "onPurchase item=shop_daojv2 number=1 price=50.0"));
		// "guanka_win" with a level that is not a number still raises the stored level from 3 to
		// 4, but logs no completion line.
		TowerDwellers.jniUserBehavior("guanka_win", "x", " ", " ");
		assertEquals(4, HttpUtil.getUserLevel(game));
		assertFalse(logs("TalkingData").stream().anyMatch(m -> m.startsWith("onCompleted")));
	}

	@Test
	public void playGamesSignsInShowsBoardsAndPostsAchievements() {
		TowerDwellers game = game();
		// This post happens before sign-in, and the final list check expects nothing logged for
		// it.
		TowerDwellers.postAchievement("a1", 100);
		assertFalse(TowerDwellers.isSignedInS());
		TowerDwellers.gameServicesSignIn();
		assertTrue(TowerDwellers.isSignedInS());

		TowerDwellers.showLeaderboards();
		// The leaderboard screen must be launched for a result, with the leaderboard action.
		Intent board = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
		TowerDwellers.showAchievements();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
		TowerDwellers.updateTopScoreLeaderboard(50);
		assertTrue(logged("GamesClient", "submitScore leaderboardid 50 best=50"));

		// After sign-in, a1 with 100 is expected to unlock, a2 with 5 to increment by 5, and a3
		// with 0 to log nothing.
		TowerDwellers.postAchievement("a1", 100);
		TowerDwellers.postAchievement("a2", 5);
		TowerDwellers.postAchievement("a3", 0);
		assertEquals(Arrays.asList("unlockAchievement a1", "incrementAchievement a2 steps=5 total=5"),
				logs("GamesClient").stream().filter(m -> m.matches("(unlock|increment)Achievement .*")).collect(Collectors.toList()));
	}

	@Test
	public void smallCalls() {
		game();
		TowerDwellers.showMyToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(1, TowerDwellers.getVersionCode());
		// With no SIM data set, the game is not telecom and has no mobile type.
		assertFalse(TowerDwellers.isTelecom());
		assertNull(TowerDwellers.getJniMobileType());
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// IMSI prefix 46000 maps to operator code "01" once parseSimState reads the SIM again.
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setSimSerialNumber("89860012190000000001");
		QualatecPayConfig.parseSimState(RuntimeEnvironment.getApplication());
		assertEquals("01", TowerDwellers.getJniMobileType());
	}
}
