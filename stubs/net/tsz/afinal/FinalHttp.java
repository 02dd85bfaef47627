// Stands in for afinal's HTTP client (afinal is not served by a package registry): real GET and
// POST requests on a background thread, the callback told on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler main = new Handler(Looper.getMainLooper());
	private int timeout = 15000;

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params == null ? "" : params.getParamString(), callBack);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void send(final String url, final String body, final AjaxCallBack callBack) {
		callBack.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + code);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) != -1;) {
						buf.write(b, 0, n);
					}
					in.close();
					final long total = buf.size();
					final String text = buf.toString("UTF-8");
					main.post(new Runnable() {
						@Override
						public void run() {
							// onLoading comes only once, after the whole body is read, with both
							// arguments set to the received byte count; afinal reports progress
							// while the download is still running.
							callBack.onLoading(total, total);
							callBack.onSuccess(text);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}
}
