/*
 * Downloads an update on a background thread. A URL starting with "/" is made absolute against the
 * server base, and the bytes are streamed into a .part file beside the target. That file is
 * renamed to the final apk name after the copy ends. The result toast is posted to the main looper
 * because the worker thread has no Looper of its own.
 */
package com.dravovel.xxyt.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app into Downloads/<APP_NAME><versionNo>.apk, where the main screen
 * looks for it to offer the install.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 在后台下载；下完（或失败）时提示 */
	public void startDownload(Context context, String url, final String versionNo) {
		// The thread and the toasts hold the application context rather than the caller's.
		final Context app = context.getApplicationContext();
		// For example, "/apk/a.apk" becomes BaseAddr + "/apk/a.apk", while a full URL is used as
		// given.
		final String from = url.startsWith("/") ? HttpClentLinkNet.BaseAddr + url : url;
		final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				Constants.APP_NAME + versionNo + ".apk");
		final Handler main = new Handler(Looper.getMainLooper());
		Toast.makeText(app, "开始下载新版本", Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				// Writing to a .part name means the final name appears only after the whole file
				// has been written.
				File part = new File(apk.getPath() + ".part");
				try {
					apk.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(from).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) != -1;) {
						out.write(b, 0, n);
					}
					out.close();
					in.close();
					// ok becomes true only when the stream was copied to the end and the rename
					// succeeded.
					ok = part.renameTo(apk);
				} catch (Exception e) {
					// Any error while connecting, reading or writing deletes the partial file.
					part.delete();
				}
				// Copied into a final local so the posted Runnable can read it.
				final boolean done = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(app, done ? "新版本下载完成" : "新版本下载失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
