/*
 * Turns the version-check JSON into a JsonResult. The three top-level strings go into retMap, and
 * each con element is mapped to an UpdateItem with Gson.
 */
package com.dravovel.xxyt.setting;

import com.dravovel.xxyt.mode.JsonResult;
import com.dravovel.xxyt.mode.UpdateItem;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version answer: {"rt","des","about","con":[{"versionNo","downUrl","content"}]}; retMap holds rt,
 * des and about (the text of the about page).
 */
public class AboutMeParseUtil {

	/** 从不返回 null；解析不了时为空结果 */
	public static JsonResult<UpdateItem> getAboutMeData(String json) {
		JsonResult<UpdateItem> result = new JsonResult<UpdateItem>();
		try {
			JSONObject o = new JSONObject(json);
			// optString gives "" for a missing key, so once the text parses as an object, retMap
			// gets all three entries.
			result.getRetMap().put("rt", o.optString("rt"));
			result.getRetMap().put("des", o.optString("des"));
			result.getRetMap().put("about", o.optString("about"));
			JSONArray con = o.optJSONArray("con");
			Gson gson = new Gson();
			// A missing or non-array con gives an empty list. An element that fails to parse ends
			// the loop and keeps the items already added.
			for (int i = 0; con != null && i < con.length(); i++) {
				result.getList().add(gson.fromJson(con.getJSONObject(i).toString(), UpdateItem.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
