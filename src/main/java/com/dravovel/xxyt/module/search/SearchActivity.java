/*
 * Search screen that, in LoadFram, inflates its layout, keeps the bottom play bar and puts a
 * SearchHotFragment in the content container; on destroy the bar cancels its receiver.
 */
package com.dravovel.xxyt.module.search;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.searchhot.SearchHotFragment;
import com.dravovel.xxyt.view.PlayButtomView;

/**
 * 搜索界面
 *
 *
 */
public class SearchActivity extends CActivity {

	private PlayButtomView buttomView ;



	@Override
	protected void InitView() {

	}


	@Override
	protected void LoadFram() {
		setContentView(R.layout.layout_search);
		buttomView=(PlayButtomView) findViewById(R.id.bottom_play);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes any fragment already in the content container, so only the search
		// fragment remains.
		transaction.replace(R.id.content, new SearchHotFragment(this)).commit();

	}

	@Override
	protected void onDestroy() {
		// The field is null if LoadFram never ran or the view was not found.
		if(null!=buttomView){
			buttomView.CancalReceiver();
			buttomView=null;
		}
		super.onDestroy();
	}
}
