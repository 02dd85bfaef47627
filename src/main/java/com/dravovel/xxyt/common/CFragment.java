package com.dravovel.xxyt.common;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base page; subclasses that build their views in one place override LoadFram(View).
 */
public abstract class CFragment extends Fragment {

	protected void LoadFram(View view) {
	}

	public void onClick() {
	}
}
