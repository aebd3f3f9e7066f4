/*
 * Carries the SDK's shared flow for init, login, pay, orders, queries, unfinished-order checks,
 * exit, pay declarations and server storage, and leaves carrier and channel billing to subclasses.
 * Most paths look up goods by pay code in QualatecPayConfig. The operator of the chosen or first
 * pay way then decides between channel and carrier billing. A pay stores its goods and pay way and
 * saves an unfinished order under the order number; CallbackManager.onPayCallBack later records
 * and clears both. Results reach the game through CallbackManager codes, not return values.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.DesUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK自身的逻辑：TwOfflineSDK的调用都转到这里，渠道类（如BaseProxy）继承它，实现运营商和渠道的计费
 */
public abstract class TwOfflineSDKImpl implements ITwOfflineSDK {

	// 未完成订单在SDK配置里的键
	private static final String UNFINISHED_ORDERS = "unfinishedOrders";
	// 登录得到的用户id，兑换码使用
	private static String userId = "";

	/**
	 * The goods and pay way of the pay in progress. pay and orderPayWay set them;
	 * CallbackManager.onPayCallBack reads them and clears them.
	 */
	private Goods curPayGood;
	private PayWay curPayWay;

	public Goods getCurPayGood() {
		return curPayGood;
	}

	public void setCurPayGood(Goods curPayGood) {
		this.curPayGood = curPayGood;
	}

	public PayWay getCurPayWay() {
		return curPayWay;
	}

	public void setCurPayWay(PayWay curPayWay) {
		this.curPayWay = curPayWay;
	}

	/**
	 * A config counts only if it exists and PayConfigUtil.checkPayConfig accepts it. init and
	 * doQueryOrder both stop early without one.
	 */
	private static boolean hasPayConfig() {
		PayConfig payConfig = QualatecPayConfig.getPayConfig();
		return payConfig != null && PayConfigUtil.checkPayConfig(payConfig);
	}

	/**
	 * 初始化：同步计费配置，获取计费开关，上传启动记录，初始化运营商，然后回调4000
	 */
	public void init(final Activity activity, final String gameId, TwOfflineCallback callback) {
		// Answers 4001 at once, before any sync or record work.
		if (!hasPayConfig()) {
			LogUtils.w("没有可用的计费配置");
			CallbackManager.onInitCallBack(4001, "");
			return;
		}
		// The steps run strictly in order through nested callbacks: config sync, SimpleManager
		// init, launch record, the subclass's init(activity, gameId), and finally 4000. If a sync
		// never finishes, init never reports.
		QualatecPayConfig.parsePayConfig(activity, new SyncTwpayCallback() {
			@Override
			public void syncFinished() {
				PayConfig payConfig = QualatecPayConfig.getPayConfig();
				new SimpleManager().init(payConfig.getApplicationId(), payConfig.getChannelsId(), new SyncTwpayCallback() {
					@Override
					public void syncFinished() {
						new RecordManager(activity).addLaunchRecord();
						init(activity, gameId);
						CallbackManager.onInitCallBack(4000, "");
					}
				});
			}
		});
	}

	public void loginQualatec(Activity activity) {
		onLogin(loginChannel(activity));
	}

	public void doLoginWithoutUI(Activity activity, TwOfflineCallback callback, int timeOut) {
		onLogin(loginChannelWithoutUi(activity));
	}

	/**
	 * A null user means the login failed, which gives 3001 with empty strings. Otherwise the id is
	 * kept in the static userId so that redeemCode can send it.
	 */
	private void onLogin(UserInfo userInfo) {
		if (userInfo == null) {
			CallbackManager.onLoginCallBack(3001, "", "", "");
			return;
		}
		userId = userInfo.getQualatecUserId();
		CallbackManager.onLoginCallBack(3000, userId, userInfo.getNickName(), userInfo.getToken());
	}

	/**
	 * 本版本没有渠道账号，用户即设备的唯一标识
	 */
	@Override
	public UserInfo loginChannel(Activity activity) {
		// Only the code 3000 and an id from Tools.generateUUID are set here.
		UserInfo userInfo = new UserInfo();
		userInfo.setCode(3000);
		userInfo.setQualatecUserId(Tools.generateUUID());
		return userInfo;
	}

	@Override
	public UserInfo loginChannelWithoutUi(Activity activity) {
		// Reuses loginChannel, which shows no UI anyway.
		return loginChannel(activity);
	}

