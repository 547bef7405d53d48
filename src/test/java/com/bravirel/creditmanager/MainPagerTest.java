/*
 * Robolectric tests that drive MainPagerActivity through its launch routing, refresh broadcasts,
 * tabs, popups and import/settings page. Most tests call start(), which writes a temporary SMS
 * inbox, hands it to Jobs.inbox, runs the first-run scan activity and then builds the activity.
 * The helpers click, dialog and rows run the main looper after each action and find popups by the
 * fragment tag "dialog-id:" plus their id. After each test, closeDatabases closes the databases,
 * clears the update-version property and nulls UpdateManager's static instance, so no test sees
 * another's state.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.fragment.BankCardListFragment;
import com.bravirel.creditmanager.sms.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main pager and its pages, on a scan of messages from today and one bill 70 days old. */
@RunWith(RobolectricTestRunner.class)
public class MainPagerTest {
    /**
     * Card ids the DAO is queried with: bank 1, card 1234 and bank 3, card 8888, both from the
     * scanned inbox.
     */
    private static final String CMB = "smscard:bank<1>number<1234>";
    private static final String BOC = "smscard:bank<3>number<8888>";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabases() {
        Jobs.closeDatabases();
        // Set only by the update test; clearing it keeps later tests from being offered version
        // 3.1.
        System.clearProperty("umeng.update.version");
        // Drops the singleton so a later test does not reuse the instance a test created.
        ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
    }

