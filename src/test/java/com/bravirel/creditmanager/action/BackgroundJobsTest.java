/*
 * Robolectric tests that run the background jobs end to end against the backend set up by
 * BackendTest: CheckBillListUpdateService importing mailbox statements and notifying,
 * BackgroundUpdateService bringing SMS templates, and SplashActivity uploading cards, bills and
 * stats. The hourly service reads the time from its static calendar, so localHour shifts the
 * default time zone until the wanted hour is local and refreshes that calendar, and restoreZone
 * undoes the shift after each test. Background work is waited for with await on a condition, such
 * as the sync task finishing or the service stopping itself.
 */
package com.bravirel.creditmanager.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bravirel.commons.api.BillSyncTask;
import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.SmsItem;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.SmsTemplateDao;
import com.bravirel.commons.stats.StatTracker;
import com.bravirel.commons.util.TaskStatus;
import com.bravirel.creditmanager.BackendTest;
import com.bravirel.creditmanager.SplashActivity;
import com.bravirel.creditmanager.sms.SmsCardManager;
import com.bravirel.creditmanager.sms.SmsParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hourly bill import, the daily template update and the card, bill and stats uploads. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends BackendTest {
    /**
     * Key under which the backend state lists the card saved from the 95555 SMS in the last test.
     */
    private static final String CMB = "smscard:bank<1>number<1234>";
    /**
     * Read when JUnit makes the test instance, before any test moves the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes it that local hour now, by the default time zone, as the service's clock reads it. */
    private static void localHour(int hour) {
        // The offset is the wanted hour minus the UTC hour, wrapped into -12..+11 so it is a valid
        // GMT offset: for hour 15 at 03 UTC, floorMod(24, 24) - 12 = -12 gives GMT-12:00, and 03 -
        // 12 is 15 on the day before; %+03d writes it as -12 (or +02).
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(hour - utc + 12, 24) - 12)));
        // A new instance is needed because a Calendar keeps the zone it was made in.
        CheckBillListUpdateService.calendar = Calendar.getInstance();
    }

    private void sync() throws InterruptedException {
        // Blocks until the task reports FINISHED, so the imported cards are in the database when
        // this returns.
        BillSyncTask task = new BillSyncTask(app);
        task.execute(new Void[0]);
        await(() -> task.getStatus() == TaskStatus.FINISHED);
    }

    private CheckBillListUpdateService hourlyAlarm() {
        // Runs onCreate and one onStartCommand (flags 0, start id 1), as an alarm start would, and
        // returns the service for the isStoppedBySelf checks.
        return Robolectric.buildService(CheckBillListUpdateService.class).create().startCommand(0, 1).get();
    }

    /** Imports a mailbox whose cards then bill tomorrow (UTC), which is soon in every zone. */
    private void cardsBillingSoon() throws Exception {
        mailbox("zhang.san@163.com", "abc123");
        sync();
        CardDao cards = new CardDao(app);
        for (Object card : cards.listCardsByRepayment()) {
            Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            tomorrow.add(Calendar.DATE, 1);
            ((CreditCard) card).setBillDay(tomorrow.get(Calendar.DAY_OF_MONTH));
            cards.updateCardBilling((CreditCard) card);
        }
    }

    @Test
    public void hourlyImportNotifiesNewBillsAndTheTapOpensTheApp() throws Exception {
        localHour(15);
        cardsBillingSoon();
        // A statement not yet imported, so the import finds exactly one new bill (已成功导入1张新账单, one
        // new bill imported).
        Files.write(new File(data, "mail/zhang.san@163.com/cmb-2026-12.txt").toPath(), String.join("\n",
                "bank_id: 1", "bank_name: 招商银行", "card_no: 1234", "name: 张三", "statement_start: 2026-11-19",
                "statement_end: 2026-12-18", "payment_due: 2027-01-06", "new_balance: 860.00", "min_payment: 86.00",
                "credit_limit: 20000", "", "2026-12-02  860.00  4  no  聚餐").getBytes("UTF-8"));
        CheckBillListUpdateService service = hourlyAlarm();
        // The service stops itself when the import is done, so the notification is posted by then.
        await(() -> shadowOf(service).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals("已成功导入1张新账单", shadowOf(posted.get(0)).getContentText());
        posted.get(0).contentIntent.send();
        assertEquals(SplashActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void hourlyImportRunsOnlyFromTenToTenWhenEnabled() throws Exception {
        localHour(12);
        cardsBillingSoon();
        // Hours 9 and 22 are refused at once within startCommand, so the window ends before 22:00.
        localHour(9);
        assertTrue(shadowOf(hourlyAlarm()).isStoppedBySelf());
        localHour(22);
        assertTrue(shadowOf(hourlyAlarm()).isStoppedBySelf());
        // At 10 the service keeps running past startCommand and stops itself only when its work
        // ends.
        localHour(10);
        CheckBillListUpdateService running = hourlyAlarm();
        assertFalse(shadowOf(running).isStoppedBySelf());
        await(() -> shadowOf(running).isStoppedBySelf());
        // commit writes synchronously, so the next start, still at hour 10, sees the import
        // switched off.
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("background_import", false).commit();
        assertTrue(shadowOf(hourlyAlarm()).isStoppedBySelf());
    }

    @Test
    public void dailyUpdateBringsTemplatesTheScanThenUses() throws Exception {
        SmsItem repay = new SmsItem();
        repay.setAddress("1069095559");
        repay.setBody("信用卡尾号5678于12月03日10:15还款1288.00元");
        assertNull(SmsParser.create(app).parse(repay));
        // Calling onHandleIntent directly runs the update on the test thread, so the templates are
        // stored before the next parse without waiting.
        Robolectric.buildService(BackgroundUpdateService.class).create().get().onHandleIntent(null);
        BillSms parsed = SmsParser.create(app).parse(repay);
        assertEquals(8, parsed.getTemplateId());
        assertEquals(2, parsed.getBankId());
        assertEquals(2, new SmsTemplateDao(app).getMaxVersion());
    }

    @Test
    public void cardsBillsAndStatsGoUpWhenTheAppOpens() throws Exception {
        SmsItem bill = new SmsItem();
        bill.setAddress("95555");
        bill.setBody("尾号1234信用卡11月18日账单金额3520.50元，最后还款日12月06日");
        bill.setDate(System.currentTimeMillis());
        SmsCardManager sms = SmsCardManager.create(app);
        sms.saveCard(sms.parseSms(bill), true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> backendState().has("stats"));
        JSONObject state = backendState();
        String uuid = StatTracker.getInstance(app).getUuid();
        assertEquals("1234", state.getJSONObject("cards").getJSONObject(uuid).getJSONObject(CMB).getString("card_no"));
        JSONObject bills = state.getJSONObject("bills").getJSONObject(uuid);
        // The bill's key is not known here, so the first key is taken; the balance is in
        // hundredths: 3520.50 times 100 is 352050.
        assertEquals("352050", bills.getJSONObject(bills.keys().next()).getString("balance"));
        String events = state.getJSONObject("stats").toString();
        assertTrue(events.contains("new card") && events.contains("create bill list") && events.contains("APP_OPEN"));
    }
}
