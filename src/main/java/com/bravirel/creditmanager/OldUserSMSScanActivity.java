/*
 * A variant of SmsScanActivity for returning users. It shows the start view, relabels the rescan
 * button and records the first-scan flag. On a scan request or a back press it opens
 * MainPagerActivity and finishes.
 */
package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppPrefs;

/**
 * General sms scan activity for old user.
 */
public class OldUserSMSScanActivity extends SmsScanActivity {
	private PendingIntent resultIntent;

	/**
	 * Passes on the PendingIntent from the launching intent only when one was supplied, then
	 * finishes so back does not return here.
	 */
	private void initRotateAnimation() {
		Intent intent = new Intent(this, MainPagerActivity.class);
		if (resultIntent != null) {
			intent.putExtra(IntentKeys.pendingIntentKey, resultIntent);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void initGestureDetector() {
		super.initGestureDetector();
		// After the base setup the button is visible but disabled; showScanResult enables it.
		rescanButton.setEnabled(false);
		rescanButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void showScanResult() {
		super.showScanResult();
		rescanButton.setEnabled(true);
		rescanButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void resetToIdle() {
		super.resetToIdle();
		scanStartView.setVisibility(View.VISIBLE);
		rescanButton.setVisibility(View.GONE);
	}

	@Override
	protected void onScanRequested() {
		super.onScanRequested();
		initRotateAnimation();
	}

	@Override
	public void onBackPressed() {
		onScanRequested();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultIntent = (PendingIntent) getIntent().getParcelableExtra(
				IntentKeys.pendingIntentKey);
		scanStartView.setVisibility(View.VISIBLE);
		rescanButton.setText("完成");
		AppPrefs.saveFirstScannedSms(this, true);
	}
}