	/**
	 * Always returns a single guest option, in a new list on each call.
	 */
	public List<LoginTypeBean> getLoginTypeList() {
		LoginTypeBean loginType = new LoginTypeBean();
		loginType.type = "qualatec";
		loginType.name = "游客登录";
		List<LoginTypeBean> list = new ArrayList<LoginTypeBean>();
		list.add(loginType);
		return list;
	}

	public void doPay(String payCode, String orderNumber, Activity activity) {
		Goods goods = QualatecPayConfig.getPayGood(payCode);
		// The number of pay ways decides the path. An unknown pay code or no pay ways gives 1000,
		// and exactly one pays at once. Two or more save an unfinished order with an empty pay way
		// and open the chooser dialog.
		if (goods == null || goods.getPayWayList().isEmpty()) {
			// The order number also serves as the order id, so cleanOrder in onPayCallBack removes
			// any order saved under it.
			CallbackManager.onPayCallBack(1000, "计费点不存在", orderNumber, orderNumber, "");
		} else if (goods.getPayWayList().size() == 1) {
			pay(goods.getPayWayList().get(0), goods, orderNumber, activity);
		} else {
			saveOrder(orderNumber, payCode, "", activity);
			TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber, goods);
		}
	}

	public void doPay(String payCode, String orderNumber, Activity activity, String payType) {
		// An unknown pay code, or a type that is not among its pay ways, gives 1000.
		PayWay payWay = findPayWay(payCode, payType);
		if (payWay == null) {
			CallbackManager.onPayCallBack(1000, "支付方式不存在", orderNumber, orderNumber, "");
		} else {
			pay(payWay, QualatecPayConfig.getPayGood(payCode), orderNumber, activity);
		}
	}

	public boolean isPayWayOpened(String payCode, String payType) {
		return findPayWay(payCode, payType) != null;
	}

	private PayWay findPayWay(String payCode, String payType) {
		Goods goods = QualatecPayConfig.getPayGood(payCode);
		if (goods != null) {
			for (PayWay payWay : goods.getPayWayList()) {
				// Exact, case-sensitive match on the pay way id; the first match wins.
				if (payWay.getId().equals(payType)) {
					return payWay;
				}
			}
		}
		return null;
	}

	/**
	 * 用选定的支付方式支付（先关闭支付方式选择界面）：第三方支付走渠道计费，其余走运营商计费
	 */
	public void pay(PayWay payWay, Goods goods, String orderNumber, Activity activity) {
		// Closes the chooser that the multi-way doPay may have opened, before billing starts.
		TwMultiPayDialog multiPayDialog = TwMultiPayDialog.getMultiPayDialog(activity);
		multiPayDialog.dismissDialog();
		multiPayDialog.setOpened(false);
		// Goods and pay way are stored and the paying flag is set before billing, because
		// onPayCallBack reads them to record the payment. The order is saved with this pay way id
		// and replaces any entry with the same number.
		setCurPayGood(goods);
		setCurPayWay(payWay);
		QualatecPayConfig.setPaying(true);
		saveOrder(orderNumber, goods.getGoodsId(), payWay.getId(), activity);
		// OPERATOR_THIRD selects channel billing. Every other operator value, null included, goes
		// to carrier billing.
		if (PayConfigUtil.OPERATOR_THIRD.equals(payWay.getOperators())) {
			channelPay(payWay, orderNumber, activity);
		} else {
			carrierPay(payWay, orderNumber, activity);
		}
	}

	// 订购和退订使用计费点的第一个支付方式，计费点不存在时回调1000
	private PayWay orderPayWay(String payCode, String orderNumber) {
		// Shared by doOrder and doCancelOrder. Like pay, it stores the goods and pay way as
		// current, but it neither sets paying nor saves an order.
		Goods goods = QualatecPayConfig.getPayGood(payCode);
		if (goods == null || goods.getPayWayList().isEmpty()) {
			CallbackManager.onPayCallBack(1000, "计费点不存在", orderNumber, orderNumber, "");
			return null;
		}
		setCurPayGood(goods);
		setCurPayWay(goods.getPayWayList().get(0));
		return getCurPayWay();
	}

	public void doOrder(String payCode, String orderNumber, Activity activity) {
		PayWay payWay = orderPayWay(payCode, orderNumber);
		if (payWay == null) {
			return;
		}
		if (PayConfigUtil.OPERATOR_THIRD.equals(payWay.getOperators())) {
			channelOrder(payWay, orderNumber, activity);
		} else {
			carrierOrder(payWay, orderNumber, activity);
		}
	}

	public void doCancelOrder(String payCode, String orderNumber, Activity activity) {
		PayWay payWay = orderPayWay(payCode, orderNumber);
		if (payWay != null) {
			// Cancelling always goes to carrier billing, whatever the pay way's operator.
			carrierCancelOrder(payWay, orderNumber, activity);
		}
	}

	/**
	 * 查询订单：2 初始化失败（没有计费配置），3 无网络连接，4 查询失败（计费点不存在）
	 */
	public void doQueryOrder(String payCode, String orderNumber, Activity activity) {
		// The checks run in this order, so with no config the code is 2 even when offline.
		if (!hasPayConfig()) {
			CallbackManager.onQueryCallBack(2);
			return;
		}
		// getActiveNetworkInfo is null when there is no default network, which counts as offline.
		NetworkInfo networkInfo = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			CallbackManager.onQueryCallBack(3);
			return;
		}
		Goods goods = QualatecPayConfig.getPayGood(payCode);
		if (goods == null || goods.getPayWayList().isEmpty()) {
			CallbackManager.onQueryCallBack(4);
			return;
		}
		// As in doOrder, the first pay way decides between channel and carrier query.
		PayWay payWay = goods.getPayWayList().get(0);
		if (PayConfigUtil.OPERATOR_THIRD.equals(payWay.getOperators())) {
			channelQueryOrder(payWay, orderNumber, activity);
		} else {
			carrierQueryOrder(payWay, orderNumber, activity);
		}
	}

	/**
	 * All unfinished orders are one JSON object keyed by order number. Text that does not parse
	 * gives a fresh empty object, so earlier entries are dropped at the next store.
	 */
	private static JSONObject getOrders(Context context) {
		try {
			return new JSONObject(Tools.getData(UNFINISHED_ORDERS, context));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * 保存未完成的订单（已发起支付，还没有最终结果）
	 */
	@Override
	public void saveOrder(String orderNo, String productId, String productChannelId, Context context) {
		// Reads, changes and rewrites the whole store. A later order with the same number replaces
		// the earlier one.
		JSONObject orders = getOrders(context);
		try {
			JSONObject order = new JSONObject();
			order.put("payCode", productId);
			order.put("payWay", productChannelId);
			// A timestamp to the millisecond, which doCheckOrder uses as the map key.
			order.put("orderTime", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
			orders.put(orderNo, order);
		} catch (JSONException e) {
			LogUtils.w("saveOrder failed:" + e.getMessage());
		}
		// The store is written even if building the entry failed, so earlier orders are kept.
		Tools.storeData(UNFINISHED_ORDERS, orders.toString(), context);
	}

	@Override
	public void cleanOrder(String orderNo, Context context) {
		// Removing a number that is not there does no harm; the store is rewritten either way.
		JSONObject orders = getOrders(context);
		orders.remove(orderNo);
		Tools.storeData(UNFINISHED_ORDERS, orders.toString(), context);
	}

	/**
	 * 检查未完成的订单，按下单时间返回
	 */
	public void doCheckOrder(Activity activity, TwOfflineCallback callback) {
		JSONObject orders = getOrders(activity);
		Map<String, CheckOrderResult> map = new HashMap<String, CheckOrderResult>();
		Iterator<String> keys = orders.keys();
		while (keys.hasNext()) {
			String orderNo = keys.next();
			JSONObject order = orders.optJSONObject(orderNo);
			CheckOrderResult result = new CheckOrderResult();
			result.orderNumber = orderNo;
			result.payCode = order.optString("payCode");
			// The map is keyed by order time, so two orders saved in the same millisecond collapse
			// into one entry.
			map.put(order.optString("orderTime"), result);
		}
		// No unfinished orders gives 6001 with a null map. Otherwise the orders go through
		// checkOrder and are reported with 6000.
		if (map.isEmpty()) {
			CallbackManager.onCheckOrderCallBack(6001, null);
			return;
		}
		checkOrder(map, new CheckOrderCallback() {
			@Override
			public void onCheckOrderResult(Map<String, CheckOrderResult> checkedOrders) {
				CallbackManager.onCheckOrderCallBack(6000, checkedOrders);
			}
		});
	}

	/**
	 * 离线版本没有校验订单的服务器，订单原样返回
	 */
	@Override
	public void checkOrder(Map<String, CheckOrderResult> productCodes, CheckOrderCallback checkOrderCallback) {
		// Hands the same map straight back on the calling thread, so doCheckOrder reports 6000
		// before it returns.
		checkOrderCallback.onCheckOrderResult(productCodes);
	}

	@Override
	public void exit(Activity activity) {
		// The dialog cannot be cancelled, so only its two buttons end it: 5000 to exit, 5001 to
		// cancel. The app itself is not closed here.
		new AlertDialog.Builder(activity)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CallbackManager.onExitCallBack(5000);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CallbackManager.onExitCallBack(5001);
					}
				}).show();
	}

	private static JSONObject declare(int type, String msg) throws JSONException {
		JSONObject declare = new JSONObject();
		declare.put("type", type);
		declare.put("msg", msg);
		return declare;
	}

	/**
	 * 支付申明：type 1 是应用和提供方，type 2 是每个计费点的价格
	 */
	public String getDeclareMsg(Context context) {
		// Returns a JSON array as text. With no config it is "[]", and a JSON error keeps the
		// entries added before it. For example, goods "Gem" priced "6" gives the type 2 text
		// Gem：6元.
		JSONArray declares = new JSONArray();
		PayConfig payConfig = QualatecPayConfig.getPayConfig();
		try {
			if (payConfig != null) {
				declares.put(declare(1, "《" + payConfig.getApplicationName() + "》由"
						+ payConfig.getMerchantName() + "提供"));
				for (Goods goods : payConfig.getGoodsList()) {
					declares.put(declare(2, goods.getGoodsName() + "：" + goods.getPrice() + "元"));
				}
			}
		} catch (JSONException e) {
			LogUtils.w("getDeclareMsg failed:" + e.getMessage());
		}
		return declares.toString();
	}

	@Override
	public int getPayIconByType(Context context, String payWayId) {
		// Looks up a drawable named tw_ followed by the lower-cased pay way id, so "ABC" gives
		// tw_abc.
		return Resource.getDrawable(context, "tw_" + payWayId.toLowerCase());
	}

	// 服务器应答的JSON，没有应答或格式不对时为null
	private static JSONObject parseResponse(String response) {
		// Any exception, a null response included, gives null.
		try {
			return new JSONObject(response);
		} catch (Exception e) {
			LogUtils.w("response is not correct:" + response);
			return null;
		}
	}

	// 存储应答的结果码，没有应答时为1005
	private static int responseCode(JSONObject json) {
		// A reply with no numeric code gives -1, so only an explicit code 0 counts as success.
		return json == null ? 1005 : json.optInt("code", -1);
	}

	/** set存储：值用3DES加密后保存到服务器 */
	public static void set(final String key, final String value, final TwStorageSetCallBack callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		// Only the value is encrypted, with the same key that get uses to decrypt it.
		params.put("value", DesUtil.encrypt3des(value, DesUtil.TW_CACHE_DES));
		HttpAsyncTaskUtil.doRequest(4, params, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				int code = responseCode(parseResponse(response));
				if (code == 0) {
					// On success the caller's plain value is echoed back, not what the server
					// stored.
					callback.onSuccess(key, value);
				} else {
					callback.onError(key, code);
				}
			}
		});
	}

	/** get存储 */
	public static void get(final String key, final TwStorageGetCallBack callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		HttpAsyncTaskUtil.doRequest(5, params, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				JSONObject json = parseResponse(response);
				int code = responseCode(json);
				if (code == 0) {
					// Code 0 comes only from a parsed reply, so json is not null here.
					callback.onSuccess(key, DesUtil.decrypt3des(json.optString("value"), DesUtil.TW_CACHE_DES));
				} else {
					callback.onError(key, code);
				}
			}
		});
	}

	/** 兑换码兑换 */
	public static void redeemCode(final String redeemCode, final TwRedeemCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Needs a loaded pay config. It sends the userId kept from the last login, which is empty
		// before any login.
		params.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
		params.put("userId", userId);
		params.put("activityCode", redeemCode);
		HttpAsyncTaskUtil.doRequest(6, params, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				JSONObject json = parseResponse(response);
				if (json == null) {
					// No parsable reply gives 10061 with "Unknown". A reply without a code goes to
					// onError with -1.
					callback.onError(10061, "Unknown");
				} else if (json.optInt("code", -1) == 0) {
					callback.onSuccess(redeemCode, json.optString("product"));
				} else {
					callback.onError(json.optInt("code", -1), json.optString("msg"));
				}
			}
		});
	}
}
