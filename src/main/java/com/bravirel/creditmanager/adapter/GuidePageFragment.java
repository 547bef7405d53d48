/*
 * Shows one full-page guide picture. newInstance stores the drawable id in the arguments, and
 * onCreateView builds a FrameLayout with that image centered in it. Taps on the picture are
 * absorbed by GuideImageClickListener, while taps elsewhere on the page go to
 * GuideLayoutClickListener.
 */
package com.bravirel.creditmanager.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GuidePageFragment extends Fragment {

	public static GuidePageFragment newInstance(int image) {
		Bundle args = new Bundle();
		// Kept in the arguments Bundle so the framework restores it when the fragment is
		// recreated.
		args.putInt("SIMPLE_RES", image);
		GuidePageFragment fragment = new GuidePageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		
		Bundle args = getArguments();
		// Without arguments, the resource id is 0.
		int pictureResource = (args != null) ? args.getInt("SIMPLE_RES") : 0;
		ImageView picView = new ImageView(getActivity());
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layout.setLayoutParams(params);

		FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		picParams.gravity = Gravity.CENTER;
		layout.addView(picView, picParams);

		// CENTER_INSIDE with adjustViewBounds scales a large picture down to fit while keeping its
		// aspect ratio, and never enlarges a small one.
		picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		picView.setImageResource(pictureResource);
		picView.setAdjustViewBounds(true);
		
		picView.setOnClickListener(new GuideImageClickListener(this));
		layout.setOnClickListener(new GuideLayoutClickListener(this));
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Logs through GuidePagerAdapter's shared static logger.
		GuidePagerAdapter.log.debug("onDestory");
	}
}
