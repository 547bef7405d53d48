/*
 * Hosts the newbie guide: a ViewPager filled by GuidePagerAdapter, with a PageIndicator kept in
 * step with it. newInstance stores the starting page in arguments. onCreateView opens the pager on
 * that page, using 0 when it is absent, and marks the same page in the indicator.
 * NewbieGuidePageListener updates the indicator on each later page selection.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.views.PageIndicator;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.GuidePagerAdapter;

public class NewbieGuideFragment extends Fragment {
	
	public static NewbieGuideFragment newInstance(int position){
		Bundle args = new Bundle();
		args.putInt("NEWBIE_FRAGMENT_CURRENT_POSITION", position);
		NewbieGuideFragment f = new NewbieGuideFragment();
		f.setArguments(args);
		return f;
	}
	/**
	 * Package-visible so NewbieGuidePageListener can update it.
	 */
	PageIndicator indicator;
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view = inflater.inflate(R.layout.cm_ui_newbie_guide , container, false);  
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        indicator  = (PageIndicator) view.findViewById(R.id.indicator);
        Bundle args = getArguments();
        int current =0;
        if(args  != null){
        	 current  = args.getInt("NEWBIE_FRAGMENT_CURRENT_POSITION", 0);	
        }
        // The indicator must be set by hand for the start page, because the page listener is
        // attached only after setCurrentItem, so that jump reports no selection.
        indicator .setActive(current);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);
        // false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(current, false);
        // The listener reaches the indicator through this fragment, so clearing indicator in onDestroyView()
        // makes later page events skip it.
        pager.setOnPageChangeListener(new NewbieGuidePageListener(this));
        return view;  
    }


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		indicator  = null;
	}
}
