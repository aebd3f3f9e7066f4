/*
 * Holds one game callback per SDK operation in static fields. Each result becomes a result bean,
 * which Tools.ToJson turns into JSON before the code and the JSON go to that callback. The setters
 * only replace the stored callback, so the last registration wins. A result for an operation with
 * no callback is logged and dropped. The pay path also ends the paying state, records the payment
 * and removes the unfinished order before the game hears of it.
 */
package com.qualatec.twOfflineSdk.callback;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.Map;

/**
 * 保存游戏注册的回调，把结果组装成结果bean的JSON后回调给游戏
 */
public class CallbackManager {

	/**
	 * These are static, so one registration per operation serves the whole process. Each stays
	 * null until its setter runs.
	 */
	private static TwOfflineCallback initCallBack;
	private static TwOfflineCallback loginCallBack;
	private static TwOfflineCallback payCallBack;
	private static TwOfflineCallback exitCallBack;
	private static TwOfflineCallback checkOrderCallBack;
	private static TwOfflineCallback queryCallBack;

	public static void setInitCallBack(TwOfflineCallback callback) {
		initCallBack = callback;
	}

	public static void setLoginCallBack(TwOfflineCallback callback) {
		loginCallBack = callback;
	}

	public static void setPayCallBack(TwOfflineCallback callback) {
		payCallBack = callback;
	}

	public static void setExitCallBack(TwOfflineCallback callback) {
		exitCallBack = callback;
	}

	public static void setCheckOrderCallBack(TwOfflineCallback callback) {
		checkOrderCallBack = callback;
	}

	public static void setQueryCallBack(TwOfflineCallback callback) {
		queryCallBack = callback;
	}

	/**
	 * Every on*CallBack method goes through here. The JSON is built and logged even when no
	 * callback is registered; in that case only a warning follows.
	 */
	private static void response(TwOfflineCallback callback, int code, Object bean) {
		String result = Tools.ToJson(bean);
		LogUtils.i("callback code:" + code + " result:" + result);
		if (callback != null) {
			callback.onResponse(code, result);
		} else {
			LogUtils.w("callback is null");
		}
	}

	public static void onInitCallBack(int code, String msg) {
		InitResultBean bean = new InitResultBean();
		bean.code = code;
		bean.msg = msg;
		response(initCallBack, code, bean);
	}

	public static void onLoginCallBack(int code, String userId, String nickName, String token) {
		LoginResultBean bean = new LoginResultBean();
		bean.code = code;
		bean.userId = userId;
		bean.nickName = nickName;
		bean.token = token;
		response(loginCallBack, code, bean);
	}

	/**
	 * 所有支付结果的出口：结束支付状态，记录本次支付，删除未完成订单，再回调游戏
	 */
	public static void onPayCallBack(int code, String msg, String orderId, String orderNumber, String price) {
		// This is cleared first, outside the try, so the paying flag resets even if recording or
		// order cleanup throws.
		QualatecPayConfig.setPaying(false);
		Context context = QualatecPayConfig.getGameContext();
		try {
			TwOfflineSDKImpl sdk = SDKConfig.getTwOfflineSDKInstance(context);
			// A record is made only when both a pay way and goods were stored by pay or
			// orderPayWay. Clearing them afterwards stops a later result with no new pay from
			// recording the same purchase again.
			if (sdk.getCurPayWay() != null && sdk.getCurPayGood() != null) {
				new RecordManager(context).addPayRecord(String.valueOf(code), sdk.getCurPayWay(),
						sdk.getCurPayGood(), orderId, price);
				sdk.setCurPayWay(null);
				sdk.setCurPayGood(null);
			}
			sdk.cleanOrder(orderId, context);
		} catch (Exception e) {
			LogUtils.w("支付记录失败:" + e.getMessage());
		}
		PayResultBean bean = new PayResultBean();
		bean.code = code;
		bean.msg = msg;
		bean.orderId = orderId;
		bean.orderNumber = orderNumber;
		bean.price = price;
		response(payCallBack, code, bean);
	}

	public static void onExitCallBack(int code) {
		ExitResultBean bean = new ExitResultBean();
		bean.code = code;
		response(exitCallBack, code, bean);
	}

	public static void onCheckOrderCallBack(int code, Map<String, CheckOrderResult> checkOrderMap) {
		CheckOrderResultBean bean = new CheckOrderResultBean();
		bean.code = code;
		bean.checkOrderMap = checkOrderMap;
		// payCode comes from whichever entry the iterator gives first. For the HashMap built by
		// doCheckOrder that order is not defined, so with several orders it can be any of them.
		if (checkOrderMap != null && !checkOrderMap.isEmpty()) {
			bean.payCode = checkOrderMap.values().iterator().next().payCode;
		}
		response(checkOrderCallBack, code, bean);
	}

	public static void onQueryCallBack(int code) {
		QueryOrderResultBean bean = new QueryOrderResultBean();
		bean.code = code;
		response(queryCallBack, code, bean);
	}
}
