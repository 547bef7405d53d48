/*
 * Paged user guide with next and skip buttons and a page indicator. onCreate fills the pager from
 * GuidePagerAdapter2, sizes the indicator to the page count and marks page 0, then attaches
 * listeners for the buttons and page changes. initGestureDetector leaves the guide for the next
 * screen, while openNewbieGuide opens the newbie screen on top of it.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.views.PageIndicator;
import com.bravirel.creditmanager.adapter.GuidePagerAdapter2;

public class UserGuideActivity extends BaseFragmentActivity {

    private ViewPager guidePager;
    private Button nextButton;
    private Button skipButton;
    private GuidePagerAdapter2 guideAdapter;
    PageIndicator pageIndicator;

    /**
     * Picks the next screen from a stored flag: StartSMSScanActivity when isFirstScannedSms is
     * false and LoginActivity when it is true. The guide then finishes, so going back does not
     * return to it.
     */
    final void initGestureDetector() {
        Intent intent = !AppPrefs.isFirstScannedSms(this) ? new Intent(this, StartSMSScanActivity.class) : new Intent(
                this, LoginActivity.class);

        startActivity(intent);
        finish();

        // Fade transition for that switch, set after startActivity and finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Unlike initGestureDetector, this does not finish, so the guide stays beneath the newbie
     * screen.
     */
    final void openNewbieGuide() {
        Intent intent = new Intent(this, NewbieActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is acted on.
        log.debug("onActivityResult:requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingEnabled(false);
        setSwipeBackEnabled(false);
        setContentView(R.layout.user_guide);
        nextButton = (Button) findViewById(R.id.user_guide_next);
        skipButton = (Button) findViewById(R.id.user_guide_skip);
        guidePager = (ViewPager) findViewById(R.id.user_guide_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.indicator);
        guideAdapter = new GuidePagerAdapter2(getSupportFragmentManager());
        guidePager.setAdapter(guideAdapter);
        // The indicator count follows the adapter, giving one indicator position per guide page.
        pageIndicator.setCount(guideAdapter.getCount());
        pageIndicator.setActive(0);
        nextButton.setOnClickListener(new GuideNextClickListener(this));
        skipButton.setOnClickListener(new SkipGuideClickListener(this));
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }
}
