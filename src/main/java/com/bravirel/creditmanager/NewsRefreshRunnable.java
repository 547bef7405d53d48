/*
 * Runnable whose only step is calling initGestureDetector on the news activity.
 */
package com.bravirel.creditmanager;

class NewsRefreshRunnable implements Runnable {
    final NewsActivity activity;

    NewsRefreshRunnable(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initGestureDetector();
    }
}
