package com.bravirel.commons.views.pulltorefresh;

import android.support.v4.view.ak;

class HeaderOverScrollTask implements Runnable{
	
	final PullToRefreshView view;
	
	final int overScrollMode;
	
	HeaderOverScrollTask(PullToRefreshView view,int overScrollMode){
		this.view=view;
		this.overScrollMode=overScrollMode;
	}
	
	@Override
	public void run() {
		// Runs later via post, giving the same value to the container, its header and its list.
		ak.a(view,overScrollMode,null);
		ak.a(view.headerView,overScrollMode,null);
		ak.a(view.listView,overScrollMode,null);		
	}
}
