package com.bravirel.creditmanager;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.StringPair;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.action.SMSObservationService;
import com.bravirel.creditmanager.adapter.CreditPagerAdapter;
import com.bravirel.creditmanager.fragment.CardListFragment2;
import com.bravirel.creditmanager.fragment.EmailImportFragment;
import com.bravirel.creditmanager.fragment.EvaluateMethodFragment;
import com.bravirel.creditmanager.fragment.ManualBillDialogFragment;
import com.bravirel.creditmanager.fragment.ReminderListFragment;
import com.bravirel.creditmanager.fragment.RepayReminderFragment;
import com.bravirel.creditmanager.fragment.SetPasswordFragment;
import com.bravirel.creditmanager.fragment.SimpleDialogFragment;
import com.bravirel.creditmanager.fragment.SimpleDropDownDialogFragment;
import com.bravirel.creditmanager.fragment.UseGuideDialogFragment;
import com.bravirel.creditmanager.fragment.VerifyCodeDialogFragment;
import com.bravirel.creditmanager.sms.UpdateManager;
import com.bravirel.creditmanager.sms.UpdateStatus;

import java.util.List;

/**
 * Root of the main task that most routes end on: three pages (reminders, cards, mail and bank SMS
 * import) under tabs. A relaunch (relaunchAppKey) goes back through VerifyActivity when a PIN is
 * set, and a user who never scanned the SMS inbox goes through OldUserSMSScanActivity first; a
 * pending intent passed along is sent once this screen is reached.
 */
