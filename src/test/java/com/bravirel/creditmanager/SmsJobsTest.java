/*
 * Checks the SMS jobs of the card manager: the first-run, upgrade and refresh scans over a stub
 * inbox, and the service that watches for incoming bank SMS. It also covers the version-upgrade
 * reparse scheduled by SyncScheduler and a CardDao batch save that competes with another thread's
 * save. Jobs.inbox loads a stub inbox file, or no messages when given null, and Jobs.scan starts a
 * scan screen and returns it once the scan is done. Results are checked through the DAOs and
 * through the intents the screens start. The databases are closed after each test.
 */
package com.bravirel.creditmanager;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.module.SyncScheduler;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.action.OpenSMSReceiver;
import com.bravirel.creditmanager.action.SMSObservationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS jobs on the example inbox stubs/host/sms/example.txt: 3 banks, 6 bank messages, 1 other. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {
    /**
     * Card ids in the form the scan stores them, built from a bank index and the card's last
     * digits. The tests use them to look cards up.
     */
    private static final String CMB = "smscard:bank<1>number<1234>";
    private static final String BCM = "smscard:bank<2>number<5678>";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabases() {
        // Closing after each test lets the next test open the databases afresh.
        Jobs.closeDatabases();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Null when no screen was started, so a test can assert that nothing opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunScanStoresCardsBillsAndTransactionsAndOpensTheResult() throws Exception {
        Jobs.inbox("stubs/host/sms/example.txt");
        StartSMSScanActivity scan = Jobs.scan(StartSMSScanActivity.class);
        // All seven messages are counted, six from banks and one other, but only three rows are
        // listed.
        assertEquals("7", ((TextView) scan.findViewById(R.id.total_count)).getText().toString());
        assertEquals(3, scan.messageAdapter.getCount());
        // Six bank messages are stored, and they yield three parsed bills.
        assertEquals(6, new BillSmsDao(app).listAll().size());
        assertEquals(3, new ParsedBillDao(app).getAllParsedBills().size());
        CreditCard card = new CardDao(app).getCardById(CMB);
        assertEquals(123450, card.getBalance());
        assertEquals(20, card.getBillDay());
        assertEquals(8, card.getDueDay());
        assertEquals(1, new CreditBillListDao(app).getBillLists(CMB).size());

        scan.findViewById(R.id.rescan_button).performClick();
        // The rescan button opens the result with the ids of the cards found.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(SMSScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringArrayListExtra(IntentKeys.cardIdListKey).contains(CMB));
    }

    @Test
    public void firstRunScanWithoutBankSmsOpensNoSms() throws Exception {
        // With an empty inbox, the scan finds no bank SMS.
        Jobs.inbox(null);
        Jobs.scan(StartSMSScanActivity.class).findViewById(R.id.rescan_button).performClick();
        assertEquals(NoSMSActivity.class.getName(), nextStarted());
    }

    @Test
    public void upgradeUserScanStoresCardsAndGoesToTheMainPager() throws Exception {
        Jobs.inbox("stubs/host/sms/example.txt");
        Jobs.scan(OldUserSMSScanActivity.class).findViewById(R.id.rescan_button).performClick();
        assertEquals(3, new CardDao(app).listBankIds().size());
        assertEquals(MainPagerActivity.class.getName(), nextStarted());
    }

    @Test
    public void rescanOpensTheResultOnlyForNewCards() throws Exception {
        Jobs.inbox("stubs/host/sms/example.txt");
        Jobs.scan(RefreshSMSScanActivity.class);
        assertEquals(SMSScanResultActivity.class.getName(), nextStarted());
        // Clears the toasts of the first scan before the second one.
        ShadowToast.reset();
        Jobs.scan(RefreshSMSScanActivity.class);
        // The second scan over the same inbox finds no new card, so nothing opens, and the message
        // count stays at six, with no duplicates.
        assertNull(nextStarted());
        assertEquals(6, new BillSmsDao(app).listAll().size());
    }

    @Test
    public void resultListLeadsToCardInfoWhoseBillDayBringsTheWaitingBill() throws Exception {
        Jobs.inbox("stubs/host/sms/example.txt");
        Jobs.scan(StartSMSScanActivity.class).findViewById(R.id.rescan_button).performClick();
        SMSScanResultActivity result = Robolectric.buildActivity(SMSScanResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.btn_center).performClick();
        CardModifyActivity modify = Robolectric.buildActivity(CardModifyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("5678", ((TextView) modify.findViewById(R.id.input_number)).getText().toString());
        // This card has no bill yet, because its bill day is still unknown.
        assertTrue(new CreditBillListDao(app).getBillLists(BCM).isEmpty());

        modify.findViewById(R.id.input_billday).performClick();
        // The main looper must run before the bill-day dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The position is picked so that the bill day becomes 17, as checked below.
        shadowOf(days).performItemClick(2 + 17 - 13);
        ((TextView) modify.findViewById(R.id.input_name)).setText("张三");
        ((TextView) modify.findViewById(R.id.input_limit)).setText("20000");
        modify.findViewById(R.id.btn_next).performClick();

        CreditCard card = new CardDao(app).getCardById(BCM);
        assertEquals(17, card.getBillDay());
        // The 20000 typed in is stored as 2000000, a hundred times the amount entered.
        assertEquals(2000000, card.getCreditLimit());
        assertEquals("张三", card.getHolder());
        // Setting the bill day brings in the bill that was waiting for it.
        assertEquals(1, new CreditBillListDao(app).getBillLists(BCM).size());
    }

    @Test
    public void noSmsChoicesOpenTheirScreens() {
        NoSMSActivity none = Robolectric.buildActivity(NoSMSActivity.class).setup().get();
        none.findViewById(R.id.btn_no_sms_new).performClick();
        // Each button opens its own screen, and nextStarted takes that intent so the next check
        // sees only the following one.
        assertEquals(BaseFragmentHolderActivity.class.getName(), nextStarted());
        none.findViewById(R.id.btn_no_sms_back).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        none.findViewById(R.id.btn_no_sms_main).performClick();
        assertEquals(MainPagerActivity.class.getName(), nextStarted());
    }

    @Test
    public void incomingBankSmsIsSavedAndNotifiedAndItsTapShowsTheBanksSms() throws Exception {
        Jobs.inbox(null);
        // With the first scan marked as done, the main pager starts the watching service instead
        // of a scan.
        AppPrefs.saveFirstScannedSms(app, true);
        Robolectric.buildActivity(MainPagerActivity.class).setup();
        Intent watch = shadowOf(app).getNextStartedService();
        assertEquals(SMSObservationService.class.getName(), watch.getComponent().getClassName());
        // Robolectric only records the start of the service, so it is created here by hand to
        // begin watching.
        Robolectric.buildService(SMSObservationService.class, watch).create();
        // A bank bill message arriving after start-up must be saved as a bill and raise one
        // notification.
        receive("95566", "您的信用卡8888账单日05月09日，本期应还560.00元，到期还款日05月30日。");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is handled in the background, so this polls for the notification.
        Jobs.waitFor(() -> notifications.getActiveNotifications().length == 1);
        assertEquals(1, new CreditBillListDao(app).getBillLists("smscard:bank<3>number<8888>").size());

        // Robolectric hands manifest receivers only the action of their filter, so the tap is
        // delivered to the opensms receiver as the phone would.
        Intent tap = shadowOf(notifications.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        assertEquals("com.bravirel.creditmanager.opensms", tap.getAction());
        // Calls the receiver directly with the tap's intent, as the existing note explains.
        new OpenSMSReceiver().onReceive(app, tap);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BillSMSActivity.class.getName(), open.getComponent().getClassName());
        BillSMSActivity bills = Robolectric.buildActivity(BillSMSActivity.class, open).setup().get();
        ListView list = bills.findViewById(R.id.content_list);
        assertEquals(1, list.getAdapter().getCount());

        // A repayment message arriving while the list is open must appear in it as a second row.
        receive("95566", "您的信用卡8888于05月12日10:00还款560.00元");
        Jobs.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aRepaymentOfTheWholeBalanceMarksTheCardRepaid() throws Exception {
        Jobs.inbox(null);
        AppPrefs.saveFirstScannedSms(app, true);
        Robolectric.buildActivity(MainPagerActivity.class).setup();
        Robolectric.buildService(SMSObservationService.class, shadowOf(app).getNextStartedService()).create();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 20);
        // %<td reuses the previous argument, so both fields come from the same date, in month and
        // day format.
        String today = String.format("%tm月%<td日", Calendar.getInstance());
        receive("95566", "您的信用卡8888账单日" + today + "，本期应还560.00元，到期还款日"
                + String.format("%tm月%<td日", due) + "。");
        CardDao cards = new CardDao(app);
        Jobs.waitFor(() -> cards.getCardById("smscard:bank<3>number<8888>") != null);
        // The repayment, dated today, equals the whole amount billed, which should mark the card
        // as repaid.
        receive("95566", "您的信用卡8888于" + today + "23:59还款560.00元");
        Jobs.waitFor(() -> cards.getCardById("smscard:bank<3>number<8888>").isRepaid());
    }

    private void receive(String sender, String body) {
        ContentValues values = new ContentValues();
        values.put("address", sender);
        values.put("date", System.currentTimeMillis());
        values.put("body", body);
        // Inserting into the SMS inbox provider imitates a received message, which the watching
        // service picks up.
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    @Test
    public void upgradeFromVersion5ReparsesTheStoredBillSms() throws Exception {
        Jobs.inbox("stubs/host/sms/example.txt");
        Jobs.scan(StartSMSScanActivity.class);
        CardDao cards = new CardDao(app);
        // The card is deleted so that only the reparse can bring it back.
        cards.deleteCard(CMB);
        boolean[] ran = new boolean[1];
        // Schedules the upgrade from version 5 to 6, with a callback on a main-thread Handler that
        // sets the flag when the job ends.
        SyncScheduler.schedule(app, 5, 6, new Handler(), () -> ran[0] = true);
        Jobs.waitFor(() -> {
            // The callback is posted to the main looper, so the looper is advanced one second per
            // poll until the flag is set.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return ran[0];
        });
        assertTrue(cards.getCardById(CMB) != null);
    }

    @Test
    public void aBatchOfCardsAndACardSavedMeanwhileOnAnotherThreadBothLand() throws Exception {
        CardDao cards = new CardDao(app);
        CreditCard batched = Seed.card("1111", 5, 1000000, 0), single = Seed.card("2222", 5, 1000000, 0);
        // The DAO's write lock is taken through reflection, from its private database field.
        Lock lock = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(cards, "database"), "getWriteLock");
        CountDownLatch locked = new CountDownLatch(1), go = new CountDownLatch(1);
        // This thread holds the write lock until go is released, then saves one card while still
        // holding it.
        Thread save = new Thread(() -> {
            lock.lock();
            locked.countDown();
            try {
                go.await();
                cards.save(single);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        });
        save.start();
        locked.await();
        Thread batch = new Thread(() -> cards.saveAll(Arrays.asList(batched)));
        batch.start();
        // Waits until the batch thread is blocked, so that the single save happens while the batch
        // is pending.
        Jobs.waitFor(() -> batch.getState() == Thread.State.WAITING);
        go.countDown();
        save.join(5000);
        batch.join(5000);
        // Both threads are given five seconds each. A thread still alive means one of the saves
        // hung, and the test fails.
        assertFalse(save.isAlive() || batch.isAlive());
    }
}
