/*
 * Click handler on the scan start title that runs the owner's startScanning, which logs analytics
 * and then requests a scan.
 */
package com.bravirel.creditmanager;

import android.view.View;

class StartScanClickListener implements View.OnClickListener {

    final SmsScanActivity owner;

    StartScanClickListener(SmsScanActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View paramView) {
        owner.startScanning();
    }

}
