/*
 * Fragment that shows only the static tab4fragment layout, inflated without a parent, with no
 * views looked up and no listeners.
 */
package com.dravovel.xxyt.main1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CFragment;

public class Tab4Fragment extends CFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab4fragment, null);
	}

}
