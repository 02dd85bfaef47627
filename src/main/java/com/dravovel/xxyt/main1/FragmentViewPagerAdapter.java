package com.dravovel.xxyt.main1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of a ViewPager are fragments that stay added once made: a page that leaves only takes
 * its view out of the pager. Sets itself as the pager's adapter and follows its page changes.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);
	}

	private final List<Fragment> fragments;
	private final FragmentManager fragmentManager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
		// add, not set: the host keeps its own listener through setOnPageChangeListener
		viewPager.addOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((Fragment) object).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName() + position)
					.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
