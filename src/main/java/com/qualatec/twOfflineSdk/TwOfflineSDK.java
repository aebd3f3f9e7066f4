/*
 * Static entry point that a game calls to initialise the SDK, log in, pay, query or cancel orders,
 * store key/value data and forward Activity lifecycle events. Most action methods first register
 * the caller's callback with CallbackManager, then hand the work to the shared TwOfflineSDKImpl on
 * the Activity's UI thread. When no instance exists, they instead report a fixed error code at
 * once through that same callback. The instance comes from SDKConfig in init, onCreate, onStart
 * and onResume, so one of these must run before the other calls can do real work.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.util.List;

/**
 * Talkweb离线SDK客户端对外接口类
 */
public class TwOfflineSDK {

	/**
	 * Set in onCreate and cleared in onDestroy; nothing in this class reads it.
	 */
	public static Activity mainActivity = null;
	/**
	 * Shared implementation that every call checks; it stays null until an SDKConfig lookup
	 * succeeds, and a failed lookup in onCreate, onStart or onResume only logs, so an earlier
	 * instance is kept.
	 */
	static TwOfflineSDKImpl twOfflineSDK = null;

	/** 取消订单 */
	public static void cancelOrder(final String payCode,
			final String orderNumber, String gameBak,
			final Activity activity, final TwOfflineCallback callback) {
		// The callback is registered before the null check, so the error at the else branch still
		// reaches this caller.
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:"
				+ orderNumber + " gameBak:" + gameBak);
		// gameBak is stored globally in QualatecPayConfig, so it remains set for later calls until
		// another call replaces it.
		QualatecPayConfig.setGameBak(gameBak);
		if (twOfflineSDK != null) {
			// The cancel runs later on the UI thread, so this method returns before any result
			// arrives; activity must be non-null.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doCancelOrder(payCode, orderNumber, activity);
				}
			});
		} else {
			// With no instance, a cancel fails as a pay error with code 1000, and the order number
			// is passed in both id positions.
			CallbackManager.onPayCallBack(1000, "参数错误", orderNumber,
					orderNumber, "");
		}
	}

	/** 检查订单 */
	public static void checkOrder(final Activity activity,
			final TwOfflineCallback callback) {
		CallbackManager.setCheckOrderCallBack(callback);
		LogUtils.i("订单检查开始 ");
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The callback is passed directly here as well as being registered with
					// CallbackManager.
					twOfflineSDK.doCheckOrder(activity,callback);
				}
			});
		} else {
			// 6001 is the check-order code used when there is no instance.
			CallbackManager.onCheckOrderCallBack(6001, null);
		}
	}

	/** 销毁 */
	public static void destory(final Activity context,
			final TwOfflineCallback callback) {
		CallbackManager.setExitCallBack(callback);
		if (twOfflineSDK != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.exit(context);
				}
			});
		} else {
			// 5000 is reported at once when exit is requested before any instance exists.
			CallbackManager.onExitCallBack(5000);
		}
	}

	/** 初始化SDK */
	public static void init(final Activity activity, final String gameId, final TwOfflineCallback callback) {
		CallbackManager.setInitCallBack(callback);
		// 设置游戏上下文
		QualatecPayConfig.setGameContext(activity);
		
		try {

			// If this throws, init fails with 4001 alone, even if an earlier onCreate, onStart or
			// onResume set an instance.
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
		} catch (Exception e) {
			LogUtils.w("初始化失败：" + e.getMessage());
			CallbackManager.onInitCallBack(4001, "");
			return;
		}
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The init result comes back through the callback after the implementation
					// finishes, not from this method.
					twOfflineSDK.init(activity,gameId, callback);
				}
			});
		} else {
			// A lookup that returns null without throwing also fails with 4001.
			CallbackManager.onInitCallBack(4001, "");
		}
	}

	/** 判断某个支付方式是否已开启 */
	public static boolean isPayWayOpened(String payCode, String payType) {
		if (twOfflineSDK != null) {
			// This is a synchronous answer; it is false whenever no instance has been obtained.
			return twOfflineSDK.isPayWayOpened(payCode, payType);
		} else {
			return false;
		}
	}

	/** 支付 */
	public static void pay(final String payCode, final String orderNumber,
			final Activity activity, final TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("pay 支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// This overload leaves gameBak untouched, so a value stored by an earlier pay,
					// order or cancel still applies.
					twOfflineSDK.doPay(payCode, orderNumber, activity);
				}
			});
		} else {
			CallbackManager.onPayCallBack(1000, "参数错误", orderNumber,
					orderNumber, "");
		}
	}
	
	/** 选择某个支付方式进行支付 */
	public static void pay(final String payCode, final String orderNumber,
			final Activity activity, final String payType,
			final TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("支付开始 payCode：" + payCode + " orderNumber:" + orderNumber);
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// payType is forwarded so the implementation uses that payment method instead
					// of choosing one itself.
					twOfflineSDK.doPay(payCode, orderNumber, activity, payType);
				}
			});
		} else {
			CallbackManager.onPayCallBack(1000, "参数错误", orderNumber,
					orderNumber, "");
		}
	}


	/** 支付（带gameBak） */
	public static void pay(final String payCode, final String orderNumber,
			String gameBak, final Activity activity, final TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("pay支付开始 payCode：" + payCode + " orderNumber:" + orderNumber+ " gameBak:" + gameBak);
		//gameBak其它变量在TalkwebPayconfig
		QualatecPayConfig.setGameBak(gameBak);
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doPay(payCode, orderNumber, activity);
				}
			});
		} else {
			CallbackManager.onPayCallBack(1000, "参数错误", orderNumber,
					orderNumber, "");
		}
	}

	/** 订单支付（带gameBak） */
	public static void order(final String payCode, final String orderNumber,
			final String gameBak, final Activity activity, final TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("order支付开始 payCode：" + payCode + " orderNumber:" + orderNumber+ " gameBak:" + gameBak);
		//gameBak其它变量在TalkwebPayconfig
		QualatecPayConfig.setGameBak(gameBak);
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The same flow as pay, but the request goes to doOrder rather than doPay.
					twOfflineSDK.doOrder(payCode, orderNumber, activity);
				}
			});
		} else {
			CallbackManager.onPayCallBack(1000, "参数错误", orderNumber,
					orderNumber, "");
		}
	}
	/** 登录Talkweb */
	public static void login(Activity activity, TwOfflineCallback callback) {
		CallbackManager.setLoginCallBack(callback);
		if (twOfflineSDK != null) {
			// Unlike pay, login runs on the caller's thread and is not posted to the UI thread.
			twOfflineSDK.loginQualatec(activity);
		} else {
			// A missing instance fails with 3001 and three empty strings.
			CallbackManager.onLoginCallBack(3001, "", "", "");
		}
	}
	

	/** 不带UI登录Talkweb */
	public static void loginWithoutUI(Activity activity,TwOfflineCallback callback, int timeOut){
		CallbackManager.setLoginCallBack(callback);
		if (twOfflineSDK != null) {
			// timeOut is forwarded unchanged; the callback is both registered and passed in.
			twOfflineSDK.doLoginWithoutUI(activity,callback,timeOut);
		} else {
			LogUtils.w("loginWithoutUI failed");
			CallbackManager.onLoginCallBack(3001, "", "", "");
		}
	}

	/** 查询订单 */
	public static void queryOrder(String payCode, String orderNumber,
			Activity activity, TwOfflineCallback callback) {
		// A null callback keeps whichever query callback was registered before, so the code 4
		// failure below goes to that earlier callback.
		if(callback != null)
			CallbackManager.setQueryCallBack(callback);
		else
			LogUtils.i("callback is null");
		LogUtils.i("order查询开始 payCode：" + payCode + " orderNumber:"
				+ orderNumber);
		if (twOfflineSDK != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doQueryOrder(payCode, orderNumber, activity);
				}
			});
		} else {
			CallbackManager.onQueryCallBack(4);
		}
	}

	public static void onNewIntent(Intent intent) {
		LogUtils.i("TwOfflineSDK mainActivity onNewIntent");
		try {
			// There is no null check here; with no instance the resulting exception is caught and
			// only logged.
			twOfflineSDK.onNewIntent(intent);
		} catch(Exception e) {
			LogUtils.w("onNewIntent failed：" + e.getMessage());
		}
	}

	/** 生命周期onCreate回调 */
	public static void onCreate(Activity activity) {
		try {
			// If the lookup throws, the second block still runs against the previous instance; a
			// null one fails there and is only logged.
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
		} catch (Exception e) {
			LogUtils.w("onCreate failed：" + e.getMessage());
		}
		try {
			// mainActivity is set even when the lookup failed.
			mainActivity = activity;
			LogUtils.i("TwOfflineSDK mainActivity onCreate");
			twOfflineSDK.onCreate(activity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** 生命周期onDestroy回调 */
	public static void onDestroy(Activity activity) {
		LogUtils.i("TwOfflineSDK mainActivity onDestroy");
		try {
			mainActivity = null;
			twOfflineSDK.onDestroy(activity);
			// Dismissal shares a try block with the implementation's onDestroy, so an exception
			// there skips closing the multi-pay dialog.
			TwMultiPayDialog.getMultiPayDialog((Activity)QualatecPayConfig.getGameContext()).dismissDialog();
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** 生命周期onPause回调 */
	public static void onPause(Activity activity) {
		LogUtils.i("TwOfflineSDK mainActivity onPause");
		try {
			twOfflineSDK.onPause(activity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** 生命周期onRestart回调 */
	public static void onRestart(Activity activity) {
		LogUtils.i("TwOfflineSDK mainActivity onRestart");
		try {
			twOfflineSDK.onRestart(activity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** 生命周期onResume回调 */
	public static void onResume(Activity activity) {
		LogUtils.i("TwOfflineSDK mainActivity onResume");
		try {
			// Each resume fetches the instance again, so the shared field follows the latest
			// successful lookup.
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
		} catch (Exception e) {
			LogUtils.w("onResume失败：" + e.getMessage());
		}
		try {
			twOfflineSDK.onResume(activity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** 生命周期onStart回调 */
	public static void onStart(Activity activity) {
		LogUtils.i("TwOfflineSDK mainActivity onStart");
		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
		} catch (Exception e) {
			LogUtils.w("onResume失败：" + e.getMessage());
		}
		try {
			twOfflineSDK.onStart(activity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** 生命周期onStop回调 */
	public static void onStop(Activity activity) {
		LogUtils.i("TwOfflineSDK mainActivity onStop");
		try {
			twOfflineSDK.onStop(activity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/** onActivityResult回调 */
	public static void onActivityResult(int requestCode, int resultCode,Intent data) {
		LogUtils.i("TwOfflineSDK mainActivity onActivityResult");
		try {
			twOfflineSDK.onActivityResult(requestCode,resultCode,data);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}
	
	/** 获取Goods */
	public static Goods getGoodsById(String payCode) {
		Goods goods = null;
		try {
			// Goods are read straight from the pay config, so this works without an instance; any
			// exception yields null.
			goods = QualatecPayConfig.getPayGood(payCode);
		} catch (Exception e) {
			LogUtils.w("TwOfflineSDK", "do getGoodsById catched exception "+ (e == null ? "" : e.getMessage()));
		}
		return goods;
	}

	/** 获取运营商认证支付方式 */
	public static String getCarrierPayType() {
		try {
			PayWay payWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
			// Both the carrier pay way and its id must be non-null; otherwise the method falls
			// through to "unknown".
			if(payWay != null && payWay.getId() != null) {
				LogUtils.i("getCarrierPayType:"+payWay.getId());
				return payWay.getId();
			}
		} catch (Exception e) {
			LogUtils.e("do getCarrierPayType catched exception "+ (e == null ? "" : e.getMessage()));
		}
		
		// "unknown" covers a missing carrier pay way, a null id and any exception.
		return "unknown";
	}
	
	/** 获取支持的 登陆列表 */
	public static List<LoginTypeBean> getLoginTypeList() {
		if (twOfflineSDK != null) {
			return twOfflineSDK.getLoginTypeList();
		} else {
			LogUtils.w("getLoginTypeList return null");
			return null;
		}
	}
	
	
	/** redeemCode 兑换码 */
	public static void redeemCode(String redeemCode, TwRedeemCallback callback) {
		try {
			// Redeeming is a static call on the implementation and does not need an initialised
			// instance.
			TwOfflineSDKImpl.redeemCode(redeemCode, callback);
		} catch (Exception e) {
			LogUtils.e("TwOfflineSDK", "do redeemCode catched exception "+ (e == null ? "" : e.getMessage()));
			// Any exception maps to 10061; a null callback would throw again here and escape the
			// method.
			callback.onError(10061, "Unknown");
		}
	} 
	
	/** get存储 */
	public static void get(String key, TwStorageGetCallBack callback) {
		try {
			TwOfflineSDKImpl.get(key, callback);
		} catch (Exception e) {
			LogUtils.e("TwOfflineSDK", "do get catched exception "+ (e == null ? "" : e.getMessage()));
			// Storage failures report the key with code 1005; set uses the same code.
			callback.onError(key, 1005);
		}
	}
	
	/** set存储 */
	public static void set(String key, String value, TwStorageSetCallBack callback) {
		try {
			TwOfflineSDKImpl.set(key,value,callback);
		} catch (Exception e) {
			LogUtils.e("TwOfflineSDK", "do set catched exception "+ (e == null ? "" : e.getMessage()));
			callback.onError(key, 1005);
		}
	}
	
	/** Talkweb支付提交信息申明 */
	public static String getDeclareMsg() {
		if(twOfflineSDK != null) {
			// The declaration text is built from the context stored by init.
			return twOfflineSDK.getDeclareMsg(QualatecPayConfig.getGameContext());
		}
		else {
			return "";
		}
	}
	
	/** 获取ChannelId*/
	public static String getChannelId() {
		try {
			String channelId = QualatecPayConfig.getPayConfig().getChannelsId();
			if(channelId != null) {
				LogUtils.i("getChannelId:" + channelId);
				return channelId;
			}
		} catch (Exception e) {
			LogUtils.e("do getChannelId catched exception "+ (e == null ? "" : e.getMessage()));
		}
		
		// As with getCarrierPayType, a null id or any exception returns "unknown".
		return "unknown";
	}
}
