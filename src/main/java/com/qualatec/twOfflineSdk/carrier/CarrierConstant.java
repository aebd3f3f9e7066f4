package com.qualatec.twOfflineSdk.carrier;

/**
 * 运营商计费适配类的完整类名，BaseProxy通过反射加载，未集成时加载失败并跳过
 */
public class CarrierConstant {
	/** 中国移动MM */
	public static final String MOBILE_MARKET = "com.qualatec.twOfflineSdk.carrier.mm.MMService";
	/** 中国移动游戏基地 */
	public static final String GAMEHALL = "com.qualatec.twOfflineSdk.carrier.cm.CMService";
	/** 中国电信爱游戏 */
	public static final String EGAME = "com.qualatec.twOfflineSdk.carrier.egame.EgameService";
	/** 中国联通 */
	public static final String UNICOM = "com.qualatec.twOfflineSdk.carrier.unicom.UnicomService";
}
