/*
 * Pages through a fixed array of guide drawables, creating one GuidePageFragment per position. The
 * count is the array length, so getItem is only asked for valid indexes.
 */
package com.bravirel.creditmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.R;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Package-visible so GuidePageFragment can log through it.
	 */
	static Logger log = Logger.getInstance(GuidePagerAdapter.class);

	private final static int[] pageImages = {
			R.drawable.guide_page_1,
			R.drawable.guide_page_2,
			R.drawable.guide_page_3 };

	public GuidePagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		return GuidePageFragment.newInstance(pageImages[position]);
	}

	@Override
	public int getCount() {
		return pageImages.length;
	}

}
