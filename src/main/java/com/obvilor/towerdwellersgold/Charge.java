package com.obvilor.towerdwellersgold;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;
import java.util.Map;

/** The game's pay points and their SDK pay codes. */
public class Charge {
	private static final Map<String, String> payCodes = new HashMap<String, String>();
	static {
		payCodes.put("1", "40020406");
		payCodes.put("2", "40020407");
		payCodes.put("3", "40020408");
	}

	/** "" for an unknown pay point (the SDK then answers 1000). */
	public static String getPayCode(String payPointId) {
		String payCode = payCodes.get(payPointId);
		return payCode == null ? "" : payCode;
	}

	/** Reports the charge request that TDGAVirtualCurrency.onChargeSuccess(orderNumber) completes. */
	public static void saveUserMoneyBehaviorRequest(String orderNumber, String payPointId) {
		Goods goods = TwOfflineSDK.getGoodsById(getPayCode(payPointId));
		if (goods != null) {
			double price = 0;
			try {
				price = Double.parseDouble(goods.getPrice());
			} catch (Exception e) {
				e.printStackTrace();
			}
			TDGAVirtualCurrency.onChargeRequest(orderNumber, goods.getGoodsName(), price, "CNY", 0, "TwOfflineSDK");
		}
	}
}
