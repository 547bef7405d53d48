package com.bravirel.creditmanager.fragment;

import android.support.v4.view.ViewPager;

class NewbieGuidePageListener implements ViewPager.OnPageChangeListener {
	
    final NewbieGuideFragment owner;

	NewbieGuidePageListener(NewbieGuideFragment owner) {
		this.owner = owner;
	}
	public void onPageScrolled(int position, float ratio, int offset) {

	}

	/**
	 * Null check needed because onDestroyView() clears indicator while the pager may still report pages.
	 */
	public void onPageSelected(int position) {
		if(owner.indicator != null){
			owner.indicator.setActive(position);
		}
	}

	public void onPageScrollStateChanged(int position) {

	}

}
