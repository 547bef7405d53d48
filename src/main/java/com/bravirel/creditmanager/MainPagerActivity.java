package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.fragment.EmailImportFragment;
import com.bravirel.creditmanager.fragment.SimpleDialogFragment;
import com.bravirel.creditmanager.fragment.VerifyCodeDialogFragment;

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

    /** The mail import page, which asks for dialogs 7 and 9; null while it is not added. */
    private EmailImportFragment findEmailPage() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmailImportFragment) {
                return (EmailImportFragment) fragment;
            }
        }
        return null;
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        EmailImportFragment page = findEmailPage();
        switch (id) {
            case 7:
                return new SimpleDialogFragment();
            case 9:
                return page == null ? null
                        : VerifyCodeDialogFragment.newInstance(page.getCurrentToken(), page.getQrCode());
        }
        return super.createDialogFragment(id);
    }

    /** Dialog 7's item (0 delete, 1 edit, 2 import now) is the mailbox page's action. */
    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        EmailImportFragment page = findEmailPage();
        if (id == 7 && page != null) {
            page.onEmailAction(action);
        }
        return super.onDialogAction(id, action, params);
    }

    /** Dialog 9 sends the code and the token it was shown for. */
    @Override
    public boolean onDialogAction(int id, Object... params) {
        EmailImportFragment page = findEmailPage();
        if (id == 9 && page != null && params != null && params.length > 1) {
            page.importEmail((String) params[1], (String) params[0]);
        }
        return super.onDialogAction(id, params);
    }
}
