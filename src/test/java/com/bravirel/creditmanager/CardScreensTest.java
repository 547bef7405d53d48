/*
 * Robolectric tests for the card screens, run on a scanned sample inbox: card detail, bill list,
 * settings, quick repay, the nearby-bank map and the bank SMS list. open scans the inbox, installs
 * the phone apps, clears earlier started activities and builds one activity with a card id. Each
 * test then clicks views and checks the intent taken from the application's shadow, the texts
 * shown, or what the DAOs and AlarmManager hold. Position and branch data for the maps come from
 * baidu.* system properties, which the @After method clears along with the databases.
 */
package com.bravirel.creditmanager;

import android.app.Application;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.bill.StatefulItem;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.creditmanager.action.RepayRemindReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bravirel.creditmanager.ScanData.BOC;
import static com.bravirel.creditmanager.ScanData.CMB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card screen (CardActivity) on a scanned inbox. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabases() {
        Jobs.closeDatabases();
        // Only the map tests set these properties. Clearing them keeps a later test from starting
        // with an earlier test's position.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.poi.file");
    }

    private CardActivity open(String card) throws Exception {
        return open(CardActivity.class, card);
    }

    private <T extends Activity> T open(Class<T> type, String card) throws Exception {
        ScanData.scanInbox();
        ScanData.installPhoneApps();
        // The scan may already have queued activity starts. Clearing them makes the first
        // getNextStartedActivity after a click return that click's intent.
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra(IntentKeys.cardIdKey, card)).setup().get();
    }

    /**
     * This overload searches inside a given view, such as a list row or a pager item. The Activity
     * overload below starts from the window's decor view.
     */
    private static String text(View activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns null if the click started nothing, and reading the intent also takes it off the
     * queue.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void detailTabShowsTheDueBillAndItsButtonsOpenTheirScreens() throws Exception {
        CardActivity card = open(CMB);
        // CMB's sample bill is due at 1234.50, shown with the yuan sign and two decimals. The
        // instalment screen gets the same amount in cents, 123450.
        assertEquals("￥1234.50", text(card, R.id.nextAmountText));
        assertEquals("13", text(card, R.id.caTierVal));
        Intent amortization = click(card, R.id.btnAmortization);
        assertEquals(BankAmorizationActivity.class.getName(), amortization.getComponent().getClassName());
        assertEquals(1, amortization.getIntExtra(IntentKeys.bankIdKey, 0));
        assertEquals(123450, amortization.getIntExtra(IntentKeys.amountKey, 0));
        assertEquals(CommonQuestionActivity.class.getName(), click(card, R.id.btn_question).getComponent().getClassName());
        assertEquals(LoanActivity.class.getName(), click(card, R.id.btnLoan).getComponent().getClassName());
        assertEquals("tel:95555", click(card, R.id.caPhone).getDataString());
        assertEquals(AlipayActivity.class.getName(), click(card, R.id.btnCheckBill).getComponent().getClassName());
        // The effect of caPayment is checked only through the service tab becoming selected.
        card.findViewById(R.id.caPayment).performClick();
        assertTrue(card.findViewById(R.id.tab_service).isSelected());
    }

    @Test
    public void billTabListsTheStatementsAndABillAmountCanBeChanged() throws Exception {
        CardActivity card = open(CMB);
        card.findViewById(R.id.tab_bill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = card.findViewById(R.id.list);
        int row = 0;
        // Walks the adapter positions until one holds a StatefulItem whose payload is a
        // BillSummary with getCreatedBy() equal to 2.
        while (!(list.getItemAtPosition(row) instanceof StatefulItem
                && ((StatefulItem) list.getItemAtPosition(row)).getPayload() instanceof BillSummary
                && ((BillSummary) ((StatefulItem) list.getItemAtPosition(row)).getPayload()).getCreatedBy() == 2)) {
            row++;
        }
        // Clicking the bill opens its action dialog. Item 0 is the amount-edit action, which opens
        // the amount form.
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(actions).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The field comes prefilled with the bill's current amount, written without the currency
        // sign.
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.cm_ui_amount_edit);
        assertEquals("1234.50", amount.getText().toString());
        amount.setText("1000");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).performClick();
        // Typing 1000 saves 100000 cents on the card's first bill list, and the screen's result is
        // set to RESULT_OK.
        assertEquals(100000, ((BillSummary) new CreditBillListDao(app).getBillLists(CMB).get(0)).getAmountDue());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        card.findViewById(R.id.tab_repay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The repay tab reads the bill again and now shows the edited amount.
        assertEquals("￥1000.00", text(card, R.id.nextAmountText));
    }

    @Test
    public void repayNotificationOpensTheCardBehindTheLockOnly() throws Exception {
        CardActivity unlocked = open(CMB);
        // The intent saved in the reminder's PendingIntent is what tapping the repay notification
        // starts.
        Intent tap = shadowOf(RepayRemindReceiver.buildRemindIntent(app, new CardDao(app).getCardById(CMB))).getSavedIntent();
        // With no password stored, the card screen opened from the notification stays open.
        assertFalse(Robolectric.buildActivity(CardActivity.class, tap).setup().get().isFinishing());

        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        // Once a password is stored, the same intent makes CardActivity finish straight away and
        // start MainPagerActivity.
        assertTrue(Robolectric.buildActivity(CardActivity.class, tap).setup().get().isFinishing());
        // Started twice: by the gate with the pending intent, and by the expired lock on resume.
        Intent main = shadowOf(app).getNextStartedActivity();
        // Skips starts until the one carrying the pending intent. That start relaunches the app
        // and wraps an intent back to the same card, with the repay-notification flag set to
        // false.
        while (!main.hasExtra(IntentKeys.pendingIntentKey)) {
            main = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainPagerActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(IntentKeys.relaunchAppKey, false));
        Intent reopen = shadowOf((PendingIntent) main.getParcelableExtra(IntentKeys.pendingIntentKey)).getSavedIntent();
        assertEquals(CMB, reopen.getStringExtra(IntentKeys.cardIdKey));
        assertFalse(reopen.getBooleanExtra(IntentKeys.repayNotificationKey, true));

        // A card screen already open also finishes when the notification intent arrives through
        // onNewIntent while the lock is on.
        unlocked.onNewIntent(tap);
        assertTrue(unlocked.isFinishing());
    }

    @Test
    public void mapTabShowsTheUserAndTheBanksBranchesNearby() throws Exception {
        // These properties set the position the location lookup reports and the branch data the
        // search reads, here 22.54, 114.05.
        System.setProperty("baidu.location.latitude", "22.54");
        System.setProperty("baidu.location.longitude", "114.05");
        System.setProperty("baidu.poi.file", "stubs/baidu/poi.txt");
        CardActivity card = open(CMB);
        card.findViewById(R.id.tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = card.findViewById(R.id.reimbursement_map);
        // Overlay 1 holds the branches and overlay 0 the user. The branches arrive in the
        // background, so the test waits for two branch points before it counts the user marker.
        Jobs.waitFor(() -> map.getOverlays().get(1).getPoints().size() == 2);
        assertEquals(1, map.getOverlays().get(0).getPoints().size());
        // The position found is also saved in AppPrefs.
        assertEquals(22.54, AppPrefs.getLat(app), 1E-9);
        // The first visit waits for the position instead of failing.
        assertFalse(ShadowToast.showedToast("定位失败"));
    }

    @Test
    public void billListShowsTheStatementAndMarksTheCardRepaid() throws Exception {
        BillListActivity bills = open(BillListActivity.class, CMB);
        ListView list = bills.findViewById(R.id.list_view);
        // The rows must be laid out before the newest one, child 0, can be read.
        shadowOf(list).populateItems();
        View newest = list.getChildAt(0);
        assertEquals("应还款 ￥1234.50", text(newest, R.id.lblRepayPrompt));
        // The repay date opens RepayActivity for the same card.
        Intent repay = click(bills, R.id.lblRepayDate);
        assertEquals(RepayActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(CMB, repay.getStringExtra(IntentKeys.cardIdKey));

        // Ticking the row's check box marks the card repaid in CardDao and sets the screen's
        // result to RESULT_OK.
        newest.findViewById(R.id.checkBox).performClick();
        assertTrue(((AnimateCheckBox) newest.findViewById(R.id.checkBox)).getChecked());
        assertTrue(new CardDao(app).getCardById(CMB).isRepaid());
        assertEquals(Activity.RESULT_OK, shadowOf(bills).getResultCode());
    }

    @Test
    public void settingsChooseTheCardEditItAndSetOrCancelTheAnnualFeeReminder() throws Exception {
        BillListSettingActivity settings = open(BillListSettingActivity.class, CMB);
        // The title opens a card picker. The loop finds BOC's position by card id, so the test
        // does not depend on the order of the picker's list.
        settings.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView cards = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int boc = 0;
        while (!BOC.equals(((CreditCard) cards.getAdapter().getItem(boc)).getCardId())) {
            boc++;
        }
        shadowOf(cards).performItemClick(boc);
        shadowOf(Looper.getMainLooper()).idle();
        // The title then shows the bank name followed by the card's last four digits.
        assertEquals("中国银行8888", text(settings, R.id.tv_title));
        Intent modify = click(settings, R.id.btn_modify);
        assertEquals(CardModifyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(BOC, modify.getStringExtra(IntentKeys.cardIdKey));

        // Checking the annual-fee box opens a form for month, day and swipe count.
        settings.findViewById(R.id.cb_annual_fee).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.input_month)).setText("3");
        ((TextView) form.findViewById(R.id.input_day)).setText("15");
        ((TextView) form.findViewById(R.id.input_count)).setText("6");
        form.findViewById(R.id.confirm_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving 3, 15 and 6 gives this hint and schedules exactly one annual-fee alarm for BOC.
        assertEquals("每年3月15日前刷卡6次", text(settings, R.id.tv_annual_fee_hint));
        assertEquals(1, annualFeeAlarms(BOC));

        // Unchecking the box resets the hint to "未设置" and leaves no BOC alarm.
        settings.findViewById(R.id.cb_annual_fee).performClick();
        assertEquals("未设置", text(settings, R.id.tv_annual_fee_hint));
        assertEquals(0, annualFeeAlarms(BOC));
    }

    @Test
    public void quickRepaySwitchesCardsMarksRepaidAndOffersTheWaysToPay() throws Exception {
        RepayActivity repay = open(RepayActivity.class, BOC);
        shadowOf(Looper.getMainLooper()).idle();
        // BOC's bill is 560.00. The pager shows two card items, and the test takes whichever one
        // shows 招商银行1234.
        assertEquals("应还金额 ￥560.00", text(repay, R.id.repay_amount));
        View tabs = repay.findViewById(R.id.content_pager);
        View cmb = "招商银行1234".equals(text(tabs.findViewById(R.id.card_item1), R.id.name))
                ? tabs.findViewById(R.id.card_item1) : tabs.findViewById(R.id.card_item2);
        cmb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("应还金额 ￥1234.50", text(repay, R.id.repay_amount));

        // After the switch, auto_repay marks CMB, the card now shown, as repaid.
        repay.findViewById(R.id.auto_repay).performClick();
        assertTrue(new CardDao(app).getCardById(CMB).isRepaid());
        assertEquals(Activity.RESULT_OK, shadowOf(repay).getResultCode());
        assertEquals(AlipayActivity.class.getName(), click(repay, R.id.repay_check_result).getComponent().getClassName());
        // The tips button carries a NamePair whose first part is the question's title.
        NamePair ways = (NamePair) click(repay, R.id.repay_tips).getSerializableExtra(IntentKeys.commonQuestionKey);
        assertEquals("其他还款方式介绍", ways.getFirst());
        assertEquals("tel:95555", click(repay, R.id.repay_details).getDataString());
        Intent instalment = click(repay, R.id.repay_reminder);
        assertEquals(BankAmorizationActivity.class.getName(), instalment.getComponent().getClassName());
        // The instalment screen gets CMB's amount in cents, which shows the switch also changed
        // the amount passed on.
        assertEquals(123450, instalment.getIntExtra(IntentKeys.amountKey, 0));
        Intent nearby = click(repay, R.id.repay_plan);
        assertEquals(NearbyBankActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("招商银行信用卡", nearby.getStringExtra(IntentKeys.bankNameKey));
    }

    @Test
    public void nearbyBanksShowTheUserAndTheBranchesAroundOrTheSavedPlace() throws Exception {
        System.setProperty("baidu.poi.file", "stubs/baidu/poi.txt");
        Intent intent = new Intent(app, NearbyBankActivity.class).putExtra(IntentKeys.bankNameKey, "交通银行信用卡");
        // No location property is set at this point, so the branches are searched around this
        // saved place. For 交通银行 that yields one point.
        AppPrefs.saveLocation(app, 22.54, 114.05);
        MapView map = Robolectric.buildActivity(NearbyBankActivity.class, intent).setup().get().findViewById(R.id.map_view);
        Jobs.waitFor(() -> map.getOverlays().get(1).getPoints().size() == 1);
        assertEquals(1, map.getOverlays().get(0).getPoints().size());

        // Once a position is reported, the new screen stores it, so the saved longitude becomes
        // 113.93. The test waits until that is stored and one CMB branch is shown.
        System.setProperty("baidu.location.latitude", "22.5280");
        System.setProperty("baidu.location.longitude", "113.9300");
        MapView moved = Robolectric.buildActivity(NearbyBankActivity.class, intent.putExtra(IntentKeys.bankNameKey, "招商银行信用卡"))
                .setup().get().findViewById(R.id.map_view);
        Jobs.waitFor(() -> AppPrefs.getLon(app) == 113.93 && moved.getOverlays().get(1).getPoints().size() == 1);
    }

    @Test
    public void bankSmsListShowsTheBanksMessagesAsRead() throws Exception {
        ScanData.scanInbox();
        BillSmsDao sms = new BillSmsDao(app);
        // After the scan, bank 1 has two unread bank messages. Opening its SMS list shows both and
        // leaves none unread.
        assertEquals(2, sms.countUnread(1, 1, 2, 3));
        BillSMSActivity list = Robolectric.buildActivity(BillSMSActivity.class, new Intent(app, BillSMSActivity.class)
                .putExtra(IntentKeys.bankIdKey, 1)).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.content_list)).getAdapter().getCount());
        assertEquals(0, sms.countUnread(1, 1, 2, 3));
    }

    /**
     * Counts the scheduled alarms whose PendingIntent carries the annual-fee check URI with this
     * card id. Other cards' alarms have a different data string and are not counted.
     */
    private long annualFeeAlarms(String card) {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(a -> ("rong://creditmanager/checkannualfee?card_id=" + card)
                        .equals(shadowOf(a.operation).getSavedIntent().getDataString())).count();
    }
}
