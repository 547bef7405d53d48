/*
 * Polls the scroll view's horizontal offset every 80 ms until two readings in a row are equal. It
 * then posts ScrollSettleRunnable and exits.
 */
package com.bravirel.commons.views;

class ScrollSettleThread extends Thread {
	final HorizontalSelectableScrollView scrollView;

	ScrollSettleThread(HorizontalSelectableScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.log.debug("check in");
		try {
			// The first reading before any sleep: with readings 300, 320, 320 the position settles
			// after two sleeps with scrollTarget 320.
			scrollView.scrollTarget = scrollView.getScrollX();
			while (!interrupted()) {
				Thread.sleep(80);
				scrollView.log.debug("check");
				if (scrollView.scrollTarget == scrollView.getScrollX()) {
					scrollView.handler.post(new ScrollSettleRunnable(this));
					break;
				} else {
					scrollView.scrollTarget = scrollView.getScrollX();
				}
			}
		} catch (InterruptedException ie) {
		}
		scrollView.log.debug("check out");
	}
}
