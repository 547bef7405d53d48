package com.bravirel.creditmanager;

import android.app.Application;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.StatefulItem;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.action.RepayRemindReceiver;

import com.bravirel.commons.constants.IntentKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        ScanData.closeDatabases();
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.poi.file");
    }

    private CardActivity open(String card) throws Exception {
        ScanData.scanInbox();
        ScanData.installDialer();
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(CardActivity.class,
                new Intent(app, CardActivity.class).putExtra(IntentKeys.cardIdKey, card)).setup().get();
    }

    private String text(CardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(CardActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void detailTabShowsTheDueBillAndItsButtonsOpenTheirScreens() throws Exception {
        CardActivity card = open(CMB);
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
        while (!(list.getItemAtPosition(row) instanceof StatefulItem
                && ((StatefulItem) list.getItemAtPosition(row)).getPayload() instanceof BillSummary
                && ((BillSummary) ((StatefulItem) list.getItemAtPosition(row)).getPayload()).getTotal() == 2)) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(actions).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.cm_ui_amount_edit);
        assertEquals("1234.50", amount.getText().toString());
        amount.setText("1000");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).performClick();
        assertEquals(100000, ((BillSummary) new CreditBillListDao(app).getBillLists(CMB).get(0)).getRepayDay());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void repayNotificationOpensTheCardBehindTheLockOnly() throws Exception {
        CardActivity unlocked = open(CMB);
        Intent tap = shadowOf(RepayRemindReceiver.buildRemindIntent(app, new CardDao(app).getCardById(CMB))).getSavedIntent();
        assertFalse(Robolectric.buildActivity(CardActivity.class, tap).setup().get().isFinishing());

        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        assertTrue(Robolectric.buildActivity(CardActivity.class, tap).setup().get().isFinishing());
        // Started twice: by the gate with the pending intent, and by the expired lock on resume.
        Intent main = shadowOf(app).getNextStartedActivity();
        while (!main.hasExtra(IntentKeys.pendingIntentKey)) {
            main = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainPagerActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(IntentKeys.relaunchAppKey, false));
        Intent reopen = shadowOf((PendingIntent) main.getParcelableExtra(IntentKeys.pendingIntentKey)).getSavedIntent();
        assertEquals(CMB, reopen.getStringExtra(IntentKeys.cardIdKey));
        assertFalse(reopen.getBooleanExtra(IntentKeys.repayNotificationKey, true));

        unlocked.onNewIntent(tap);
        assertTrue(unlocked.isFinishing());
    }

    @Test
    public void mapTabShowsTheUserAndTheBanksBranchesNearby() throws Exception {
        System.setProperty("baidu.location.latitude", "22.54");
        System.setProperty("baidu.location.longitude", "114.05");
        System.setProperty("baidu.poi.file", "stubs/baidu/poi.txt");
        CardActivity card = open(CMB);
        card.findViewById(R.id.tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = card.findViewById(R.id.reimbursement_map);
        ScanData.waitFor(() -> map.getOverlays().get(1).getPoints().size() == 2);
        assertEquals(1, map.getOverlays().get(0).getPoints().size());
        assertEquals(22.54, AppPrefs.getLat(app), 1E-9);
    }
}
