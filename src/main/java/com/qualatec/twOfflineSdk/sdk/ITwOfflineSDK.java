package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;

import java.util.Map;

public interface ITwOfflineSDK {

	public void init(Activity activity, String appKey);

	/**
	 * 初始化 配制 当前应用关键信息
	 * 
	 * @param application
	 */
	public void launch(Application application);

	/**
	 * 渠道登陆 打开渠道登陆界面
	 * 
	 * @param activity
	 * @return
	 */
	public UserInfo loginChannel(Activity activity);

	/**
	 * 渠道登陆 不打开渠道登陆界面
	 * 
	 * @param activity
	 * @return
	 */
	public UserInfo loginChannelWithoutUi(Activity activity);

	/**
	 * 校验订单
	 * 
	 * @param productCodes
	 * @param checkOrderCallback
	 */
	public void checkOrder(Map<String, CheckOrderResult> productCodes,
			CheckOrderCallback checkOrderCallback);

	/**
	 * 删除订单
	 * 
	 * @param orderNo
	 * @param context
	 */
	public void cleanOrder(String orderNo, Context context);

	/**
	 * 保存订单信息
	 * 
	 * @param orderNo
	 *            订单编号
	 * @param productId
	 *            产品ID
	 * @param productChannelId
	 * @param context
	 */
	public void saveOrder(String orderNo, String productId,
			String productChannelId, Context context);

	/**
	 * 进入地方计费界面
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void carrierPay(PayWay payType, String orderNo, Activity activity);

	/**
	 * 订单查询
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void carrierQueryOrder(PayWay payType, String orderNo,
			Activity activity);

	/**
	 * 退订
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void carrierCancelOrder(PayWay payType, String orderNo,
			Activity activity);

	/**
	 * 支付到对应的地方计费
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void carrierOrder(PayWay payType, String orderNo, Activity activity);

	/**
	 * 进入渠道计费界面
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void channelPay(PayWay payType, String orderNo, Activity activity);

	/**
	 * 查询渠道订单
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void channelQueryOrder(PayWay payType, String orderNo,
			Activity activity);

	/**
	 * 支付到渠道
	 * 
	 * @param payType
	 * @param orderNo
	 * @param activity
	 */
	public void channelOrder(PayWay payType, String orderNo, Activity activity);

	public void exit(Activity activity);

	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onDestroy(Activity activity);

	public void onStart(Activity activity);

	public void onStop(Activity activity);

	public void onPause(Activity activity);

	public void onRestart(Activity activity);

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode,
			Intent data);

	/**
	 * 获取支付方式的图标
	 * 
	 * @param context
	 * @param payWayId
	 * @return
	 */
	public int getPayIconByType(Context context, String payWayId);
}
