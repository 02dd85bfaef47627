/*
 * Assorted helpers: fixed-format dates, seconds split into clock parts, dp to pixels, recursive
 * delete, Bitmap to PNG bytes, and strings for upload requests.
 */
package com.dravovel.xxyt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dravovel.xxyt.constant.UserInfo;
import com.dravovel.xxyt.module.play.reply.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getDate() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/** 时间的毫秒数，格式不对时为 0 */
	public static long compare_date_m(String date) {
		try {
			// A null date throws NullPointerException inside parse and is mapped to 0, like a bad
			// format.
			return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** a 比 b 晚多少秒 */
	public static long compare_date(String a, String b) {
		// An unparsable side counts as 0 ms, so the result is then the other time's whole epoch
		// seconds.
		return (compare_date_m(a) - compare_date_m(b)) / 1000;
	}

	/** 秒数转成 {时, 分, 秒}，各两位 */
	public static String[] secToTime(long time) {
		if (time < 0) {
			return null;
		}
		// Hours are not capped at 24: 3725 gives {"01","02","05"} and 360000 gives
		// {"100","00","00"}.
		return new String[] { String.format(Locale.CHINA, "%02d", time / 3600),
				String.format(Locale.CHINA, "%02d", time / 60 % 60),
				String.format(Locale.CHINA, "%02d", time % 60) };
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 删除目录及其中的文件 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Deletes depth first, and the first child that cannot be deleted stops the walk with
			// false; a plain file is just deleted.
			for (int i = 0; children != null && i < children.length; i++) {
				if (!deleteDir(new File(dir, children[i]))) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value is ignored. The bitmap is recycled only after
		// compressing, so it cannot be used afterwards.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** 当前用户是不是这个节目（id）的主播："1" 是，"0" 不是 */
	public static String getisAnchorperson(String type, String id) {
		return UserInfo.isProgramHost(id) ? "1" : "0";
	}

	/** 图片列表转成评论、话题、投票接口的 imgList：[{"url":"file://..."}]；没有图片时为 "" */
	public static String getStringByImageList(List<Image> images) {
		if (images == null || images.isEmpty()) {
			return "";
		}
		JSONArray array = new JSONArray();
		for (Image image : images) {
			JSONObject o = new JSONObject();
			try {
				o.put("url", Uri.fromFile(new File(image.path)).toString());
			} catch (JSONException e) {
				// A JSONException here is rethrown unchecked rather than returning partial JSON.
				throw new IllegalStateException(e);
			}
			array.put(o);
		}
		return array.toString();
	}

	/** 用逗号连起来 */
	public static String list2String(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			// A null element is appended as the text "null"; a null or empty list gives "".
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
