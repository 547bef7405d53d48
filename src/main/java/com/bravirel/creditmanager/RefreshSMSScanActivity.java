/*
 * A rescan variant of SmsScanActivity. After the base result display it sets RESULT_OK for the
 * caller, and it opens the result screen only when the scanner reports at least one new card.
 */
package com.bravirel.creditmanager;

import android.app.Activity;

import java.util.List;

/**
 * SMS scan activity used to rescan.
 * 
 */
public class RefreshSMSScanActivity extends SmsScanActivity {

	@Override
	protected void initGestureDetector() {
		super.initGestureDetector();
	}

	@Override
	protected void showScanResult() {
		super.showScanResult();
		setResult(Activity.RESULT_OK);
		List newCards = smsScanner.getNewCards();
		if (newCards != null && newCards.size() > 0) {
			log.debug("has new cards");
			openResultScreen(newCards, false);
		} else {
			log.debug("has not new cards");
		}
	}

	@Override
	protected void onScanRequested() {
		super.onScanRequested();
	}
}
