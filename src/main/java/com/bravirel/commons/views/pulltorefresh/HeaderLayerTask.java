/*
 * Sets the layer type given at construction on the pull-to-refresh view, then on its header view
 * and its list view, when run; each call passes no paint.
 */
package com.bravirel.commons.views.pulltorefresh;

import android.support.v4.view.ViewCompat;

class HeaderLayerTask implements Runnable{
	
	final PullToRefreshView view;
	
	final int layerType;
	
	HeaderLayerTask(PullToRefreshView view,int layerType){
		this.view=view;
		this.layerType=layerType;
	}
	
	@Override
	public void run() {
		ViewCompat.setLayerType(view,layerType,null);
		ViewCompat.setLayerType(view.headerView,layerType,null);
		ViewCompat.setLayerType(view.listView,layerType,null);		
	}
}
