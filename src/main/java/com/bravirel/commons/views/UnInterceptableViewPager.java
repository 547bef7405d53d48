/*
 * A ViewPager that keeps a gesture once it starts handling it. Whenever the pager intercepts or
 * handles a touch, it asks its parents not to intercept, so an enclosing scrolling container
 * cannot take over a swipe that has begun paging.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnInterceptableViewPager extends ViewPager{

	public UnInterceptableViewPager(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = super.onInterceptTouchEvent(event);
	     // Asked only once the pager has claimed the event, so touches the pager ignores can still
	     // be taken by the parents.
	     if(result)
	         getParent().requestDisallowInterceptTouchEvent(true);
	     return result;
	} 
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// Repeated for touches the pager handles itself, so its parents do not take over the rest
		// of the gesture.
		if (result) getParent().requestDisallowInterceptTouchEvent(true);
		return result;
	}
}
