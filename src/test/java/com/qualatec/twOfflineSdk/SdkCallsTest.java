/*
 * Covers the remaining SDK entry points and the answer codes that reach the shared callback. These
 * are login and login without UI, queryOrder with its paid, unpaid and failure codes, the exit
 * dialog, the declare message, config getters, lifecycle forwarding to the channel object, and the
 * splash delay. Each test starts MainActivity after SdkTest's relaunch. result(n) pumps until the
 * n-th answer arrives, so indices count the answers given so far in the test.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualatec.swzt.cm.R;
import com.qualatec.twOfflineSdk.activity.SplashDialog;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.test.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SdkCallsTest extends SdkTest {

	@Test
	public void loginAnswers3000WithTheDeviceUserId() {
		MainActivity activity = start(MainActivity.class);
		TwOfflineSDK.login(activity, callback);
		LoginResultBean login = result(1, LoginResultBean.class);
		assertEquals(3000, login.code);
		// The login userId is expected to equal Tools.generateUUID(), and login without UI must
		// return the same id.
		assertEquals(Tools.generateUUID(), login.userId);
		TwOfflineSDK.loginWithoutUI(activity, callback, 5);
		assertEquals(3000, result(2, LoginResultBean.class).code);
		assertEquals(login.userId, result(2, LoginResultBean.class).userId);
	}

	@Test
	public void queryOrderAnswersPaidUnpaidAndItsFailureCodes() {
		MainActivity activity = start(MainActivity.class);
		String order = "q" + System.nanoTime();
		// The order answers first, so the query answers start at index 2.
		TwOfflineSDK.order("40020406", order, "bak", activity, callback);
		TwOfflineSDK.queryOrder("40020406", order, activity, callback);
		assertEquals(0, result(2, QueryOrderResultBean.class).code);
		// An empty order number still answers 0 for goods that already have a paid order, but 1
		// for 40020404, which has none in this test.
		TwOfflineSDK.queryOrder("40020406", "", activity, callback);
		assertEquals(0, result(3, QueryOrderResultBean.class).code);
		TwOfflineSDK.queryOrder("40020406", order + "x", activity, callback);
		assertEquals(1, result(4, QueryOrderResultBean.class).code);
		TwOfflineSDK.queryOrder("40020404", "", activity, callback);
		assertEquals(1, result(5, QueryOrderResultBean.class).code);
		TwOfflineSDK.queryOrder("40029999", "q1", activity, callback);
		assertEquals(4, result(6, QueryOrderResultBean.class).code);
		// With no active network, a known goods answers 3; the config is cleared only afterwards,
		// because a missing config answers 2.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		TwOfflineSDK.queryOrder("40020404", "q2", activity, callback);
		assertEquals(3, result(7, QueryOrderResultBean.class).code);
		QualatecPayConfig.setPayConfig(null);
		TwOfflineSDK.queryOrder("40020404", "q3", activity, callback);
		assertEquals(2, result(8, QueryOrderResultBean.class).code);
	}

	@Test
	public void exitDialogConfirmAnswers5000AndCancel5001() {
		MainActivity activity = start(MainActivity.class);
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			TwOfflineSDK.destory(activity, callback);
			pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(button).performClick();
			// The reset matters because without it the second pump would find the first dialog at
			// once and click a dismissed dialog.
			ShadowAlertDialog.reset();
		}
		assertEquals(5000, result(1, ExitResultBean.class).code);
		assertEquals(5001, result(2, ExitResultBean.class).code);
	}

	@Test
	public void declareMsgNamesApplicationAndMerchant() throws Exception {
		start(MainActivity.class);
		JSONArray declares = new JSONArray(TwOfflineSDK.getDeclareMsg());
		assertEquals(1, declares.getJSONObject(0).getInt("type"));
		String msg = declares.getJSONObject(0).getString("msg");
		assertTrue(msg, msg.contains("Tower Dwellers") && msg.contains("Qualatec Games"));
		// The first declare entry has type 1 and names both the application and the merchant; six
		// entries are expected in all.
		assertEquals(6, declares.length());
	}

	@Test
	public void gettersReadThePayConfig() {
		start(MainActivity.class);
		assertEquals("300001", TwOfflineSDK.getChannelId());
		// With no SIM set, the carrier pay type is "unknown".
		assertEquals("unknown", TwOfflineSDK.getCarrierPayType());
		assertEquals("30", TwOfflineSDK.getGoodsById("40020408").getPrice());
		assertNull(TwOfflineSDK.getGoodsById("40029999"));
		assertEquals("qualatec", TwOfflineSDK.getLoginTypeList().get(0).type);
		assertTrue(TwOfflineSDK.isPayWayOpened("40020404", "WXPAY"));
		// WXPAY is open for 40020404 but not for 40020405.
		assertFalse(TwOfflineSDK.isPayWayOpened("40020405", "WXPAY"));
	}

	@Test
	public void lifecycleCallsReachTheChannelClass() {
		final List<String> calls = new ArrayList<String>();
		// The channel object is set before the activity starts, so "create" comes from starting
		// the activity and not from a direct call.
		SDKConfig.setmITwOfflineSDK(new BaseProxy() {
			public void onCreate(Activity a) { calls.add("create"); }
			public void onStart(Activity a) { calls.add("start"); }
			public void onResume(Activity a) { calls.add("resume"); }
			public void onPause(Activity a) { calls.add("pause"); }
			public void onStop(Activity a) { calls.add("stop"); }
			public void onRestart(Activity a) { calls.add("restart"); }
			public void onDestroy(Activity a) { calls.add("destroy"); }
			public void onNewIntent(Intent i) { calls.add("intent"); }
			public void onActivityResult(int r, int c, Intent i) { calls.add("result" + r + c); }
		});
		MainActivity activity = start(MainActivity.class);
		TwOfflineSDK.onStart(activity);
		TwOfflineSDK.onResume(activity);
		TwOfflineSDK.onPause(activity);
		TwOfflineSDK.onStop(activity);
		TwOfflineSDK.onRestart(activity);
		TwOfflineSDK.onNewIntent(new Intent());
		// The request code and the result code are recorded together, so "result12" shows that
		// both arrived in order.
		TwOfflineSDK.onActivityResult(1, 2, null);
		TwOfflineSDK.onDestroy(activity);
		assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "intent",
				"result12", "destroy"), calls);
	}

	@Test
	public void splashShowsThenCallsBack5AfterTheDelay() {
		MainActivity activity = start(MainActivity.class);
		final List<Integer> codes = new ArrayList<Integer>();
		Tools.setChanenlLogo(activity, 2, true, R.drawable.tw_game_splash, 0, (code, result) -> codes.add(code));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SplashDialog);
		// Nothing happens at 1900 ms; by 2100 ms the callback has answered 5 once and the splash
		// is dismissed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(codes.isEmpty());
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.asList(5), codes);
		assertFalse(dialog.isShowing());
	}
}
