/*
 * Two static string checks: one for a non-blank value, and one for whole-token membership in a
 * list split on runs of non-word characters.
 */
package com.qualatec.twOfflineSdk.tools;

import java.util.Arrays;

public class StringUtils {

	/**
	 * 字符串不为null且去掉首尾空白后不为空时返回true
	 */
	public static boolean isStrValid(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 列表（以非字母数字字符分隔，如逗号）中有与item完全相同的一项时返回true
	 */
	public static boolean isInList(String list, String item) {
		return Arrays.asList(list.split("\\W+")).contains(item);
	}
}
