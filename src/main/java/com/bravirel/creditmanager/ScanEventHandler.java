/*
 * Main-thread handler that turns the codes posted by SmsScanActivity and ScanCountThread into view
 * updates on the owning scan activity.
 */
package com.bravirel.creditmanager;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ScanEventHandler extends Handler {

    final SmsScanActivity owner;

    ScanEventHandler(SmsScanActivity activity) {
        owner = activity;
    }

    // 0: total count known, 1: bank message found, 3: scan done,
    // 4: permission missing, 5: scanned count update
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                owner.totalCountView.setText(Integer.toString(message.arg1));
                // The total is stored before the counting thread starts because that thread loops
                // only while the processed count is below it.
                owner.totalCount = message.arg1;
                owner.startProgressThread();
                break;
            case 1:
                // arg2 holds the resource id that dispatchScanState placed there for a found bank
                // message.
                owner.detachDialogFragment(message.arg2);
                break;
            case 3:
                owner.showScanResult();
                break;
            case 4:
                Toast.makeText(owner.getBaseContext(), "请开启短信扫描权限后重试", Toast.LENGTH_SHORT).show();
                owner.resetToIdle();
                break;
            case 5:
                owner.scannedCountView.setText(Integer.toString(message.arg1));

                // The list is refreshed on every count tick, and ScanCountThread posts those ticks
                // every 50 ms while a scan runs.
                owner.messageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
