/*
 * Guide screen reached after password verification. It reads an optional callback intent and a
 * source value from its launch intent and shows the guide pages. initGestureDetector then forwards
 * to the SMS scan start screen or to the main pager, finishing this screen in each branch.
 */
package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.creditmanager.adapter.GuidePagerAdapter2;

public class UserGuideV30Activity extends BaseFragmentActivity {

    private ViewPager guidePager;
    private GuidePagerAdapter2 guideAdapter;
    private PendingIntent callbackIntent;
    /**
     * Read from lastVersionKey, or -1 when that extra is absent.
     */
    private int sourceType;

    private void openSmsScan() {
        Intent smsScanIntent = new Intent(this, StartSMSScanActivity.class);
        if (callbackIntent != null) {
            smsScanIntent.putExtra(IntentKeys.pendingIntentKey, callbackIntent);
        }
        // Only a non-negative value is forwarded, so -1 reaches the scan screen as a missing extra
        // rather than as -1.
        if (sourceType >= 0) {
            smsScanIntent.putExtra(IntentKeys.lastVersionKey, sourceType);
        }
        startActivity(smsScanIntent);
        finish();
    }

    private void openMainPager() {
        Intent mainIntent = new Intent(this, MainPagerActivity.class);
        if (callbackIntent != null) {
            mainIntent.putExtra(IntentKeys.pendingIntentKey, callbackIntent);
        }
        startActivity(mainIntent);
        finish();
    }

    public void initGestureDetector() {
        // Source value 5 takes AppHelper's scan intent, created with true; if that intent is null,
        // the main pager opens instead.
        if (sourceType == 5) {
            Intent smsScanIntent = AppHelper.createSmsScanIntent(this, callbackIntent, true);
            if (smsScanIntent == null) {
                openMainPager();
            } else {
                startActivity(smsScanIntent);
                finish();
            }
        } else if (sourceType >= 0) {
            openSmsScan();
        } else {
            openSmsScan();
        }

        // The screen has already finished in every branch, and the fade applies to that switch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackIntent = getIntent().getParcelableExtra(IntentKeys.pendingIntentKey);
        sourceType = getIntent().getIntExtra(IntentKeys.lastVersionKey, -1);
        setSwipeBackEnabled(false);
        setTrackingEnabled(false);
        setContentView(R.layout.user_guide_v30);
        guidePager = (ViewPager) findViewById(R.id.user_guide_pager);
        guideAdapter = new GuidePagerAdapter2(getSupportFragmentManager());
        guidePager.setAdapter(guideAdapter);
    }

}
