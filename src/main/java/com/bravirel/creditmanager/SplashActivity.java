/*
 * Splash entry screen that decides where the app goes after launch. It reads the previously stored
 * version into verifyState, stores the current version code, and registers an SMS receiver for the
 * activity's lifetime. SyncScheduler receives both versions, the handler and this activity as the
 * Runnable. run then routes the user, forwarding any pending intent from the launch: to the guide
 * when not logged in, to verification when an encrypted password is stored, to the guide with
 * state when verifyState is 5 or less, and otherwise to the main pager.
 */
package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.module.SyncScheduler;
import com.bravirel.commons.stats.StatTracker;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.action.SmsReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 闪屏Activity
 * 
 */
public class SplashActivity extends BaseFragmentActivity implements Runnable
{
    private Handler handler;
    private SmsReceiver receiver;
    private PendingIntent pendingIntent;
    private int latestVersion;
    private int verifyState;

    /**
     * Clears this screen when the task is reset. The previous version is passed only when it
     * differs from the current one.
     */
    private void openVerify()
    {
        Intent intent = new Intent(this, VerifyActivity.class);
        if (pendingIntent != null)
        {
            intent.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (verifyState != latestVersion)
        {
            intent.putExtra(IntentKeys.lastVersionKey, verifyState);
        }
        startActivity(intent);
        finish();
    }

    private void openMainPager()
    {
        Intent intent = new Intent(this, MainPagerActivity.class);
        if (pendingIntent != null)
        {
            intent.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
        }
        startActivity(intent);
        finish();
    }

    private void openUserGuide()
    {
        startActivity(new Intent(this, UserGuideV30Activity.class));
        finish();
    }

    private void openUserGuideWithState()
    {
        Intent intent = new Intent(this, UserGuideV30Activity.class);
        if (pendingIntent != null)
        {
            intent.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
        }
        intent.putExtra(IntentKeys.lastVersionKey, verifyState);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        verifyState = AppPrefs.getLastVersion(this);
        latestVersion = AppHelper.getVersionCode(this);
        // The current version is saved only after the old value is read, so the next launch sees
        // this version as the last one.
        AppPrefs.saveLastVersion(this, latestVersion);
        receiver = new SmsReceiver(this);
        registerReceiver(receiver, SmsReceiver.getIntentFilter());
        setSwipeBackEnabled(false);
        setTrackingEnabled(false);
        // A stored value of -1 is treated as 0 when SMS records exist. That value then meets the
        // verifyState <= 5 check in run.
        if (verifyState == -1 && AppHelper.hasSmsRecords(this))
        {
            verifyState = 0;
        }
        pendingIntent = getIntent().getParcelableExtra(IntentKeys.pendingIntentKey);
        handler = new Handler();
        setContentView(R.layout.splash);
        SyncScheduler.schedule(this, verifyState, latestVersion, handler, this);
    };

    @Override
    protected void onDestroy()
    {
        // The receiver registered in onCreate is unregistered here.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        StatTracker.getInstance(this).trackAppOpen();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pending callbacks, including a scheduled run, are dropped once the splash is no longer
        // visible, and the splash finishes instead of waiting in the back stack.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void run()
    {
        String pwd = AppPrefs.getUserPasswordEncrypt(getBaseContext());
        // The checks are ordered: login first, then a stored password, then the version threshold,
        // then the main pager.
        if (!AppPrefs.isAppLogined(this))
        {
            openUserGuide();
        }
        else if (!TextUtils.isEmpty(pwd))
        {
            openVerify();
        }
        else if (verifyState <= 5)
        {
            openUserGuideWithState();
        }
        else
        {
            openMainPager();
        }
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    };

    @Override
    public void startActivity(Intent intent)
    {
        // Every activity started from the splash gets the fade transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
