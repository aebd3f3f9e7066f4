/*
 * Reads the SIM through the system TelephonyManager and turns its identifiers into two-digit
 * codes. The province code comes from the ICCID, and the operator code comes from either the IMSI
 * or the SIM operator string. Instance methods use the manager fetched once in the constructor;
 * the static methods fetch a new one from the given Context on each call. Each reader catches
 * exceptions and falls back to null, false or AREA.UNKNOWN's code. Both operator paths share the
 * one prefix table in toOperatorCode.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息解析：省份（来自ICCID）、运营商（来自IMSI或MCC+MNC）
 */
public class SimUtils {
	private TelephonyManager telephonyManager;

	public SimUtils(Context context) {
		telephonyManager = getTelephonyManager(context);
	}

	/**
	 * 省份编码：ICCID以8986开头时取第9、10位（下标8-9），匹配不到返回AREA.UNKNOWN的编码
	 */
	public String getArea() {
		String iccid = getIccid();
		// Only ICCIDs that begin with 8986 and have at least ten characters are parsed. For
		// example, 89860012190000000001 gives substring(8, 10) = "19", which matches an AREA entry
		// and is returned as is.
		if (iccid != null && iccid.startsWith("8986") && iccid.length() >= 10) {
			String code = iccid.substring(8, 10);
			for (AREA area : AREA.values()) {
				if (area.getCode().equals(code)) {
					return code;
				}
			}
		}
		// A null ICCID, another prefix, a value shorter than ten characters, or a code with no
		// AREA entry (such as "32") all end here.
		return AREA.UNKNOWN.getCode();
	}

	/**
	 * 根据IMSI前缀返回运营商编码，未知时返回null
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getOperator() {
		try {
			// A thrown exception, such as a SecurityException from getSubscriberId, yields null,
			// the same result as an unmapped prefix.
			return toOperatorCode(telephonyManager.getSubscriberId());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * SIM卡ICCID，取不到时返回null
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getIccid() {
		try {
			return telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据SIM卡MCC+MNC返回运营商编码，未知时返回null
	 */
	public static String getOperatorCode(Context context) {
		try {
			// getSimOperator returns only the MCC+MNC string, such as "46000", so the same
			// five-character prefixes match it exactly.
			return toOperatorCode(getTelephonyManager(context).getSimOperator());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * SIM卡是否就绪
	 */
	public static boolean getSimState(Context context) {
		try {
			return getTelephonyManager(context).getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			return false;
		}
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String toOperatorCode(String code) {
		if (code == null) {
			return null;
		}
		// Matching is by prefix, so a full IMSI and a bare operator string both work. For example,
		// 460011234567890 starts with 46001 and yields "02".
		if (code.startsWith("46000") || code.startsWith("46002") || code.startsWith("46007")) {
			return OPERATOR.CHINAMOBILE.getCode();
		} else if (code.startsWith("46001") || code.startsWith("46006")) {
			return OPERATOR.CHINAUNICOM.getCode();
		} else if (code.startsWith("46003") || code.startsWith("46005") || code.startsWith("46011")) {
			return OPERATOR.CHINATELECOM.getCode();
		}
		// Any other prefix, such as 310260000000000, maps to nothing.
		return null;
	}

	// 运营商编码
	public enum OPERATOR {
		CHINAMOBILE("01"), CHINAUNICOM("02"), CHINATELECOM("03");
		private final String code;

		private OPERATOR(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	// 省份编码（中国移动ICCID编号）
	public enum AREA {
		/**
		 * "00" is getArea's fallback, but getArea returns the matched code itself, so an ICCID
		 * with 00 at indices 8 and 9 also yields "00".
		 */
		UNKNOWN("00"),
		BEIJING("01"),
		TIANJIN("02"),
		HEBEI("03"),
		SHANXI("04"),
		NEIMENGGU("05"),
		LIAONING("06"),
		JILIN("07"),
		HEILONGJIANG("08"),
		SHANGHAI("09"),
		JIANGSU("10"),
		ZHEJIANG("11"),
		ANHUI("12"),
		FUJIAN("13"),
		JIANGXI("14"),
		SHANDONG("15"),
		HENAN("16"),
		HUBEI("17"),
		HUNAN("18"),
		GUANGDONG("19"),
		GUANGXI("20"),
		HAINAN("21"),
		SICHUAN("22"),
		GUIZHOU("23"),
		YUNNAN("24"),
		XIZANG("25"),
		SHAANXI("26"),
		GANSU("27"),
		QINGHAI("28"),
		NINGXIA("29"),
		XINJIANG("30"),
		CHONGQING("31");
		private final String code;

		private AREA(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
