/*
 * Tests the pay paths end to end against the local SQLite pay record. Some paths pay at once: a
 * single pay way, an explicit pay type, and order or cancelOrder. Other goods open the multi-pay
 * chooser, which checkOrder sees as an open order until a way is clicked or the chooser is closed.
 * Every test uses an order number made unique with nanoTime, so its rows can be told apart from
 * other tests' rows in the same database. record() scans every row's JSON for that order number,
 * and text() resolves view ids by name at runtime.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.test.MainActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends SdkTest {

	private final String order = "o" + System.nanoTime();

	/**
	 * Code 9999 is the paid answer, and price is the amount actually charged after any discount.
	 */
	private void assertPaid(int n, String price) {
		PayResultBean bean = result(n, PayResultBean.class);
		assertEquals(9999, bean.code);
		assertEquals(price, bean.price);
	}

	/** The pay record of that order in the SQLite db, or null. */
	static JSONObject record(String orderNumber) throws Exception {
		// The database is opened read-only; the cursor is closed by try-with-resources and the
		// database in finally. Every row is parsed as JSON, and the first whose orderNumber
		// matches is returned.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("TW_OFFLINE_RECORD").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor cs = db.rawQuery("SELECT record FROM ALL_RECORD", null)) {
			while (cs.moveToNext()) {
				JSONObject record = new JSONObject(cs.getString(0));
				if (orderNumber.equals(record.getString("orderNumber"))) {
					return record;
				}
			}
		} finally {
			db.close();
		}
		return null;
	}

	private static String text(Dialog dialog, String id) {
		return ((TextView) dialog.findViewById(dialog.getContext().getResources()
				.getIdentifier(id, "id", dialog.getContext().getPackageName()))).getText().toString();
	}

	@Test
	public void eachPayFormAndOrderPayAtOnceWithTheChannel() throws Exception {
		MainActivity activity = start(MainActivity.class);
		// 40020405 has only ALIPAY, so it pays at 1.0 without a chooser, with or without a
		// game-bak.
		TwOfflineSDK.pay("40020405", order, activity, callback);
		assertPaid(1, "1.0");
		TwOfflineSDK.pay("40020405", order + "b", "bak", activity, callback);
		assertPaid(2, "1.0");
		// An explicit WXPAY charges the discounted 8.0, while order and cancelOrder both answer
		// 9999 at the full 10.0.
		TwOfflineSDK.pay("40020404", order + "t", activity, "WXPAY", callback);
		assertPaid(3, "8.0");
		TwOfflineSDK.order("40020404", order + "o", "bak", activity, callback);
		assertPaid(4, "10.0");
		TwOfflineSDK.cancelOrder("40020404", order + "c", "bak", activity, callback);
		assertPaid(5, "10.0");
		assertNull(ShadowDialog.getLatestDialog());
		// The record of the first order keeps its own goods, pay type and paid status, which shows
		// later orders did not overwrite it.
		JSONObject record = record(order);
		assertEquals("ALIPAY", record.getString("payTypeId"));
		assertEquals("40020405", record.getString("goodsId"));
		assertEquals("9999", record.getString("payStat"));
	}

	@Test
	public void chooserPaysWithTheClickedWayAndChecksTheOpenOrder() throws Exception {
		MainActivity activity = start(MainActivity.class);
		TwOfflineSDK.pay("40020404", order, activity, callback);
		pump(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(TwMultiPayDialog.getMultiPayDialog(activity).isOpened());
		// While the chooser is open, checkOrder answers 6000 with one entry, keyed by a 17-digit
		// time and holding this order and its pay code.
		TwOfflineSDK.checkOrder(activity, callback);
		CheckOrderResultBean check = result(1, CheckOrderResultBean.class);
		assertEquals(6000, check.code);
		assertEquals(1, check.checkOrderMap.size());
		Map.Entry<String, CheckOrderResult> entry = check.checkOrderMap.entrySet().iterator().next();
		assertTrue(entry.getKey(), entry.getKey().matches("\\d{17}"));
		assertEquals(order, entry.getValue().orderNumber);
		assertEquals("40020404", entry.getValue().payCode);

		assertEquals("应用名称：Tower Dwellers", text(dialog, "payAppName"));
		assertEquals("订单金额：" + TwOfflineSDK.getGoodsById("40020404").getGoodsName() + " 10元",
				text(dialog, "orderAmount"));
		AdapterView<?> grid = dialog.findViewById(activity.getResources()
				.getIdentifier("payGridView", "id", activity.getPackageName()));
		// The grid shows the two open ways, and position 1 is WXPAY.
		assertEquals(2, grid.getCount());
		grid.performItemClick(null, 1, 1);
		// Paying through the chooser charges 8.0, closes it, and updates the record's pay type and
		// amount.
		assertPaid(2, "8.0");
		assertFalse(dialog.isShowing());
		assertEquals("WXPAY", record(order).getString("payTypeId"));
		assertEquals("8.0", record(order).getString("payMoney"));
		TwOfflineSDK.checkOrder(activity, callback);
		// Once paid, no order is open, so checkOrder answers 6001.
		assertEquals(6001, result(3, CheckOrderResultBean.class).code);
	}

	@Test
	public void closingTheChooserAnswers2000AndLeavesNoOpenOrder() {
		// A controller is kept so the activity can be destroyed later in the test.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = first.get();
		TwOfflineSDK.pay("40020404", order, activity, callback);
		pump(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(activity.getResources().getIdentifier("closeImg", "id", activity.getPackageName()))
				.performClick();
		PayResultBean bean = result(1, PayResultBean.class);
		// Closing the chooser answers 2000 with this order's id and leaves no open order.
		assertEquals(2000, bean.code);
		assertEquals(order, bean.orderId);
		assertFalse(dialog.isShowing());
		TwOfflineSDK.checkOrder(activity, callback);
		assertEquals(6001, result(2, CheckOrderResultBean.class).code);

		// the next chooser opens on the activity that asks for it once the first is destroyed
		first.destroy();
		MainActivity second = start(MainActivity.class);
		TwOfflineSDK.pay("40020404", order + "2", second, callback);
		// The looper is pumped until a chooser other than the first one appears.
		pump(() -> ShadowDialog.getLatestDialog() != dialog);
		assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void unknownPayCodeAnswers1000() {
		MainActivity activity = start(MainActivity.class);
		TwOfflineSDK.pay("40029999", order, activity, callback);
		// An unknown pay code, a pay way that is not open for the goods, and order with an unknown
		// code all answer 1000.
		assertEquals(1000, result(1, PayResultBean.class).code);
		TwOfflineSDK.pay("40020405", order + "w", activity, "WXPAY", callback);
		assertEquals(1000, result(2, PayResultBean.class).code);
		TwOfflineSDK.order("40029999", order + "o", "bak", activity, callback);
		assertEquals(1000, result(3, PayResultBean.class).code);
	}
}
