/*
 * Click listener bound to one tab index; each click passes that fixed index to the main pager's
 * tab handler.
 */
package com.bravirel.creditmanager;

import android.view.View;

class MainPagerTabListener implements View.OnClickListener {
    final MainPagerActivity activity;
    final int index;
    
    MainPagerTabListener(MainPagerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.onTabClicked(index);
    }
}
