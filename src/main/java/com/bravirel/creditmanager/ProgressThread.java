/*
 * Steps the calculator's progress bar from 0 to 99, one unit every 20 ms, and stops early once the
 * thread is interrupted.
 */
package com.bravirel.creditmanager;

/**
 * 
 * 一个假的进度线程 <br>
 * 
 * 
 */
class ProgressThread extends Thread {
	final SocialStatusCalculationActivity activity;

	ProgressThread(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.log.debug("progressTask enter");
		int total = 99;
		try {
			int diff = 0;
			int current = 0;
			// 100 steps of 20 ms take about two seconds; interrupted() also clears the interrupt
			// flag when it reads it.
			while (!interrupted() && diff <= total) {
				current = diff;
				activity.progressBar.setProgress(current);

				sleep(20);
				diff++;
			}
		} catch (InterruptedException quit) {
		}
		activity.log.debug("progressTask exit");
	}

}
