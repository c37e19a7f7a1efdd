package com.fenvarex.obd.abslistener;

import android.support.v4.view.ViewPager;

/**
 * Page listener for callers that only care which page is selected.
 */
public abstract class AbsPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Scroll progress and scroll state are ignored, so subclasses only implement onPageSelected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
