/*
 * Title bar for settings pages that sends two taps to a SetCallBack: the back view calls
 * onBackClick, and the right-hand text calls onRefresh. setBackTitle is a shortcut that hides the
 * right text and makes back finish the given Activity.
 */
package com.dravovel.xxyt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xxyt.R;

/**
 * 设置类页面的标题栏：返回、标题、右边的按钮（onRefresh）。
 */
public class SettingTopView extends LinearLayout implements View.OnClickListener {

	public interface SetCallBack {
		void onRefresh();

		void onBackClick();
	}

	private final TextView title;
	private final TextView refresh;
	private SetCallBack callBack;

	/**
	 * Only the inflation constructor is defined, so the bar can only be built from a layout, not
	 * with new SettingTopView(context).
	 */
	public SettingTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.setting_top_view, this, true);
		title = (TextView) findViewById(R.id.setting_top_title);
		refresh = (TextView) findViewById(R.id.setting_top_refresh);
		refresh.setOnClickListener(this);
		findViewById(R.id.setting_top_back).setOnClickListener(this);
	}

	public void setTitleStr(String str) {
		title.setText(str);
	}

	/** -1 时不显示右边的按钮 */
	public void setRefreshFlag(int flag) {
		refresh.setVisibility(flag == -1 ? View.GONE : View.VISIBLE);
	}

	/** 板块选择页：tag "0"（初次选择）为"跳过"，否则为"取消" */
	public void setRefresh(String tag) {
		// Also makes the text visible again, undoing an earlier setRefreshFlag(-1).
		refresh.setText("0".equals(tag) ? "跳过" : "取消");
		refresh.setVisibility(View.VISIBLE);
	}

	public void setCallBack(SetCallBack callBack) {
		this.callBack = callBack;
	}

	/** 只有标题和返回（关闭该页）的标题栏 */
	public void setBackTitle(final Activity activity, String title) {
		setTitleStr(title);
		setRefreshFlag(-1);
		setCallBack(new SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				activity.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps that come before setCallBack are ignored.
		if (callBack == null) {
			return;
		}
		if (v.getId() == R.id.setting_top_back) {
			callBack.onBackClick();
		} else {
			callBack.onRefresh();
		}
	}
}
