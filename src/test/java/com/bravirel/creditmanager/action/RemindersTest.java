/*
 * Robolectric tests of the notifications the app posts from its alarms and of what tapping them
 * starts: repay-due reminders, the annual-fee reminder, the new bank SMS notice and the import
 * notice. Instead of waiting for the clock, fire delivers every scheduled alarm with a given
 * action. The tests then read the posted notifications back from the shadow NotificationManager,
 * as title-and-text lines through titles or one at a time by tag and id through tap. Seed makes
 * the cards and records and delivers PendingIntents, and clean wipes the database before and after
 * each test.
 */
package com.bravirel.creditmanager.action;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.RepaymentRecord;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardAnnualFeeDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.NotificationHelper;
import com.bravirel.creditmanager.BillSMSActivity;
import com.bravirel.creditmanager.CardActivity;
import com.bravirel.creditmanager.MainPagerActivity;
import com.bravirel.creditmanager.Seed;
import com.bravirel.creditmanager.SplashActivity;
import com.bravirel.creditmanager.sms.AnnualFeeAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repay-due and annual-fee reminders, and the taps on the app's notifications. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records each notification posted, so tests can read them back and count them.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Before and after: other tests share the database. */
    @Before
    @After
    public void clean() {
        Seed.clear();
    }

    /** The clock reaches the alarms set for this action: they fire. */
    private void fire(String action) throws Exception {
        // No trigger time is checked: every alarm with a matching action is delivered, however far
        // ahead it was set.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                Seed.deliver(alarm.operation);
            }
        }
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            // One line per notification, title and text joined by a space, as 还剩3天还款提醒 followed by
            // the card's text.
            titles.add(n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return titles;
    }

    private Intent tap(String tag, int id) throws Exception {
        // Delivering the content intent of the notification posted with this tag and id is the
        // tap; the activity it starts is returned.
        Seed.deliver(notifications.getNotification(tag, id).contentIntent);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void repayReminderNotifiesCardsDueSoonAndItsTapOpensTheCard() throws Exception {
        // The assertions below expect card 1111 to show 3 days left and 3456.00, which is 345600
        // divided by 100.
        CreditCard in3 = Seed.card("1111", 3, 1000000, 345600);
        Seed.card("2222", 2, 1000000, 1000);
        Seed.card("3333", 0, 1000000, 50000);
        CreditCard repaid = Seed.card("4444", 1, 1000000, 1000);
        // Marked repaid for its current statement, card 4444 must give no reminder.
        new CardDao(app).setRepayed(repaid.getCardId(), repaid.getStatementEnd(), true);
        fire("com.bravirel.creditmanager.RepayRemind");
        List<String> shown = titles();
        // Two of the four cards notify: 1111 and one with 0 days left, which is looked for at
        // either position since the order of posting is not fixed here.
        assertEquals(2, shown.size());
        assertTrue(shown.contains("还剩3天还款提醒 账号1111信用卡" + FormatUtils.getMonth(in3.getStatementEnd())
                + "月账单3456.00"));
        assertTrue(shown.get(0).startsWith("还剩0天") || shown.get(1).startsWith("还剩0天"));

        // Repay reminders are posted with the card id as tag and 30000 as id.
        Intent open = tap(in3.getCardId(), 30000);
        assertEquals(CardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(in3.getCardId(), open.getStringExtra(IntentKeys.cardIdKey));
        assertTrue(open.getBooleanExtra(IntentKeys.repayNotificationKey, false));
        // The password must be saved before create(): the asserts right after it show CardActivity
        // has already finished and started MainPagerActivity with a PendingIntent extra during
        // onCreate.
        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, open).create().get();
        assertTrue(card.isFinishing());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getParcelableExtra(IntentKeys.pendingIntentKey) instanceof PendingIntent);

        // Clears what was posted so the count below sees only what the next firing posts, which
        // with the repay reminder switched off is nothing.
        NotificationHelper.cancelAll2(app);
        AppPrefs.saveRepayReminder(app, false);
        fire("com.bravirel.creditmanager.RepayRemind");
        assertEquals(0, notifications.size());
    }

    @Test
    public void annualFeeAlarmNotifiesWhatIsStillNeededThisFeeYear() throws Exception {
        CreditCard card = Seed.card("1234", 10, 1000000, 0);
        RepaymentRecord fee = new RepaymentRecord();
        fee.setCardName(card.getCardId());
        fee.setAmount(5);
        // 100 * 24 * 3600 * 1000 is 8640000000, beyond int, so the 1000L makes the product long.
        fee.setRepayTime(System.currentTimeMillis() + 100 * 24 * 3600 * 1000L);
        fee.setDone(true);
        new CardAnnualFeeDao(app).save(fee);
        // Schedules the annual-fee alarm for this card and due time, which fire then delivers at
        // once.
        AnnualFeeAlarm.setAnnualFeeAlarm(app, card.getCardId(), fee.getRepayTime());
        fire("com.bravirel.creditmanager.annualfeealarm");
        assertTrue(titles().get(0).endsWith("刷卡满5次才能免年费，请留意。"));
        NotificationHelper.cancelAll2(app);
        // After the month seeded here, the swipes still needed drop from 5 to 2, as the text below
        // expects.
        Seed.month(card, 0, 30000, 3, 1, null);
        fire("com.bravirel.creditmanager.annualfeealarm");
        // Annual-fee reminders use the card id as tag and 40000 as id, and their tap opens
        // SplashActivity, not the card.
        Notification shown = notifications.getNotification(card.getCardId(), 40000);
        assertEquals("免年费提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).matches("您的1234信用卡需在.*前刷卡满2次才能免年费，请留意。"));
        assertEquals(SplashActivity.class.getName(), tap(card.getCardId(), 40000).getComponent().getClassName());

        fee.setAmount(0);
        // With no count asked and a spending target of 50000, the expected 200.00 equals 50000
        // minus the 30000 passed to Seed.month, divided by 100.
        fee.setFee(50000);
        new CardAnnualFeeDao(app).save(fee);
        fire("com.bravirel.creditmanager.annualfeealarm");
        assertTrue(titles().get(0).endsWith("刷卡满200.00元才能免年费，请留意。"));
        NotificationHelper.cancelAll2(app);
        // A target of 30000 equals the 30000 seeded, so nothing more is needed and no reminder is
        // posted.
        fee.setFee(30000);
        new CardAnnualFeeDao(app).save(fee);
        fire("com.bravirel.creditmanager.annualfeealarm");
        assertEquals(0, notifications.size());
    }

    @Test
    public void newBankSmsAndImportNotificationsOpenTheirScreens() throws Exception {
        // As SmsCardManager.notifyNewSms builds the tap of its notification.
        Seed.deliver(PendingIntent.getBroadcast(app, Seed.BANK, new Intent("com.bravirel.creditmanager.opensms",
                Uri.parse("rong://creditmanager/opensms?bank_id=" + Seed.BANK + "&bank_name=招商银行")), 0));
        // Delivering the broadcast starts BillSMSActivity with the bank id and name from the URI's
        // query as extras.
        Intent bills = shadowOf(app).getNextStartedActivity();
        assertEquals(BillSMSActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals(Seed.BANK, bills.getIntExtra(IntentKeys.bankIdKey, 0));
        assertEquals("招商银行", bills.getStringExtra(IntentKeys.bankNameKey));

        // The PendingIntent that CheckBillListUpdateService makes for starting the app leads to
        // SplashActivity, as the import notification's tap does.
        Seed.deliver(CheckBillListUpdateService.createStartAppIntent(app));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
