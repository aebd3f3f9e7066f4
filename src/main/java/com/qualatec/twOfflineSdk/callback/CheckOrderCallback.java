package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;

import java.util.Map;

/**
 * 校验订单回调
 */
public interface CheckOrderCallback {
	/**
	 * @param orders 校验后的订单，key为订单时间
	 */
	void onCheckOrderResult(Map<String, CheckOrderResult> orders);
}
