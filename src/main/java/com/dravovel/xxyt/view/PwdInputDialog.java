/*
 * Speaker password prompt, built as a Dialog without a title; mode sets its texts. 1002 asks for
 * the last six MAC characters and hides the forget link; any other mode asks for the password.
 * Confirm passes the trimmed input to the OnDialogClickListener. Button taps never close the
 * dialog themselves: setCallBackInfo clears the field for another try, and myDismiss closes it.
 */
package com.dravovel.xxyt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovel.xxyt.R;

/**
 * 音箱密码输入框。1003：输入密码（可点"忘记密码"）；1002：忘记密码时输入设备 MAC 地址后 6 位。
 */
public class PwdInputDialog extends Dialog implements View.OnClickListener {

	public interface OnDialogClickListener {
		void onClickConfirmListener(String retInfo);

		void forgetPwdClick();

		void onClickCancel();
	}

	private final int mode;
	private final EditText edit;
	private final TextView info;
	private OnDialogClickListener listener;

	public PwdInputDialog(Context context, int mode) {
		super(context);
		this.mode = mode;
		// Must come before setContentView, because window features cannot be requested once
		// content has been added; doing so throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pwd_input_dialog);
		edit = (EditText) findViewById(R.id.pwd_dialog_edit);
		info = (TextView) findViewById(R.id.pwd_dialog_info);
		TextView title = (TextView) findViewById(R.id.pwd_dialog_title);
		TextView forget = (TextView) findViewById(R.id.pwd_dialog_forget);
		if (mode == 1002) {
			title.setText("忘记密码");
			info.setText("请输入设备 MAC 地址的后 6 位，以重置密码");
			forget.setVisibility(View.GONE);
		} else {
			title.setText("设备密码");
			info.setText("请输入设备密码");
		}
		// The forget link gets a listener in mode 1002 too, but there it is hidden and cannot be
		// tapped.
		forget.setOnClickListener(this);
		findViewById(R.id.pwd_dialog_confirm).setOnClickListener(this);
		findViewById(R.id.pwd_dialog_cancel).setOnClickListener(this);
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	/** 校验未通过：清空输入，提示重输 */
	public void setCallBackInfo(int mode) {
		edit.setText("");
		// Uses its own mode argument, not the field, so the caller picks which error text is
		// shown.
		info.setText(mode == 1002 ? "输入错误，请重新输入 MAC 地址后 6 位" : "密码错误，请重新输入");
		info.setTextColor(getContext().getResources().getColor(R.color.single_select));
	}

	public void myDismiss() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// With no listener set, every button tap, cancel included, is ignored.
		if (listener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.pwd_dialog_confirm) {
			// Spaces around the input are trimmed off; an empty field passes an empty string.
			listener.onClickConfirmListener(edit.getText().toString().trim());
		} else if (id == R.id.pwd_dialog_cancel) {
			listener.onClickCancel();
		} else if (id == R.id.pwd_dialog_forget) {
			listener.forgetPwdClick();
		}
	}
}
