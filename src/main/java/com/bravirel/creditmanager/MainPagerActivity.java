package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppPrefs;

/**
 * Root of the main task that most routes end on. A relaunch (relaunchAppKey) goes back through
 * VerifyActivity when a PIN is set; a pending intent passed along is sent once this screen is
 * reached.
 */
public class MainPagerActivity extends BaseFragmentActivity {

    /**
     * Returns true when the user was sent to VerifyActivity; this screen then finishes, so Back
     * from the lock screen cannot reach it.
     */
    private boolean handleLaunch(Intent intent) {
        PendingIntent pendingIntent = intent.getParcelableExtra(IntentKeys.pendingIntentKey);
        if (intent.getBooleanExtra(IntentKeys.relaunchAppKey, false)
                && !TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(this))) {
            // VerifyActivity opens this screen again with the pending intent after the PIN
            // matches.
            Intent verify = new Intent(this, VerifyActivity.class);
            if (pendingIntent != null) {
                verify.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
            }
            startActivity(verify);
            finish();
            return true;
        }
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                log.warn(e);
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has already been through the launch it was started with.
        if (savedInstanceState == null && handleLaunch(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_main_pager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunch(intent);
    }
}
