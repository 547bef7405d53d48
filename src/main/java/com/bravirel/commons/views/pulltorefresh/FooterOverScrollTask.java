package com.bravirel.commons.views.pulltorefresh;

import android.support.v4.view.ViewCompat;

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
		ViewCompat.setLayerType(view,overScrollMode,null);
		ViewCompat.setLayerType(view.footerView,overScrollMode,null);
		ViewCompat.setLayerType(view.listView,overScrollMode,null);		
	}
}