    private static String day(int offset, String pattern) {
        // The long literal keeps the product from overflowing int: -70 * 86400000 is
        // -6,048,000,000, beyond int range. Pattern characters that are not letters, such as
        // "00:01|", are copied as written, so each timestamp is fixed at 00:01 of that day.
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Today: a bill of card 1234 due in 20 days, spending on 1234 and 5678; card 8888's bill of 70 days ago. */
    private void scanInbox() throws Exception {
        File file = File.createTempFile("sms", ".txt");
        // Inbox lines read sender|time|text; the trailing pipe in the pattern closes the time
        // field.
        String today = day(0, "yyyy-MM-dd 00:01|");
        // Today's 1234 spend (88.00) and 5678 spend (45.50) add up to the 133.50 the radar test
        // expects.
        Files.write(file.toPath(), Arrays.asList(
                "95555|" + today + "【招商银行】尾号1234信用卡" + day(0, "MM月dd日") + "账单金额1,234.50元，最后还款日" + day(20, "MM月dd日") + "。",
                "95555|" + today + "【招商银行】尾号1234信用卡" + day(0, "MM月dd日") + "00:01消费88.00元",
                "95559|" + today + "信用卡尾号5678于" + day(0, "MM月dd日") + "00:01消费45.50元【交通银行】",
                "95566|" + day(-70, "yyyy-MM-dd 10:00|") + "您的信用卡8888账单日" + day(-70, "MM月dd日") + "，本期应还560.00元，到期还款日" + day(-50, "MM月dd日") + "。【中国银行】"));
        Jobs.inbox(file.getPath());
        Jobs.scan(StartSMSScanActivity.class);
        // Takes the activity the scan started off the queue, so later nextStarted calls see only
        // what the test triggers.
        nextStarted();
    }

    /** As the phone does, an activity finished in onCreate goes no further. */
    private MainPagerActivity start(Intent intent) {
        ActivityController<MainPagerActivity> main = Robolectric.buildActivity(MainPagerActivity.class, intent).create();
        // Only an activity still running after onCreate is taken through start, postCreate, resume
        // and visible.
        if (!main.get().isFinishing()) {
            main.start().postCreate(null).resume().visible();
        }
        // Runs work the activity posted to the main looper before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private MainPagerActivity start() throws Exception {
        scanInbox();
        return start(new Intent(app, MainPagerActivity.class));
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Gives the class name of an explicit intent, the data string of an implicit one (such as
        // the market link in the import test), or null when nothing started.
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    private static View click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static View dialog(MainPagerActivity main, int id) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog-id:" + id);
        // Null when the fragment is missing, its dialog is not yet built or no longer shows; tests
        // use null to check a popup closed.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    /** The texts of every row of the list, each row on its own line. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter inflate each row afresh.
            rows.append(Jobs.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void launchGoesThroughTheFirstScanAndTheLockThenSendsThePendingIntentOnTheAskedTab() {
        PendingIntent card = PendingIntent.getActivity(app, 0, new Intent(app, CardActivity.class), 0);
        Intent launch = new Intent(app, MainPagerActivity.class).putExtra(IntentKeys.pendingIntentKey, card);
        // Without the first-scan flag, the activity finishes and forwards to the old-user scan,
        // passing the pending intent on.
        assertTrue(start(launch).isFinishing());
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(OldUserSMSScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(card, scan.getParcelableExtra(IntentKeys.pendingIntentKey));

        AppPrefs.saveFirstScannedSms(app, true);
        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        // With the scan done and a password saved, a relaunch goes to VerifyActivity instead.
        assertTrue(start(new Intent(launch).putExtra(IntentKeys.relaunchAppKey, true)).isFinishing());
        assertEquals(VerifyActivity.class.getName(), nextStarted());

        // A recent exit time lets the activity stay open, send the pending intent and open the tab
        // given by tabIndexKey.
        AppPrefs.saveLastExitTime(app, System.currentTimeMillis());
        MainPagerActivity main = start(new Intent(launch).putExtra(IntentKeys.tabIndexKey, 2));
        assertEquals(CardActivity.class.getName(), nextStarted());
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The card icon switches the pager to page 1.
        click(main.findViewById(R.id.icon_card));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void mailboxImportAndNewBankSmsBroadcastsRefreshThePages() throws Exception {
        AppPrefs.saveFirstScannedSms(app, true);
        MainPagerActivity main = start(new Intent(app, MainPagerActivity.class));
        ListView cards = main.findViewById(R.id.card_list);
        ViewGroup banks = main.findViewById(R.id.bank_list_layout);
        scanInbox();
        app.sendBroadcast(new Intent(MainPagerActivity.ACTION_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        // Three cards (1234, 5678, 8888), and one row in the bank list.
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals(1, banks.getChildCount());

        app.sendBroadcast(new Intent(MainPagerActivity.ACTION_NEW_SMS));
        shadowOf(Looper.getMainLooper()).idle();
        // The new-SMS broadcast rebuilds the bank list, which grows from one child view to four.
        assertEquals(3 + 1, banks.getChildCount());
    }

    @Test
    public void reminderRadarSumsTodaysBillsShowsTheFirstDueCardAndOpensTheTools() throws Exception {
        MainPagerActivity main = start();
        String radar = rows(main.findViewById(R.id.result));
        assertTrue(radar, radar.contains("[今天][" + day(0, "M月d日") + "][￥133.50]"));
        assertTrue(radar, radar.contains("[交通银行信用卡5678]"));
        // Only today's bill is summed here; card 8888's bill of 70 days ago is not.
        assertTrue(radar, radar.contains("[招商银行 1234.50]"));
        // The count shows 20, the days until card 1234's due date.
        assertEquals("20", ((TextView) main.findViewById(R.id.today_count)).getText().toString());

        click(main.findViewById(R.id.button_gjj));
        assertEquals(ToolBoxActivity.class.getName(), nextStarted());
        click(main.findViewById(R.id.button_sbjn));
        assertEquals(NewsActivity.class.getName(), nextStarted());
        click(main.findViewById(R.id.button_banks));
        Intent banks = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseFragmentHolderActivity.class.getName(), banks.getComponent().getClassName());
        assertEquals(BankCardListFragment.class.getCanonicalName(), banks.getStringExtra(IntentKeys.fragmentNameKey));
    }

    @Test
    public void repayCountdownAndInterestFreeRankingPopupsListTheirCards() throws Exception {
        MainPagerActivity main = start();
        click(main.findViewById(R.id.button_today_reminder));
        String countdown = rows(dialog(main, 17).findViewById(R.id.cards));
        // Only card 1234 is listed; card 8888's due date passed 50 days ago.
        assertEquals("[招商银行 1234][ 应还 ￥1234.50][20天]\n", countdown);

        click(main.findViewById(R.id.button_month_reminder));
        String ranking = Jobs.texts(dialog(main, 18));
        assertTrue(ranking, ranking.contains("[今日免息排行]"));
        // The ranking dialog lists two cards.
        assertEquals(2, ((ListView) dialog(main, 18).findViewById(R.id.loan_detail_listview)).getAdapter().getCount());
    }

    @Test
    public void popupsWithoutCardsCloseThemselves() {
        AppPrefs.saveFirstScannedSms(app, true);
        MainPagerActivity main = start(new Intent(app, MainPagerActivity.class));
        // With no scan there are no cards, so the reminder button does not respond.
        assertFalse(main.findViewById(R.id.button_today_reminder).isClickable());
        main.showDialogFragment(17);
        main.showDialogFragment(18);
        // Both popups close themselves on showing, so neither is showing after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(main, 17));
        assertNull(dialog(main, 18));
    }

    @Test
    public void cardListMarksRepaidTakesAMissingBillAmountAndOpensACard() throws Exception {
        MainPagerActivity main = start();
        ListView list = main.findViewById(R.id.card_list);
        String[] rows = rows(list).split("\n");
        assertEquals(Arrays.toString(rows), 3, rows.length);
        // Rows come in the order 8888, 1234, 5678.
        assertTrue(rows[0], rows[0].startsWith("[中国银行8888]"));
        assertTrue(rows[1], rows[1].startsWith("[招商银行1234]"));
        assertTrue(rows[2], rows[2].startsWith("[交通银行5678]"));

        // Row 1 is card 1234; ticking its checkbox saves it as repaid.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox));
        assertTrue(new CardDao(app).getCardById(CMB).isRepaid());

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.text_input_button));
        ((TextView) dialog(main, 19).findViewById(R.id.cm_ui_amount_edit)).setText("abc");
        click(dialog(main, 19).findViewById(R.id.confirm_dialog));
        assertEquals("请输入有效的账单金额", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog(main, 19).findViewById(R.id.cm_ui_amount_edit)).setText("500");
        click(dialog(main, 19).findViewById(R.id.confirm_dialog));
        assertNull(dialog(main, 19));
        CreditCard card = new CardDao(app).getCardById(BOC);
        // The 500 entered is kept in cents: 50000, and it makes the card no longer stale.
        assertEquals(50000, card.getBalance());
        assertFalse(card.isStale(System.currentTimeMillis()));
        assertTrue(rows(list), rows(list).contains("[500.00元]"));

        shadowOf(list).performItemClick(0);
        // The card screen is started for a result, carrying the clicked card's id.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((CreditCard) list.getAdapter().getItem(0)).getCardId(), open.getStringExtra(IntentKeys.cardIdKey));
        // The card screen changed the bill amount: the list shows it on its result.
        card.setBalance(60000);
        new CardDao(app).updateStatement(card);
        // On RESULT_OK the list reloads from the DAO, so the 60000 cents written above shows as
        // 600.00元.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(rows(list), rows(list).contains("[600.00元]"));
    }

    @Test
    public void importPageListsBankSmsAndSetsThePinProtection() throws Exception {
        MainPagerActivity main = start();
        ViewGroup banks = main.findViewById(R.id.bank_list_layout);
        // The 招商银行 row counts its two messages: the bill and the 88.00 spend.
        assertTrue(Jobs.texts(banks), Jobs.texts(banks).contains("[招商银行信用卡][2条]"));
        click(banks.getChildAt(0));
        Intent bank = shadowOf(app).getNextStartedActivity();
        assertEquals(BillSMSActivity.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getIntExtra(IntentKeys.bankIdKey, 0) > 0);
        click(main.findViewById(R.id.btn_refresh));
        Intent rescan = shadowOf(app).getNextStartedActivity();
        assertEquals(RefreshSMSScanActivity.class.getName(), rescan.getComponent().getClassName());
        // A rescan that finds a new card refreshes the card tab too.
        File inbox = File.createTempFile("sms", ".txt");
        Files.write(inbox.toPath(), Arrays.asList("95559|" + day(0, "yyyy-MM-dd 00:02|") + "信用卡尾号4321于" + day(0, "MM月dd日") + "00:02消费12.00元【交通银行】"));
        Jobs.inbox(inbox.getPath());
        // Clears earlier toasts before the rescan runs.
        ShadowToast.reset();
        Jobs.scan(RefreshSMSScanActivity.class);
        // The refresh scan ends on the result screen.
        assertEquals(SMSScanResultActivity.class.getName(), nextStarted());
        shadowOf(main).receiveResult(rescan, Activity.RESULT_OK, null);
        // After the rescan result, the card tab counts four cards, card 4321 included.
        assertEquals(4, ((ListView) main.findViewById(R.id.card_list)).getAdapter().getCount());
        click(main.findViewById(R.id.aboutus_title));
        assertEquals(AboutUsActivity.class.getName(), nextStarted());

        TextView pin = (TextView) click(main.findViewById(R.id.title_email_pwd));
        ((TextView) dialog(main, 5).findViewById(R.id.cm_ui_password_edit)).setText("12a4");
        click(dialog(main, 5).findViewById(R.id.confirm_dialog));
        // Only four digits are accepted as a PIN.
        assertEquals("请输入4位数字作为密码", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog(main, 5).findViewById(R.id.cm_ui_password_edit)).setText("4321");
        click(dialog(main, 5).findViewById(R.id.confirm_dialog));
        assertEquals("取消密保", pin.getText().toString());
        // With a PIN saved, a relaunch goes through VerifyActivity.
        start(new Intent(app, MainPagerActivity.class).putExtra(IntentKeys.relaunchAppKey, true));
        assertEquals(VerifyActivity.class.getName(), nextStarted());
        click(pin);
        // Clicking again removes the PIN, leaving an empty stored value and the label reset.
        assertEquals("", AppPrefs.getUserPasswordEncrypt(app));
        assertEquals("设置密保", pin.getText().toString());

        click(main.findViewById(R.id.com_service_no));
        click(dialog(main, 6).findViewById(R.id.ok));
        // Confirming dialog 6 opens the app's market page, seen as the data string of an implicit
        // intent.
        assertEquals("market://details?id=com.bravirel.creditmanager", nextStarted());
    }

    @Test
    public void aNewerVersionIsOfferedOnStartAndAboutChecksOnRequest() throws Exception {
        System.setProperty("umeng.update.version", "3.1");
        MainPagerActivity main = start();
        // With the property at 3.1, dialog 8 offers the newer version on start.
        assertTrue(Jobs.texts(dialog(main, 8)), Jobs.texts(dialog(main, 8)).contains("[发现新版本 3.1]"));
        click(dialog(main, 8).findViewById(R.id.confirm_dialog));
        assertEquals("更新apk下载失败，请重试", ShadowToast.getTextOfLatestToast());

        System.clearProperty("umeng.update.version");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With the property cleared, the about screen reports 3.0 and a manual check finds nothing
        // newer.
        assertEquals("3.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about.findViewById(R.id.btn_check_update));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
