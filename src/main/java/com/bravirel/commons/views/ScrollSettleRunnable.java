/*
 * Reports the settled scroll position back to the scroll view; it is posted to the scroll view's
 * handler, so it runs on that handler's thread.
 */
package com.bravirel.commons.views;

class ScrollSettleRunnable implements Runnable {
	final ScrollSettleThread checker;

	ScrollSettleRunnable(ScrollSettleThread scrollSettleThread) {
		this.checker = scrollSettleThread;
	}

	@Override
	public void run() {
		checker.scrollView.onScrollFinished(checker.scrollView.scrollTarget);

	}
}
