/*
 * First-time SMS scan screen built on the shared scan activity. scanState is the previous version
 * passed in the extra, or -1 when none was given. After a scan, new cards open the result screen;
 * with no new cards, a scanState of 0 or more goes to the main pager and anything else to the
 * no-SMS page. Back also goes to the main pager when scanState is 0 or more. onCreate marks the
 * first scan as done.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppPrefs;

import java.util.List;

/**
 * 第一次扫描短信页
 * 
 * 
 */
public class StartSMSScanActivity extends SmsScanActivity
{
    private int scanState;

    private void openMainPager()
    {
        Intent intent = new Intent(this, MainPagerActivity.class);
        if (callbackIntent != null)
        {
            intent.putExtra(IntentKeys.pendingIntentKey, callbackIntent);
        }
        startActivity(intent);
        finish();
    }

    private void openNoSmsPage()
    {
        startActivity(new Intent(this, NoSMSActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void initGestureDetector()
    {
        super.initGestureDetector();
        // Rescan stays visible but disabled until showScanResult enables it.
        rescanButton.setEnabled(false);
        rescanButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showScanResult()
    {
        super.showScanResult();
        rescanButton.setEnabled(true);
        rescanButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetToIdle()
    {
        super.resetToIdle();
        scanStartView.setVisibility(View.VISIBLE);
        rescanButton.setVisibility(View.GONE);
    }

    @Override
    protected void startScanning()
    {
        super.startScanning();
    }

    @Override
    protected void onScanRequested()
    {
        super.onScanRequested();
        // New cards take priority over the version check. The result screen is opened with true as
        // its second argument.
        List cards = smsScanner.getNewCards();
        if (cards != null && cards.size() > 0)
        {
            log.debug("has new cards");
            openResultScreen(cards, true);
        }
        else if (scanState >= 0)
        {
            openMainPager();
        }
        else
        {
            log.debug("has not new cards");
            openNoSmsPage();
        }
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed()
    {
        if (scanState >= 0)
        {
            openMainPager();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        scanState = getIntent().getIntExtra(IntentKeys.lastVersionKey, -1);
        scanStartView.setVisibility(View.VISIBLE);
        // The first-scan flag is saved on every creation, before any scan runs.
        AppPrefs.saveFirstScannedSms(this, true);
    }
}
