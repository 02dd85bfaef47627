/*
 * Keeps at most one ProgressDialog, and showing a new one closes the old one first. A time-out is
 * a Runnable posted on the main-thread handler. dismissDialog removes it, so closing the dialog
 * early cancels the time-out and ltt is not called.
 */
package com.dravovel.xxyt.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The one wait dialog of the app. A time-out (in ms, -1 for none) closes it and tells ltt.
 */
public class DialogUtils {

	public interface LoadingTimeOut {
		void loadTimeout();
	}

	public static LoadingTimeOut ltt;

	private static ProgressDialog waitDialog;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			if (isShowWaitDialog()) {
				dismissDialog();
				if (ltt != null) {
					// ltt is cleared before the call, so it fires once and the callback may set a
					// new one.
					LoadingTimeOut l = ltt;
					ltt = null;
					l.loadTimeout();
				}
			}
		}
	};

	public static boolean isShowWaitDialog() {
		return waitDialog != null && waitDialog.isShowing();
	}

	public static void showWaitDialog(Context context, String msg) {
		showWaitDialog(context, msg, -1L);
	}

	public static void showWaitDialog(Context context, String msg, long timeOut) {
		dismissDialog();
		waitDialog = new ProgressDialog(context);
		waitDialog.setMessage(msg);
		waitDialog.setCancelable(true);
		waitDialog.show();
		// A time-out of 0 or -1 leaves the dialog open until it is dismissed.
		if (timeOut > 0) {
			handler.postDelayed(timeout, timeOut);
		}
	}

	/** 可在任何线程调用 */
	public static void dismissDialog() {
		// Off the main thread, the whole dismissal is reposted to the main thread and the method
		// returns at once.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
				}
			});
			return;
		}
		handler.removeCallbacks(timeout);
		if (waitDialog != null) {
			try {
				waitDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window is already gone with its activity
			}
			waitDialog = null;
		}
	}
}
