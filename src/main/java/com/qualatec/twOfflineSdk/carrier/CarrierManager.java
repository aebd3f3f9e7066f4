/*
 * Maps carrier pay types to their text codes and back.
 */
package com.qualatec.twOfflineSdk.carrier;

public class CarrierManager {

	// 运营商支付类型
	public enum CarrierType {
		/* CM-中国移动 CU-中国联通 CT-中国电信 MM-中国移动MM */
		CM("CMCC"), CU("CUCC"), CT("CTCC"), MM("MM");
		private final String text;

		private CarrierType(String text) {
			this.text = text;
		}

		/**
		 * The match is exact and case-sensitive: "CMCC" gives CM, while "cmcc" or null gives null.
		 */
		public static CarrierType getEnum(String text) {
			if (text != null) {
				for (CarrierType type : CarrierType.values()) {

					if (type.toString().equals(text)) {
						return type;
					}
				}
				return null;
			}
			return null;
		}

		public String toString() {
			return text;
		}
	}
}
