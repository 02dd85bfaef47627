/*
 * Formats the current time by a given pattern, with a fresh formatter on each call.
 */
package com.dravovel.xxyt.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** 按 pattern 格式化的当前时间，例如 "ddMMyyyy" */
	public static String getNowDateStr(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
