package com.dravovel.xxyt.mynews;

import com.dravovel.xxyt.mode.JsonResult;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message list answer: {"rt","des","count","con":[message,...]}; count is the number of all
 * messages of that kind (retMap "count").
 */
public class MyNewsParseDataUtil {

	/** 从不返回 null；解析不了时为空结果 */
	public static JsonResult<MyNewsItem> parseNewsData(String json) {
		JsonResult<MyNewsItem> result = new JsonResult<MyNewsItem>();
		try {
			JSONObject o = new JSONObject(json);
			result.getRetMap().put("rt", o.optString("rt"));
			result.getRetMap().put("des", o.optString("des"));
			result.getRetMap().put("count", o.optString("count"));
			JSONArray con = o.optJSONArray("con");
			Gson gson = new Gson();
			for (int i = 0; con != null && i < con.length(); i++) {
				result.getList().add(gson.fromJson(con.getJSONObject(i).toString(), MyNewsItem.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
