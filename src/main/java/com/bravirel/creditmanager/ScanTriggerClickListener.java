/*
 * Click handler that starts an SMS scan. When the owner's scanner returns true from loadAll, it
 * logs the analytics event and switches the screen from idle to scanning. Otherwise it shows a
 * toast asking the user to try again because a scan is in progress.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.widget.Toast;

import com.bravirel.creditmanager.analytics.AnalyticsEvents;

class ScanTriggerClickListener implements View.OnClickListener {

    final SmsScanActivity owner;

    ScanTriggerClickListener(SmsScanActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View paramView) {
        if (owner.smsScanner.loadAll()) {
            AnalyticsEvents.logEvent(owner.getBaseContext(), AnalyticsEvents.scanSmsPressed);
            owner.idleView.setVisibility(View.GONE);
            owner.scanningView.setVisibility(View.VISIBLE);
            // Both counters restart at zero so a rescan does not show the previous run's numbers.
            owner.scannedCountView.setText(Integer.toString(0));
            owner.totalCountView.setText(Integer.toString(0));
            owner.resultList.setVisibility(View.VISIBLE);
           
            // Disabling the trigger blocks a second start while scanning; resetToIdle makes it
            // clickable again.
            owner.scanTriggerView.setClickable(false);

            owner.progressView.setVisibility(View.VISIBLE);
            owner.progressView.startAnimation(owner.spinAnimation);
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.scanStartView.setVisibility(View.GONE);
            owner.initGestureDetector();
        } else {
            Toast.makeText(owner.getBaseContext(), "正在扫描，请稍候再试", Toast.LENGTH_SHORT).show();
        }

    }

}
