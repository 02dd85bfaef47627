package com.dravovel.xxyt.view.flow;

/**
 * Indicator used for {@link ViewFlow}.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	/**
	 * Bind the indicator to a ViewFlow.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * <p>
	 * Set the current scroll position of the ViewFlow.
	 * </p>
	 * 
	 * @param h
	 *            Current horizontal scroll origin.
	 * @param v
	 *            Current vertical scroll origin.
	 * @param oldh
	 *            Previous horizontal scroll origin.
	 * @param oldv
	 *            Previous vertical scroll origin.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
