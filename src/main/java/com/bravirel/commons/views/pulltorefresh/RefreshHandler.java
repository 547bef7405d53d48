/*
 * Applies ScrollAnimationThread steps on the thread that created it: what 1 sets the header
 * padding and what 2 the footer padding from arg1. A final step (arg2 1) landing on padding 0
 * starts the non-animated second refresh phase.
 */
package com.bravirel.commons.views.pulltorefresh;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final PullToRefreshView pullView;
	
	RefreshHandler(PullToRefreshView pullView) {
        super();
        this.pullView=pullView;
    }

    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
    	case 1: // header scroll step
    		pullView.setHeaderTopPadding(msg.arg1);
    		if(msg.arg2==1&&msg.arg1==0){
    			pullView.refreshHeader(false);
    		}
    		
    		break;
        case 2: // footer scroll step
        	pullView.setFooterBottomPadding(msg.arg1);
        	if(msg.arg2==1&&msg.arg1==0){
    			pullView.refreshFooter(false);
    		}
        	
			break;
		default:
			break;
		}
        
    }
}
