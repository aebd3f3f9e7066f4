/*
 * Checks the SDK's server-backed calls against the local SdkServer: key/value storage, redeem
 * codes, the pay-config refresh, billing switches and record upload. Storage and redeem answers
 * are collected as strings by one Heard object and awaited with heard(n), while init, login and
 * pay answers come through the inherited callback and result helpers. Some tests read SdkServer's
 * static maps or the record database to see what was stored, and two stop the server to check the
 * offline paths.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.test.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

public class ServerJobsTest extends SdkTest {

	/**
	 * Answers in arrival order; JUnit makes a new test instance per test, so each test starts with
	 * this list empty.
	 */
	private final List<String> heard = new ArrayList<String>();

	private class Heard implements TwStorageSetCallBack, TwStorageGetCallBack, TwRedeemCallback {
		public String onSuccess(String key, String value) {
			heard.add("ok " + key + " " + value);
			return null;
		}

		public String onError(String key, int code) {
			heard.add("error " + key + " " + code);
			return null;
		}

		/**
		 * Redeem failures keep only the code, while redeem successes come through onSuccess with
		 * the code and the product name.
		 */
		public String onError(int code, String msg) {
			heard.add("error " + code);
			return null;
		}
	}

	private final Heard cb = new Heard();

	/**
	 * The n-th answer, counting from 1, after pumping until at least n have arrived.
	 */
	private String heard(int n) {
		pump(() -> heard.size() >= n);
		return heard.get(n - 1);
	}

	private Activity init() {
		Activity activity = start(MainActivity.class);
		TwOfflineSDK.init(activity, "204", callback);
		assertEquals(4000, result(1, InitResultBean.class).code);
		return activity;
	}

	// a fresh device user id, then login
	private String newUser() {
		// A new device id makes login return a new userId, so the server's usedCodes, keyed
		// appId|userId|code, holds none of this user's codes yet.
		new File(FilePath.UUID_Path).delete();
		TwOfflineSDK.login(start(MainActivity.class), callback);
		return result(1, LoginResultBean.class).userId;
	}

	@Test
	public void storageSetThenGetGivesTheValueSent3desEncrypted() throws Exception {
		TwOfflineSDK.set("serverJobsKey", "gold=100", cb);
		assertEquals("ok serverJobsKey gold=100", heard(1));
		TwOfflineSDK.get("serverJobsKey", cb);
		assertEquals("ok serverJobsKey gold=100", heard(2));
		// Entries are keyed appId|uuid|key, so the key suffix is enough to find this test's entry.
		Map<String, String> cache = ReflectionHelpers.getStaticField(SdkServer.class, "cache");
		String sent = cache.entrySet().stream().filter(e -> e.getKey().endsWith("|serverJobsKey"))
				.findFirst().get().getValue();
		// The value is kept as the client sent it: hex of a DESede ciphertext that this 24-byte
		// key decrypts to gold=100, so the client encrypts before sending and decrypts on get.
		Cipher des = Cipher.getInstance("DESede");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("1234567890aba45678901234".getBytes(), "DESede"));
		assertEquals("gold=100", new String(des.doFinal(HexFormat.of().parseHex(sent))));
	}

	@Test
	public void storageGetOfAKeyNeverSetGives1004() {
		TwOfflineSDK.get("neverSetKey", cb);
		assertEquals("error neverSetKey 1004", heard(1));
	}

	@Test
	public void redeemCodeUsesConfigAppIdAndLoginUserId() {
		String user = newUser();
		// The entry shows the redeem was sent with appId 20400001, not the "204" given to init,
		// and with the userId from the login.
		TwOfflineSDK.redeemCode("012000169489", cb);
		assertEquals("ok 012000169489 金币礼包", heard(1));
		Set<String> used = ReflectionHelpers.getStaticField(SdkServer.class, "usedCodes");
		assertTrue(used.contains("20400001|" + user + "|012000169489"));
	}

	@Test
	public void redeemOfUnknownCodeGives10062AndOfUsedCode10063() {
		newUser();
		TwOfflineSDK.redeemCode("999999999999", cb);
		assertEquals("error 10062", heard(1));
		TwOfflineSDK.redeemCode("012000170001", cb);
		assertEquals("ok 012000170001 钻石礼包", heard(2));
		// This is the second use by the same user, so usedCodes.add returns false and the server
		// answers 10063.
		TwOfflineSDK.redeemCode("012000170001", cb);
		assertEquals("error 10063", heard(3));
	}

	@Test
	public void initUsesAndStoresTheServersNewerPayConfig() throws Exception {
		init();
		// The server's pay config is version 2 and prices this goods at 25, against the assets'
		// 30. Init must also store version.txt and 2.data, and the stored 2.data must equal the
		// served file.
		assertEquals("25", TwOfflineSDK.getGoodsById("40020408").getPrice());
		String dir = FilePath.TWPAY_Path + "20400001/1/300001/";
		assertEquals("2", FileUtil.readSDFile(dir + "version.txt"));
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/sdkserver/data/filepay/20400001/1/300001/2.data")), "UTF-8"),
				FileUtil.readSDFile(dir + "2.data"));
	}

	private static Map<String, Integer> recordSync() {
		// Maps the goodsId of each record to its sync flag. A database file that does not exist
		// yet gives an empty map, and a repeated goodsId keeps the last row read.
		Map<String, Integer> rows = new HashMap<String, Integer>();
		String path = RuntimeEnvironment.getApplication().getDatabasePath("TW_OFFLINE_RECORD").getPath();
		if (!new File(path).exists()) {
			return rows;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT record, sync FROM ALL_RECORD", null)) {
			while (c.moveToNext()) {
				rows.put(new JSONObject(c.getString(0)).optString("goodsId"), c.getInt(1));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		return rows;
	}

	@Test
	public void launchAndPayRecordsAreStoredAndMarkedSyncedOn0000() {
		Activity activity = init();
		TwOfflineSDK.pay("40020405", "rec" + System.nanoTime(), activity, callback);
		assertEquals(9999, result(2, PayResultBean.class).code);
		// Waits until both the launch record (goodsId "0") and the pay record exist and neither is
		// still at 0.
		pump(() -> recordSync().size() >= 2 && !recordSync().containsValue(0));
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("0", 1);
		expected.put("40020405", 1);
		assertEquals(expected, recordSync());
	}

	@Test
	public void anUploadMarksOnlyTheRecordsItSent() throws Exception {
		init();
		// Lets init's own records sync first, so only the two added below can still be at 0.
		pump(() -> !recordSync().isEmpty() && !recordSync().containsValue(0));
		RecordManager manager = new RecordManager(RuntimeEnvironment.getApplication());
		// requests run at once, their answers wait for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		manager.addRecord(new JSONObject().put("goodsId", "sent"), true);
		manager.uploadRecord();
		// The second request finds no server. Both answers then wait for the main looper, and each
		// must mark only the rows that its own request carried.
		SdkServer.stop();
		manager.addRecord(new JSONObject().put("goodsId", "failed"), true);
		manager.uploadRecord();
		ShadowPausedAsyncTask.overrideExecutor(null);
		pump(() -> Integer.valueOf(1).equals(recordSync().get("sent")));
		assertEquals(Integer.valueOf(0), recordSync().get("failed"));
	}

	@Test
	public void initSetsBillingSwitchesFromMccc() {
		// Each switch starts opposite to the value asserted after init, so any switch that init
		// leaves untouched fails the test.
		SimpleManager.setCmSwitch(false);
		SimpleManager.setMmSwitch(true);
		SimpleManager.setCuSwitch(false);
		SimpleManager.setCtSwitch(true);
		init();
		assertTrue(SimpleManager.isCmSwitch());
		assertFalse(SimpleManager.isMmSwitch());
		assertTrue(SimpleManager.isCuSwitch());
		assertFalse(SimpleManager.isCtSwitch());
	}

	@Test
	public void withoutServerStorageAndRedeemFailAndInitUsesTheAssetsConfig() {
		// With the server down, storage gives 1005 and redeem gives 10061. Init then falls back to
		// the assets' pay config, where this goods costs 30.
		SdkServer.stop();
		TwOfflineSDK.set("k", "v", cb);
		assertEquals("error k 1005", heard(1));
		TwOfflineSDK.get("k", cb);
		assertEquals("error k 1005", heard(2));
		TwOfflineSDK.redeemCode("012000169489", cb);
		assertEquals("error 10061", heard(3));
		init();
		assertEquals("30", TwOfflineSDK.getGoodsById("40020408").getPrice());
	}
}
