/*
 * Login screen that imports bills from an email account through EmailImportActivity and links to
 * other pages. When bills are found it restarts itself with CLEAR_TOP; that reaches onNewIntent,
 * which opens the main pager on tab 1 and finishes, and SMS observation is also started. With no
 * bills the form resets and help opens. While the keyboard is shown, the option and footer panels
 * hide and the form moves up.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.action.SMSObservationService;

import java.util.List;

public class LoginActivity extends EmailImportActivity {
    private View     optionsPanel;
    private View     formContainer;
    private View     footerPanel;
    
    private int      normalTopMargin;
    private int      compactTopMargin;
    
    private CardDao  cardStore;


    /**
     * Opens the given fragment class inside BaseFragmentHolderActivity, passing its canonical name
     * in the intent.
     */
    void openFragment(Class<?> cls) {
        Intent it = new Intent(this, BaseFragmentHolderActivity.class);
        it.putExtra(IntentKeys.fragmentNameKey, cls.getCanonicalName());
        startActivity(it);
    }

    /**
     * Starts this same activity with SINGLE_TOP and CLEAR_TOP, so the existing instance is brought
     * to the top and receives onNewIntent instead of a new screen being created.
     */
    private void relaunchToMain() {
        Intent its = new Intent(getBaseContext(), LoginActivity.class);
        its.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(its);
    }

    /**
     * Despite its name, it only attaches listeners to the four option buttons; onCreate calls it
     * once.
     */
    private void stopImportThread() {
        findViewById(R.id.btn_fund).setOnClickListener(new LoginFundListener(this));
        findViewById(R.id.btn_others).setOnClickListener(new LoginOtherListener(this));
        findViewById(R.id.btn_feedback).setOnClickListener(new LoginFeedbackListener(this));
        findViewById(R.id.btn_about).setOnClickListener(new LoginAboutListener(this));
    }


    @Override
    protected void onImportFinished(String email, GroupItem group) {
        List cards = group.getNewBills();
        // A null or empty list of new bills counts as finding no bills.
        boolean emptyList = (cards == null) || cards.isEmpty();
        if (emptyList) {
            Toast.makeText(this, "在此邮箱中找不到账单", Toast.LENGTH_SHORT).show();
            resetForm();
            openHelp();
        } else {
            Toast.makeText(this, "已成功导入" + cards.size() + "张账单", Toast.LENGTH_SHORT).show();
            relaunchToMain();
            // SMS observation starts only after an import that found bills.
            SMSObservationService.start(this);
        }
    }

    @Override
    protected void onImportSuccess(String email, GroupItem group) {
        // Logs and shows the group's response error; the screen stays open.
        log.info("failed!");

        AppHelper.showResponseError(this, group);
    }

    @Override
    protected void onKeyboardVisibilityChanged(boolean visible) {
        super.onKeyboardVisibilityChanged(visible);
        ViewGroup.LayoutParams la = formContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams lv = null;
        if (la instanceof ViewGroup.MarginLayoutParams) {
            lv = (ViewGroup.MarginLayoutParams) la;
        }
        if (visible) {
            optionsPanel.setVisibility(View.GONE);
            footerPanel.setVisibility(View.GONE);
            if (lv != null && lv.topMargin != compactTopMargin) {
                lv.topMargin = compactTopMargin;
                formContainer.requestLayout();
            }
        } else {
            optionsPanel.setVisibility(View.VISIBLE);
            footerPanel.setVisibility(View.VISIBLE);
            if (lv != null && lv.topMargin != normalTopMargin) {
                lv.topMargin = normalTopMargin;
                formContainer.requestLayout();
            }
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens NoSMSActivity and then closes this screen with the slide transition.
        Intent it = new Intent(this, NoSMSActivity.class);
        startActivity(it);
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingEnabled(false);
        setSwipeBackEnabled(false);

        // The store is opened here and closed in onDestroy.
        cardStore = new CardDao(this);
        
        optionsPanel = findViewById(R.id.login_sel);
        footerPanel = findViewById(R.id.footer);
        formContainer = findViewById(R.id.form_wraper);
        // Uses its own margin sizes, separate from those of the other email import screen.
        normalTopMargin = FormatUtils.dimenToPx(this, R.dimen.normal_top_margin2);
        compactTopMargin = FormatUtils.dimenToPx(this, R.dimen.compact_top_margin2);
        stopImportThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardStore.close();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent, including the one from relaunchToMain, sends the user to the main pager
        // on tab 1 and closes the login screen.
        if (intent != null) {
            log.info("onNewIntent");
            Intent it = new Intent(this, MainPagerActivity.class);
            it.putExtra(IntentKeys.tabIndexKey, 1);
            startActivity(it);
            finish();
        }
    }
}
