/*
 * Wraps Android toasts and alert dialogs so each kind of message takes one call. Dialog results
 * come back through ICallBack or ICheckedCallBack from the buttons' click listeners, which run on
 * the UI thread after show() has returned.
 */
package com.dravovel.xxyt.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * The app's small dialogs and messages.
 */
public class DialogShow {

	/**
	 * Reports which button closed the new-version dialog. The positive button always passes
	 * bChecked as false, so only the "稍后" button carries the checkbox state.
	 */
	public interface ICheckedCallBack {
		/** bSucceed: 确定; bChecked: 选了"忽略此版本" */
		void OnCheckedCallBackDispath(boolean bSucceed, boolean bChecked);
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 只有一个"确定"按钮的提示框 */
	public static void showTipDialog(Context context, String title, String msg, final ICallBack callBack) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null callback is allowed; the tap still closes the dialog, because
						// AlertDialog buttons dismiss it on their own.
						if (callBack != null) {
							callBack.OnCallBackDispath(true, null);
						}
					}
				}).show();
	}

	/**
	 * 新版本提示：isDownload 为下载，否则为安装；canIgnore 时可选"忽略此版本"
	 */
	public static void showNewVersionDialog(Context context, boolean isDownload, boolean canIgnore, String version,
			final ICheckedCallBack callBack) {
		// Created even when canIgnore is false, because the "稍后" listener reads it. When it is not
		// attached it stays unchecked, so the callback gets false.
		final CheckBox ignore = new CheckBox(context);
		ignore.setText("忽略此版本");
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本 " + version)
				.setMessage(isDownload ? "是否下载新版本？" : "新版本已下载，是否安装？")
				.setPositiveButton(isDownload ? "立即下载" : "立即安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.OnCheckedCallBackDispath(true, false);
					}
				}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.OnCheckedCallBackDispath(false, ignore.isChecked());
					}
				});
		if (canIgnore) {
			builder.setView(ignore);
		}
		builder.show();
	}
}
