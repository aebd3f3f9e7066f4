package com.qualatec.twOfflineSdk.tools;

public class StringUtils {

	/**
	 * 字符串不为null且去掉首尾空白后不为空时返回true
	 */
	public static boolean isStrValid(String str) {
		return str != null && str.trim().length() > 0;
	}
}
