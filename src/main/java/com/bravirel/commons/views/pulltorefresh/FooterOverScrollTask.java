package com.bravirel.commons.views.pulltorefresh;

import android.support.v4.view.ak;

class FooterOverScrollTask implements Runnable{
	
	final PullToRefreshView view;
	
	final int overScrollMode;
	
	FooterOverScrollTask(PullToRefreshView view,int overScrollMode){
		this.view=view;
		this.overScrollMode=overScrollMode;
	}
	
	@Override
	public void run() {
		// Runs later via post, giving the same value to the container, its footer and its list.
		ak.a(view,overScrollMode,null);
		ak.a(view.footerView,overScrollMode,null);
		ak.a(view.listView,overScrollMode,null);		
	}
}
