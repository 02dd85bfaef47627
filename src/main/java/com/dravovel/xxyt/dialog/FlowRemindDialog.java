/*
 * Builds the mobile-data reminder from one layout, switching the message, button text, cancel
 * button and cancelability on mode. Both buttons share one click handler that reports which was
 * pressed and then closes the dialog.
 */
package com.dravovel.xxyt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xxyt.R;

/**
 * 用移动网络播放前的流量提醒。mode 1：只提示（一个“知道了”按钮）；mode 0：询问是否继续播放，
 * 结果经 SetFlowRemindDialogListener.SetClick 告诉调用者。
 */
public class FlowRemindDialog extends Dialog implements View.OnClickListener {

	public interface SetFlowRemindDialogListener {
		void SetClick(boolean isOk);
	}

	private SetFlowRemindDialogListener listener;

	public FlowRemindDialog(Context context, int themeResId, int mode) {
		super(context, themeResId);
		setContentView(R.layout.play_flow_remind_dialog);
		TextView ok = (TextView) findViewById(R.id.flow_remind_ok);
		((TextView) findViewById(R.id.flow_remind_msg)).setText(mode == 1 ? R.string.play_flow_notice : R.string.play_flow_confirm);
		ok.setText(mode == 1 ? R.string.play_flow_know : R.string.play_flow_ok);
		findViewById(R.id.flow_remind_cancel).setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
		ok.setOnClickListener(this);
		findViewById(R.id.flow_remind_cancel).setOnClickListener(this);
		// Only the notice mode can be closed with the back key, since mode 0 waits for an answer.
		setCancelable(mode == 1);
	}

	public void setDialogListener(SetFlowRemindDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// true for the ok button and false for cancel; in mode 1 only ok is visible, so the
			// answer there is always true.
			listener.SetClick(v.getId() == R.id.flow_remind_ok);
		}
		// Dismisses even when no listener is set.
		dismiss();
	}
}
