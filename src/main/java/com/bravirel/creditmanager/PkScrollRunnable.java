/*
 * Runnable that selects a month near the end of the PK month list and shows that month's value in
 * the subtitle.
 */
package com.bravirel.creditmanager;

class PkScrollRunnable implements Runnable {
    final PKActivity activity;

    PkScrollRunnable(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // scroll to latest date;
        int cur = Math.max(0, activity.monthAdapter.getCount() - 2);
        // cur is the count minus 2, floored at 0. With 12 months it selects index 10, the second
        // to last; with one month it selects 0.
        activity.monthScroller.setSelection(cur);
        activity.subtitleText
                .setText(Integer.toString((Integer) activity.monthAdapter
                        .getItem(cur)));
    }
}
