/*
 * Index listener that keeps the subtitle in step with the month scroller. On each change it shows
 * the adapter item at that position and cancels the countdown.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.views.IndexListener;

class PkPositionListener implements IndexListener {
    final PKActivity activity;

    PkPositionListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int position) {
        // The adapter item is cast to Integer, so an item of any other type throws
        // ClassCastException.
        activity.subtitleText.setText(Integer
                .toString((Integer) activity.monthAdapter
                        .getItem(position)));
        activity.cancelCountdown();
        activity.log.debug("onPositionChanged:" + position);
    }
}
