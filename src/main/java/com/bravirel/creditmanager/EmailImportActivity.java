/*
 * Abstract screen that signs in to a mail account and runs an import through SmsSearchManager;
 * subclasses supply the layout and the result handlers. submitLogin validates the form, starts the
 * query and launches ProgressPollThread and ImportDisplayThread, which cycles tips into
 * statusText. Results come back through the Listener callbacks, and handleImportState moves each
 * outcome onto the main thread: a failure resets the form, completion fills the bar, and a verify
 * request opens dialog 9, whose code goes back to the manager. The volatile fields are shared
 * between these threads and the UI thread.
 */
package com.bravirel.creditmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.adapter.EmailSuffixAdapter;
import com.bravirel.creditmanager.fragment.DialogActionCallback;
import com.bravirel.creditmanager.fragment.VerifyCodeDialogFragment;
import com.bravirel.creditmanager.sms.SmsSearchManager;

public abstract class EmailImportActivity extends BaseFragmentActivity
        implements Listener, DialogActionCallback {
    AutoCompleteTextView emailInput;
    EditText passwordInput;
    EditText verifyInput;
    private View verifyContainer;
    Handler mainHandler;
    Animation inAnimation;
    private Animation outAnimation;
    protected TextView statusText;
    ProgressBar progressBar;
    private Button submitButton;
    Handler progressHandler;
    volatile Runnable displayTask;
    private View clearButton;
    private EmailSuffixAdapter emailAdapter;
    /**
     * Progress on the bar's 0 to 10000 scale; set to 10000 once the import is done.
     */
    volatile int progress = 0;
    /**
     * Index of the next tip in displayMessages, advanced on the main thread by ImportDisplayTask
     * and reset to 0 by stopDisplayThread.
     */
    volatile int displayIndex = 0;
    volatile String[] displayMessages;
    volatile GroupNode importState;
    volatile String email;
    volatile String verifyPrompt;
    volatile Bitmap verifyImage;
    /**
     * False from the moment dialog 9 is built until a code is submitted, so onDialogDismissed can
     * tell a cancel from a submit.
     */
    private boolean verifySubmitted;
    private SmsSearchManager importManager;
    private Task importSession;
    private String presetEmail;
    private Thread importThread;
    private Thread displayThread;

    void animateStatusChange(String displayMessage) {
        statusText.clearAnimation();
        outAnimation.setAnimationListener(new TextAnimationListener(this,
                displayMessage));
        statusText.startAnimation(outAnimation);
    }

    void submitLogin() {
        String emailText = UiUtils.getText(emailInput);
        String passwordText = UiUtils.getText(passwordInput);
        String verifyCodeText = UiUtils.getText(verifyInput);

        emailText = FormatUtils.normalizeEmail(emailText);
        if (TextUtils.isEmpty(emailText)
                || !emailText.matches("(?i)^\\S+@\\S+\\.c\\S+$")) {
            emailInput.requestFocus();
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u90ae\u7bb1\u8d26\u53f7",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordText)) {
            passwordInput.requestFocus();
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u90ae\u7bb1\u5bc6\u7801",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Inputs stay locked and the keyboard hidden for the whole import; resetForm unlocks
            // them.
            AppPrefs.saveLastEmailInput(this, emailText);
            emailInput.setEnabled(false);
            passwordInput.setEnabled(false);
            verifyInput.setEnabled(false);
            UiUtils.hideKeyboard(emailInput);
            UiUtils.hideKeyboard(passwordInput);
            UiUtils.hideKeyboard(verifyInput);

            this.email = emailText;
            importManager.startQuery(emailText, passwordText, verifyCodeText,
                    true);
            submitButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            importState = GroupNode.START;
            // With the email field now disabled, this hides the clear button.
            updateClearButton();

            // Old threads are stopped and joined first, so at most one poll thread and one display
            // thread run, both starting from progress 0 and tip 0.
            stopDisplayThread();
            stopImportThread();

            importThread = new ProgressPollThread(this);
            importThread.start();
            displayThread = new ImportDisplayThread(this);
            displayThread.start();
        }
    }

    /**
     * Interrupts the poll thread and blocks the caller until it exits, then zeroes the progress.
     */
    private void stopImportThread() {
        if (AppHelper.isThreadAlive(importThread)) {
            importThread.interrupt();
            try {
                importThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        progress = 0;
        progressBar.setProgress(0);
    }

    /**
     * Also removes the last posted display task, so it cannot animate a tip after the status text
     * is cleared.
     */
    private void stopDisplayThread() {
        if (AppHelper.isThreadAlive(displayThread)) {
            displayThread.interrupt();
            try {
                displayThread.join();
            } catch (InterruptedException ignored) {
            }
            if (displayTask != null) {
                mainHandler.removeCallbacks(displayTask);
            }
        }
        displayIndex = 0;
        statusText.setText("");
        statusText.clearAnimation();
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        DialogFragment fragment = null;
        switch (id) {
            // The flag is cleared each time the dialog is built. Any other id yields null here, so
            // ids 1 and 3 from the base class show nothing in this activity.
            case 9:
                verifySubmitted = false;
                fragment = VerifyCodeDialogFragment.newInstance(verifyPrompt,
                        verifyImage);
        }
        return fragment;
    }

    protected abstract void onImportFinished(String email, GroupItem node);

    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        return true;
    }

    @Override
    public boolean onDialogAction(int id, Object... params) {
        switch (id) {
            case 9:
                // After the email, params[1] and params[0] go to processSms in that order; with
                // fewer than two params nothing is sent, yet id 9 still returns true.
                if (params != null && params.length > 1) {
                    verifySubmitted = true;
                    importManager.processSms(email, (String) params[1],
                            (String) params[0]);
                }
                return true;
        }
        return false;
    }

    /**
     * Delegates to interceptImportResult, which returns false unless a subclass overrides it.
     */
    @Override
    public boolean shouldRemove(Object who, Marker data) {
        return interceptImportResult((String) who, (GroupItem) data);
    }

    /**
     * Expects who to be a String and what to be a GroupItem.
     */
    @Override
    public void onEvent(Object who, Marker what) {
        handleImportState((String) who, (GroupItem) what);
    }

    protected abstract void onImportSuccess(String email, GroupItem presults);

    /**
     * importState is recorded first for every state. A failed state posts ImportSuccessTask, which
     * resets the form; a done state sets progress to 10000 and runs ImportCompleteTask 500 ms
     * later; NEED_VERIFY runs VerifyCodeTask; any other state only updates importState. All view
     * work is posted to the main thread.
     */
    public void handleImportState(String who, final GroupItem what) {
        importState = what.getState();
        if (what.getState().isFailed()) {
            mainHandler.post(new ImportSuccessTask(this, who, what));
        } else {
            if (what.getState().isDone()) {
                progress = 10000;
                mainHandler.postDelayed(new ImportCompleteTask(this, who, what),
                        500);
            } else if (what.getState() == GroupNode.NEED_VERIFY) {
                runOnUiThread(new VerifyCodeTask(this, who, what));
            }
        }
        log.debug("data:" + who + " state:" + what.getState());
    }

    public boolean interceptImportResult(String who, GroupItem data) {
        return false;
    }

    protected abstract int getLayoutId();

    @Override
    public boolean canProceed(int id) {
        return true;
    }

    @Override
    public void onDialogDismissed(int id) {
        switch (id) {
            case 9:
                // Dismissing without a submitted code shows a toast and unlocks the form.
                if (!verifySubmitted) {
                    Toast.makeText(this, "\u9a8c\u8bc1\u7801\u8f93\u5165\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
                            Toast.LENGTH_SHORT).show();
                    resetForm();
                }
                break;
        }
    }

    protected void updateVerifyFields() {
        String email = UiUtils.getText(emailInput);
        if (TextUtils.isEmpty(email)
                || !email.matches("(?i)^\\S+@qq\\.com$")) {
            verifyInput.setVisibility(View.GONE);
            verifyContainer.setVisibility(View.GONE);
            verifyInput.setText("");
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            verifyInput.setVisibility(View.VISIBLE);
            verifyContainer.setVisibility(View.VISIBLE);
            verifyInput.setEnabled(passwordInput.isEnabled());
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * The clear button shows only for a non-empty, enabled email field.
     */
    protected void updateClearButton() {
        String email = UiUtils.getText(emailInput);
        if (!emailInput.isEnabled() || TextUtils.isEmpty(email)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An email preset by the intent is restored and stays locked. Stopping the threads joins them
     * on the calling thread.
     */
    protected void resetForm() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(presetEmail)) {
            emailInput.setText(presetEmail);
            emailInput.setEnabled(false);
        } else {
            emailInput.setEnabled(true);
        }
        updateClearButton();
        stopDisplayThread();
        stopImportThread();

        passwordInput.setEnabled(true);
        verifyInput.setEnabled(true);
    }

    protected void openHelp() {
        NamePair pair = new NamePair();
        pair.setFirst(getString(R.string.email_import_help_title));
        pair.setSecond(getString(R.string.email_import_help_content));
        Intent intent = new Intent(this, CommonQuestionActivity.class);
        intent.putExtra(IntentKeys.commonQuestionKey, pair);
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the content view set next is also watched for the
        // keyboard.
        attachContainer();
        inAnimation = AnimationUtils.makeInAnimation(this, false);
        outAnimation = AnimationUtils.makeOutAnimation(this, false);
        mainHandler = new Handler();
        progressHandler = new ProgressHandler(this);

        int layout = getLayoutId();

        setContentView(layout);
        emailInput = (AutoCompleteTextView) findViewById(R.id.email_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        verifyInput = (EditText) findViewById(R.id.verify_input);
        verifyContainer = findViewById(R.id.verify_container);
        clearButton = (View) findViewById(R.id.clear_button);
        submitButton = (Button) findViewById(R.id.submit_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        statusText = (TextView) findViewById(R.id.status_text);

        presetEmail = getIntent()
                .getStringExtra(IntentKeys.emailNameKey);

        // An email passed in the intent is locked; otherwise the last saved input is prefilled and
        // focus moves to the password field.
        if (!TextUtils.isEmpty(presetEmail)) {
            emailInput.setText(presetEmail);
            emailInput.setEnabled(false);
            updateVerifyFields();
        } else {
            String email = AppPrefs.getLastEmailInput(this);
            if (!TextUtils.isEmpty(email)) {
                emailInput.setText(email);
                updateVerifyFields();
                updateClearButton();
                passwordInput.requestFocus();
            }
        }

        emailAdapter = new EmailSuffixAdapter(this);
        emailInput.setAdapter(emailAdapter);
        emailInput.setDropDownAnchor(R.id.email_input);
        emailInput.setDropDownHorizontalOffset(0);
        // The dropdown spans the screen minus the horizontal padding on both sides, e.g. 1080 - 2
        // × 48 = 984 px.
        emailInput.setDropDownWidth(UiUtils.getScreenWidth(this)
                - FormatUtils.dimenToPx(this, R.dimen.page_padding_horizontal) * 2);
        importManager = SmsSearchManager.create(this);
        // The returned task is kept and executed in onDestroy.
        importSession = importManager.register(this);

        // Same 0 to 10000 scale as progress.
        progressBar.setMax(10000);

        findViewById(R.id.supported_banks).setOnClickListener(
                new OpenBankListClickListener(this));
        findViewById(R.id.supported_emails).setOnClickListener(
                new OpenEmailListClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        clearButton.setOnClickListener(new ClearEmailClickListener(this));
        emailInput.setOnItemClickListener(new EmailItemClickListener(this));
        emailInput.setOnItemSelectedListener(
                new ItemSelectedFocusListener(this));
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        passwordInput.setOnEditorActionListener(
                new ImeActionListener(this));
        // ImportDisplayThread and ImportDisplayTask read the tips and their count from this array.
        displayMessages = getResources().getStringArray(R.array.email_tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        importManager.release();
        importSession.execute();
        importSession = null;
        // Dropping every pending callback keeps posted tasks from touching views after destroy;
        // the threads are only interrupted here, not joined.
        mainHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        if (AppHelper.isThreadAlive(importThread)) {
            importThread.interrupt();
        }
        if (AppHelper.isThreadAlive(displayThread)) {
            displayThread.interrupt();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        importManager.stop();
    }

    @Override
    protected void onResume() {
        // The manager starts before super.onResume and stops after super.onPause.
        importManager.start();
        super.onResume();
    }
}
