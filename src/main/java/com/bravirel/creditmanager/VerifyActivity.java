/*
 * Unlock screen that asks for the user's password before the app continues. onCreate registers an
 * SmsReceiver, reads the callback intent and a load state, loads the stored password, shows the
 * keyboard and attaches a PinTextWatcher to the input. Taps on the four digit views refocus the
 * input and toggle the keyboard. initGestureDetector compares the input with the stored password:
 * a match moves on or waits for the home screen, and a mismatch clears the input and warns the
 * user. onDestroy unregisters the receiver, drops pending callbacks and hides the keyboard.
 */
package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.commons.views.AlwaysIMEEditText;
import com.bravirel.creditmanager.action.SmsReceiver;

import java.util.ArrayList;
import java.util.Iterator;

public class VerifyActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private SmsReceiver            receiver;

    /**
     * Value from getUserPasswordEncrypt, compared with the typed text by equals; if it is null,
     * initGestureDetector throws.
     */
    private String                 password;

    private AlwaysIMEEditText      passwordInput;

    private Vibrator               vibrator;

    /**
     * The four digit views in layout order; each one gets this activity as its click listener.
     */
    ArrayList<TextView>        digitViews   = new ArrayList<TextView>();

    private PendingIntent          callbackIntent;

    /**
     * Main-thread handler used only for the delayed close; onDestroy clears it.
     */
    private Handler                handler;

    /**
     * Load state from lastVersionKey, -1 when absent; values 0 to 5 lead to the v3.0 guide.
     */
    private int                    loadState;

    /**
     * The loop returns as soon as the iterator runs out, after every digit view has been given
     * this activity as its listener.
     */
    private void setupInputListeners() {
        passwordInput.addTextChangedListener(new PinTextWatcher(this));
        Iterator localIterator = digitViews.iterator();
        for (;;) {
            if (!localIterator.hasNext()) {
                return;
            }
            ((TextView) localIterator.next()).setOnClickListener(this);
        }
    }

    final void openMainPager() {
        Intent mainPagerIntent = new Intent(this, MainPagerActivity.class);

        if (callbackIntent != null) {
            mainPagerIntent.putExtra(IntentKeys.pendingIntentKey, callbackIntent);
        }

        startActivity(mainPagerIntent);
        finish();
    }

    /**
     * Forwards loadState as lastVersionKey so the guide sees the same value; for example, 5 makes
     * it use AppHelper's scan intent.
     */
    private void openUserGuideV30() {
        Intent intent = new Intent(this, UserGuideV30Activity.class);
        if (callbackIntent != null) {
            intent.putExtra(IntentKeys.pendingIntentKey, callbackIntent);
        }
        intent.putExtra(IntentKeys.lastVersionKey, loadState);
        startActivity(intent);
        finish();
    }

    public void initGestureDetector() {
        String input = UiUtils.getText(passwordInput);

        if (password.equals(input)) {
            // Values 0 to 5 inclusive go to the guide. -1 (no extra) or anything above 5 shows a
            // loading toast and posts CloseVerifyRunnable to run 200 ms later.
            if (loadState >= 0 && loadState <= 5) {
                openUserGuideV30();
            } else {
                Toast.makeText(this, "正在加载首页,请稍候", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new CloseVerifyRunnable(this), 200);
            }

            // Applies to both match branches, including the one where the screen change is only
            // posted.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // On a mismatch, the input is cleared, the phone vibrates for 300 ms and an error
            // toast appears, then focus returns to the input for another try.
            passwordInput.setText("");
            vibrator.vibrate(300);
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
        }
    }

    /**
     * Digit taps are routed into the password input by focusing it and toggling the soft keyboard.
     */
    @Override
    public void onClick(View paramView) {
        log.debug("clicked");
        passwordInput.requestFocus();
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new SmsReceiver(this);
        // Registered first in onCreate; onDestroy unregisters it before anything else.
        registerReceiver(receiver, SmsReceiver.getIntentFilter());

        setTrackingEnabled(false);
        setSwipeBackEnabled(false);

        // -1 when the extra is absent, which falls outside 0 to 5 and so takes the delayed-close
        // branch on a match.
        loadState = getIntent().getIntExtra(IntentKeys.lastVersionKey, -1);
        callbackIntent = getIntent().getParcelableExtra(IntentKeys.pendingIntentKey);
        handler = new Handler();

        password = AppPrefs.getUserPasswordEncrypt(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

        setContentView(R.layout.verify);
        AlwaysIMEEditText pwdInput = (AlwaysIMEEditText) findViewById(R.id.verifypassword);
        this.passwordInput = pwdInput;
        passwordInput.setActivity(this);

        TextView digit1 = (TextView) findViewById(R.id.digit1);
        digitViews.add(digit1);

        TextView digit2 = (TextView) findViewById(R.id.digit2);
        digitViews.add(digit2);

        TextView digit3 = (TextView) findViewById(R.id.digit3);
        digitViews.add(digit3);

        TextView digit4 = (TextView) findViewById(R.id.digit4);
        digitViews.add(digit4);

        setupInputListeners();

        // Focus is requested last, after the watcher and the digit listeners are attached.
        pwdInput.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The receiver and any pending CloseVerifyRunnable are removed before super.onDestroy, so
        // no delayed screen change runs after teardown.
        unregisterReceiver(receiver);

        handler.removeCallbacksAndMessages(null);

        UiUtils.hideKeyboard(passwordInput);
        super.onDestroy();
    }
}
