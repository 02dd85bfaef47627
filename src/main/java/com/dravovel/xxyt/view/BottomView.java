/*
 * Inflates its four buttons into itself and routes each click, by view id, to one BottomCallBack
 * method. Clicks do nothing until setCallback is called, and setFlag only shows or hides the
 * search button.
 */
package com.dravovel.xxyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dravovel.xxyt.R;

/**
 * 页面底部的按钮栏：搜索、首页、返回、分享。
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

	public interface BottomCallBack {
		void onSearchClick();

		void onHomeClick();

		void onBackClick();

		void onShareClick();
	}

	/**
	 * Null until setCallback is called, and replaced on each call.
	 */
	private BottomCallBack callback;

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true adds the layout's views as children of this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.bottom_view, this, true);
		findViewById(R.id.bottom_search).setOnClickListener(this);
		findViewById(R.id.bottom_home).setOnClickListener(this);
		findViewById(R.id.bottom_back).setOnClickListener(this);
		findViewById(R.id.bottom_share).setOnClickListener(this);
	}

	/** flag < 0：本页没有搜索，不显示搜索按钮 */
	public void setFlag(int flag) {
		// Any flag of 0 or more shows the button again, so one call can undo another.
		findViewById(R.id.bottom_search).setVisibility(flag < 0 ? View.GONE : View.VISIBLE);
	}

	public void setCallback(BottomCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.bottom_search) {
			callback.onSearchClick();
		} else if (id == R.id.bottom_home) {
			callback.onHomeClick();
		} else if (id == R.id.bottom_back) {
			callback.onBackClick();
		} else if (id == R.id.bottom_share) {
			callback.onShareClick();
		}
	}
}
