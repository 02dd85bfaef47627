package com.dravovel.xxyt.view.flow;

import android.view.View;

/**
 * The flow view's switch notice, which {@link FlowIndicator} receives.
 */
public class ViewFlow {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