public class MainPagerActivity extends BaseFragmentActivity implements Listener,
        ViewPager.OnPageChangeListener {

    /**
     * Broadcasts that refresh the pages: a new bank SMS (1), mailbox bills imported (2). Nothing in
     * the app sends ACTION_LOGIN yet: it is for the mailbox import.
     */
    public static final String ACTION_NEW_SMS = "com.bravirel.creditmanager.NEW_SMS_RECEIVED";
    public static final String ACTION_LOGIN = "com.bravirel.creditmanager.LOGIN";

    /**
     * Version first, update log second; set by MainPagerUpdateRunnable before dialog 8 opens.
     */
    StringPair updateInfo;

    private ViewPager viewPager;
    private View indicator;
    private View[] tabs;
    private MainPagerTabReceiver tabReceiver;
    private MainPagerLoginReceiver loginReceiver;
    /** Holds the update listener (the registry keeps it weakly) until the check answers. */
    private Task updateSession;

    /**
     * Returns true when the user was sent to VerifyActivity or to the first SMS scan; this screen
     * then finishes, so Back from there cannot reach it.
     */
    private boolean handleLaunch(Intent intent) {
        PendingIntent pendingIntent = intent.getParcelableExtra(IntentKeys.pendingIntentKey);
        Class<?> first = null;
        if (intent.getBooleanExtra(IntentKeys.relaunchAppKey, false)
                && !TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(this))) {
            first = VerifyActivity.class;
        } else if (!AppPrefs.isFirstScannedSms(this)) {
            first = OldUserSMSScanActivity.class;
        }
        if (first != null) {
            // Either screen opens this one again, with the pending intent, when it is done: the
            // lock screen after the PIN matches, the scan when it is finished.
            Intent next = new Intent(this, first);
            if (pendingIntent != null) {
                next.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
            }
            startActivity(next);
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

    /** The page of this type the pager has created, or null. */
    private <T> T findPage(Class<T> type) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Cards of the repay-countdown popup (dialog 17): the reminder page's recent cards. */
    public List<CreditCard> getRepayReminderCards() {
        ReminderListFragment page = findPage(ReminderListFragment.class);
        return page == null ? null : page.getRecentReminders();
    }

    /** Cards of the interest-free ranking popup (dialog 18): the reminder page's complete cards. */
    public List<CreditCard> getUseGuideCards() {
        ReminderListFragment page = findPage(ReminderListFragment.class);
        return page == null ? null : page.getPendingReminders();
    }

    public void onTabClicked(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        switch (id) {
            case 5:
                return new SetPasswordFragment();
            case 6:
                return new EvaluateMethodFragment();
            case 7:
                return new SimpleDialogFragment();
            case 8:
                return updateInfo == null ? null : SimpleDropDownDialogFragment.newInstanceWithButtons(8,
                        "发现新版本 " + updateInfo.getFirst(), updateInfo.getSecond(), "立即更新", "以后再说");
            case 9:
                EmailImportFragment emails = findPage(EmailImportFragment.class);
                return emails == null ? null
                        : VerifyCodeDialogFragment.newInstance(emails.getCurrentToken(), emails.getQrCode());
            case 17:
                return new RepayReminderFragment();
            case 18:
                return new UseGuideDialogFragment();
            case 19:
                CardListFragment2 cards = findPage(CardListFragment2.class);
                CreditCard card = cards == null ? null : cards.getSelectedCard();
                return card == null ? null : ManualBillDialogFragment.newInstance(card.getCardId());
            default:
                return super.createDialogFragment(id);
        }
    }

    /** Dialog 7's item (0 delete, 1 edit, 2 import now) is the mailbox page's action. */
    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        EmailImportFragment page = findPage(EmailImportFragment.class);
        if (id == 7 && page != null) {
            page.onEmailAction(action);
        }
        return super.onDialogAction(id, action, params);
    }

    @Override
    public boolean onDialogAction(int id, Object... params) {
        EmailImportFragment page = findPage(EmailImportFragment.class);
        switch (id) {
            case 5:
                if (page != null) {
                    page.updatePasswordLabel();
                }
                break;
            case 9:
                // Dialog 9 sends the code and the token it was shown for.
                if (page != null && params != null && params.length > 1) {
                    page.importEmail((String) params[1], (String) params[0]);
                }
                break;
            case 8:
                UpdateManager.getInstance(this).startDownload();
                break;
            case 19:
                refreshFragments(2);
                break;
        }
        return true;
    }

    @Override
    public boolean shouldRemove(Object event, Marker mark) {
        // Only the check started in onCreate is of interest here.
        return true;
    }

    @Override
    public void onEvent(Object event, Marker mark) {
        if (mark == UpdateStatus.HAS_UPDATE) {
            runOnUiThread(new MainPagerUpdateRunnable(this, (StringPair) event));
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Measured sizes: the pager is laid out before the tabs below it.
        float tabWidth = tabs[0].getMeasuredWidth();
        indicator.setTranslationX((position + offset) * tabWidth + (tabWidth - indicator.getMeasuredWidth()) / 2);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has already been through the launch it was started with.
        if (savedInstanceState == null && handleLaunch(getIntent())) {
            return;
        }
        // Every onboarding route ends here: from now on the splash treats the user as logged in.
        AppPrefs.saveAppLogined(this, true);
        // Bank messages arriving from now on are stored and announced, whichever route led here.
        SMSObservationService.start(this);
        // A fling between the pages must not leave the app.
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_main_pager);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = findViewById(R.id.view_indicator);
        tabs = new View[] { findViewById(R.id.icon_home), findViewById(R.id.icon_card),
                findViewById(R.id.icon_import) };
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(new MainPagerTabListener(this, i));
        }
        // All three pages stay created, so refreshFragments reaches each of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CreditPagerAdapter(this));
        viewPager.addOnPageChangeListener(this);
        onPageSelected(0);
        viewPager.setCurrentItem(getIntent().getIntExtra(IntentKeys.tabIndexKey, 0));

        tabReceiver = new MainPagerTabReceiver(this);
        registerReceiver(tabReceiver, new IntentFilter(ACTION_NEW_SMS));
        loginReceiver = new MainPagerLoginReceiver(this);
        registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN));
        updateSession = UpdateManager.getInstance(this).register(this);
        UpdateManager.getInstance(this).checkUpdate(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!handleLaunch(intent) && viewPager != null) {
            viewPager.setCurrentItem(intent.getIntExtra(IntentKeys.tabIndexKey, viewPager.getCurrentItem()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate left early for the lock screen or the scan.
        if (tabReceiver != null) {
            unregisterReceiver(tabReceiver);
            unregisterReceiver(loginReceiver);
            updateSession.execute();
        }
    }
}
