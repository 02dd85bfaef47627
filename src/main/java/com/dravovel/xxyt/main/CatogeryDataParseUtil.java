/*
 * Parses three server replies with org.json and Gson, and compares dotted version strings for the
 * update check. org.json errors do not reach the caller: getMainSettingData returns whatever was
 * read before the error, addUserSubscribe returns false and getCatogeryData returns null.
 */
package com.dravovel.xxyt.main;

import android.content.pm.PackageManager;

import com.dravovel.xxyt.CntCenteApp;
import com.dravovel.xxyt.main1.SettingItem;
import com.dravovel.xxyt.mode.CatogeryItem;
import com.dravovel.xxyt.mode.JsonResult;
import com.dravovel.xxyt.mode.MainAD;
import com.dravovel.xxyt.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers for the boards, the partner page and the version check.
 */
public class CatogeryDataParseUtil {

	/**
	 * newVersion 比 curVersion 新时为 true（按点分的数字逐段比）。curVersion 为空时取已安装的版本：
	 * 由启动器直接打开主页时没有 "version"。
	 */
	public static boolean isUpdate(String curVersion, String newVersion) {
		if (StringUtils.isEmpty(newVersion)) {
			return false;
		}
		if (StringUtils.isEmpty(curVersion)) {
			try {
				CntCenteApp app = CntCenteApp.getInstance();
				curVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// With no installed version found, any newVersion with a non-zero segment counts
				// as newer.
				curVersion = "0";
			}
		}
		// For example "1.2" against "1.10": the second segments compare as 2 and 10, so 1.10 is
		// newer, unlike a text compare.
		String[] cur = curVersion.split("\\.");
		String[] now = newVersion.split("\\.");
		for (int i = 0; i < Math.max(cur.length, now.length); i++) {
			// Missing segments count as 0, so "1.2" and "1.2.0" are equal and give false.
			int c = i < cur.length ? toInt(cur[i]) : 0;
			int n = i < now.length ? toInt(now[i]) : 0;
			if (n != c) {
				return n > c;
			}
		}
		// Equal versions are not an update.
		return false;
	}

	private static int toInt(String s) {
		try {
			// Non-numeric segments such as "3-beta" count as 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 板块列表：{"rt","con":[板块,...],"selectIds":[已选的 id,...]}；从不返回 null */
	public static JsonResult<SettingItem> getMainSettingData(String json) {
		JsonResult<SettingItem> result = new JsonResult<SettingItem>();
		try {
			JSONObject o = new JSONObject(json);
			result.getRetMap().put("rt", o.optString("rt"));
			Gson gson = new Gson();
			JSONArray con = o.optJSONArray("con");
			// A missing "con" or "selectIds" leaves that list empty.
			for (int i = 0; con != null && i < con.length(); i++) {
				result.getList().add(gson.fromJson(con.getJSONObject(i).toString(), SettingItem.class));
			}
			JSONArray ids = o.optJSONArray("selectIds");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				result.getIntList().add(ids.getInt(i));
			}
		} catch (JSONException e) {
			// A JSON error part way keeps the items parsed before it.
			e.printStackTrace();
		}
		return result;
	}

	/** 保存板块的回答 rt 为 "1" 时成功 */
	public static boolean addUserSubscribe(String json) {
		try {
			return "1".equals(new JSONObject(json).optString("rt"));
		} catch (JSONException e) {
			return false;
		}
	}

	/** 合作伙伴页：{"rt","adList":[广告,...],"con":[合作伙伴,...]}；回答不对时为 null */
	public static JsonResult<CatogeryItem> getCatogeryData(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// Any rt other than "1" gives null, the same as a parse error.
			if (!"1".equals(o.optString("rt"))) {
				return null;
			}
			JsonResult<CatogeryItem> result = new JsonResult<CatogeryItem>();
			Gson gson = new Gson();
			JSONArray ads = o.optJSONArray("adList");
			for (int i = 0; ads != null && i < ads.length(); i++) {
				result.getMainAdList().add(gson.fromJson(ads.getJSONObject(i).toString(), MainAD.class));
			}
			JSONArray con = o.optJSONArray("con");
			for (int i = 0; con != null && i < con.length(); i++) {
				result.getList().add(gson.fromJson(con.getJSONObject(i).toString(), CatogeryItem.class));
			}
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
