/*
 * String checks that accept null; nothing here trims, so " " counts as not empty.
 */
package com.dravovel.xxyt.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** str 中是否含有 sub */
	public static boolean isHave(String str, String sub) {
		// An empty sub matches any non-empty str.
		return isNotEmpty(str) && sub != null && str.contains(sub);
	}
}
