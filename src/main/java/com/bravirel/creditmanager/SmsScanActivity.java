/*
 * Screen that runs an SMS scan for bank messages and shows its progress. It registers itself as a
 * Listener on the SmsCardManager, and scanner events arrive in onEvent and pass to
 * dispatchScanState. That method counts processed messages in processedCount and posts codes to
 * uiHandler, a ScanEventHandler. On the start code the handler stores totalCount and starts a
 * ScanCountThread, which polls processedCount and posts count ticks back. On completion the
 * handler shows a result toast, and on a missing permission it returns the screen to idle.
 * onDestroy drops pending messages, executes the registration task and interrupts the counting
 * thread.
 */
package com.bravirel.creditmanager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.adapter.BankCountAdapter;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;
import com.bravirel.creditmanager.sms.SmsCardManager;
import com.bravirel.creditmanager.sms.SmsProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmsScanActivity extends BaseFragmentActivity implements Listener {

    protected Button          rescanButton;
    protected View scanStartView;

    /**
     * Optional PendingIntent from the launching intent, passed on to the result screen only when
     * present.
     */
    protected PendingIntent   callbackIntent;
    /**
     * volatile because ScanCountThread reads it in its loop while ScanEventHandler writes it on
     * the main thread.
     */
    volatile int totalCount;
  
    View                     emptyView;
    protected SmsCardManager smsScanner;
    TextView                 totalCountView;
 
    View                     progressView;
    BankCountAdapter     messageAdapter;
    ListView                 resultList;
    TextView                 scannedCountView;
    View                     scanningView;

    /**
     * Atomic so the counting thread sees every increment and reset made by dispatchScanState.
     */
    AtomicInteger processedCount = new AtomicInteger(0);

    Animation   spinAnimation;

    /**
     * A ScanEventHandler created in onCreate; the counting thread and dispatchScanState reach the
     * views only by posting to it.
     */
    Handler uiHandler;
  
    View     scanTriggerView;
    View                     idleView;

    /**
     * startProgressThread checks this before creating another, so a repeated start code does not
     * add a second poller.
     */
    private Thread              scanThread;

    /**
     * Task returned when this listener registers with the scanner; onDestroy executes it.
     */
    private Task                scanRegistration;

    

    /**
     * Passes the found message's resource id to the adapter's incrementCount, then shows the empty
     * view only while the adapter is still empty and hides it otherwise.
     */
    void detachDialogFragment(int paramInt) {
        messageAdapter.incrementCount(paramInt);
        if (messageAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the spinner: a full turn about the view's centre, linear, restarting forever until
     * clearAnimation, with each turn lasting 1000 * 8 / 10 = 800 ms.
     */
    private void initRotateAnimation() {
        spinAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setDuration(DateUtils.SECOND_IN_MILLIS * 8 / 10);
    }

    /**
     * Runs on the start code; if the previous counting thread is still alive it only logs a
     * warning instead of starting another.
     */
    void startProgressThread() {
        if (!AppHelper.isThreadAlive(scanThread)) {
            scanThread = new ScanCountThread(this);
            scanThread.start();
        } else {
            log.warn("update progress thread already running");
        }
    }

    /**
     * Maps one scanner progress state to a handler code. resourceId must not be null for START and
     * IN_PROGRESS_YES, since it is unboxed into an int argument: START sends the total in arg1,
     * and IN_PROGRESS_YES sends the bank resource id in arg2.
     */
    public void dispatchScanState(Integer resourceId, SmsProgress progress) {

        // Events that arrive after the activity starts finishing are dropped, so nothing is queued
        // for a closing screen.
        if (isFinishing()) {
            return;
        }

        Message message = null;

        // message codes handled by ScanEventHandler
        switch (progress) {
            case START:
                message = uiHandler.obtainMessage(0, resourceId, 0);
                // Reset for each scan so ScanCountThread compares a fresh count against the new
                // total.
                processedCount.set(0);
                break;
            case COMPLETE:
                message = uiHandler.obtainMessage(3, 0, 0);
                break;
            case FAILED_PERMISSION:
                message = uiHandler.obtainMessage(4, 0, 0);
                break;
            case IN_PROGRESS_NO:
                // Non-matching messages only advance the counter; the counting thread posts the
                // number shown.
                processedCount.incrementAndGet();
                break;
            case IN_PROGRESS_YES:
                message = uiHandler.obtainMessage(1, 0, resourceId);
                processedCount.incrementAndGet();
                break;
            default:
                break;

        }

        // IN_PROGRESS_NO and unlisted states leave message null and send nothing.
        if (message != null) {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Collects the cards' ids and opens the result screen with them, the callback intent when
     * there is one and the splash flag, then finishes this screen.
     */
    protected void openResultScreen(List<CreditCard> cards,boolean showSplash) {

        ArrayList<String> idArray = new ArrayList<String>();
        for (CreditCard card : cards) {
            String cardId = card.getCardId();
            idArray.add(cardId);
        }
        Intent resultIntent = new Intent(this, SMSScanResultActivity.class);
        resultIntent.putExtra(IntentKeys.cardIdListKey, idArray);
        if (callbackIntent != null) {
            resultIntent.putExtra(IntentKeys.pendingIntentKey, callbackIntent);
        }
        resultIntent.putExtra(IntentKeys.splashKey, showSplash);
        // FORWARD_RESULT hands this activity's result target to the result screen, so its result
        // reaches whoever started this one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(resultIntent);
        finish();
        // Set right after startActivity and finish so the fade applies to this switch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Returns false for every event unless a subclass overrides isScanStateHandled.
     */
    @Override
    public boolean shouldRemove(Object paramEvent, Marker paramData) {

        return this.isScanStateHandled((Integer) paramEvent, ((SmsProgress) paramData));
    }

    /**
     * The event must be an Integer and the data an SmsProgress, or the casts throw.
     */
    @Override
    public void onEvent(Object paramEvent, Marker paramData) {

        dispatchScanState((Integer) paramEvent, (SmsProgress) paramData);
    }

    public boolean isScanStateHandled(Integer whichDialog, SmsProgress state) {
        return false;
    }

    /**
     * Hook that ScanTriggerClickListener calls after showing the scanning view; it is empty here.
     */
    protected void initGestureDetector() {
    }

    /**
     * Stops the spinner and reports how many cards the scanner returned, treating a null list as
     * zero: three cards give a toast counting 3, and none gives a toast saying nothing new was
     * found.
     */
    protected void showScanResult() {

        progressView.clearAnimation();
        progressView.setVisibility(View.GONE);
        List<CreditCard> cards = smsScanner.getCards();
        int originalSize = (cards == null ? 0 : cards.size());

        if (originalSize == 0) {
 
            Toast.makeText(this, "我们已经很努力了，但确实没发现有新短息哦~", Toast.LENGTH_SHORT).show();
        } else {
        	Toast.makeText(this, "此次扫描找到新增银行短信"+originalSize+"条", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a missing permission. It interrupts the counting thread and joins it before
     * restoring the idle layout, so that thread has stopped posting by the time the views are
     * reset.
     */
    protected void resetToIdle() {
        if (AppHelper.isThreadAlive(scanThread)) {
            scanThread.interrupt();
            try {
                scanThread.join();
            } catch (InterruptedException e) {
            }
        }
        idleView.setVisibility(View.VISIBLE);
        scanningView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        
        scanTriggerView.setClickable(true);
        progressView.setVisibility(View.GONE);
        progressView.clearAnimation();
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Logs the skip analytics event, then takes the same path as the rescan button.
     */
    protected void startScanning() {
        AnalyticsEvents.logEvent(this, AnalyticsEvents.skipPressed);
        onScanRequested();
    }

    /**
     * Empty here; both the rescan button and startScanning end in this hook.
     */
    protected void onScanRequested() {
        return;
    }
    /**
     * Reads the optional callback intent, creates the scanner and registers this activity with it,
     * looks up the views, then wires the adapter, the animation, the three click listeners and the
     * handler.
     */
    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackIntent = this.getIntent().getParcelableExtra(IntentKeys.pendingIntentKey);
        setContentView(R.layout.sms_scan_guide);
        smsScanner = SmsCardManager.create(this);
        scanRegistration = smsScanner.register((Listener) this);
        progressView = findViewById(R.id.scan_progress);
        scanTriggerView = findViewById(R.id.scan_trigger);
        idleView = findViewById(R.id.view_idle);
        scanningView = findViewById(R.id.view_in_progress);
        scannedCountView = (TextView) findViewById(R.id.scanned_count);
        totalCountView = (TextView) findViewById(R.id.total_count);
        resultList = (ListView) findViewById(R.id.content_list);
        rescanButton = (Button) findViewById(R.id.rescan_button);

        emptyView = findViewById(R.id.empty_view);
        scanStartView = findViewById(R.id.scan_start_title);

        messageAdapter = new BankCountAdapter(this);
        resultList.setAdapter(messageAdapter);

        // The spin animation has to exist before ScanTriggerClickListener can start it.
        initRotateAnimation();
        rescanButton.setOnClickListener(new RescanClickListener(this));
        scanStartView.setOnClickListener(new StartScanClickListener(this));
        scanTriggerView.setOnClickListener(new ScanTriggerClickListener(this));
        uiHandler = new ScanEventHandler(this);
    }

    /**
     * A null token removes every pending message and callback from uiHandler. A live counting
     * thread is interrupted here, but not waited for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (scanRegistration != null) {
            scanRegistration.execute();
        }

        if (AppHelper.isThreadAlive(scanThread)) {
            scanThread.interrupt();
        }
    }

}
