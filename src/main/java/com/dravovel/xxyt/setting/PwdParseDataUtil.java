/*
 * Reads rt and des from a server answer into a map. Text that is not JSON, or that lacks rt, gives
 * an empty map; a missing des becomes "".
 */
package com.dravovel.xxyt.setting;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 解析设备密码相关请求的返回：rt、des；解析出错时为空表。
 */
public class PwdParseDataUtil {

	public static HashMap<String, String> paraseActivationResult(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject o = new JSONObject(json);
			map.put("rt", o.getString("rt"));
			map.put("des", o.optString("des"));
		} catch (Exception e) {
			map.clear();
		}
		return map;
	}
}
