/*
 * Loads images into views through the YPic loader, downloads a Bitmap directly over HTTP, and
 * rescales a Bitmap to a fixed size.
 */
package com.dravovel.xxyt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.solvitor.sdk.pic.YPic;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

	public static void setImageView(String url, ImageView imageView) {
		// An empty or null URL leaves the view as it is.
		if (StringUtils.isNotEmpty(url)) {
			YPic.with(imageView.getContext()).into(imageView).load(url);
		}
	}

	public static void setRoundImageView(String url, ImageView imageView) {
		if (StringUtils.isNotEmpty(url)) {
			YPic.with(imageView.getContext()).into(imageView).shape(YPic.Shape.CIRCLE).load(url);
		}
	}

	/** 在后台线程调用：下载图片，失败时为 null */
	public static Bitmap getBitmapByUrl(String url) {
		try {
			// Any failure, including a bad URL or an unreadable response, returns null;
			// decodeStream also returns null for data it cannot decode.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Scales each axis on its own, so the aspect ratio is not kept: 200x100 to 50x50 scales by
		// 0.25 and 0.5.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
