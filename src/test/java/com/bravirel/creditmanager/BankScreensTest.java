/*
 * Robolectric tests that build the bank screens, click list rows and buttons, and check the
 * intents started and the texts shown. Rows are found by searching each row's view tree for a
 * TextView with exactly the given text. Clicks go through the list so that its item listener runs,
 * and the started activity is read back from the application's shadow. One test saves cards
 * through CardDao before building its screen, and every test closes the app's databases
 * afterwards.
 */
package com.bravirel.creditmanager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravirel.creditmanager.fragment.BankCardListFragment;
import com.bravirel.creditmanager.fragment.BankListFragment;
import com.bravirel.creditmanager.fragment.ConsumptionFragment;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of one bank: its services, the contact-bank list, applying for a card, web pages. */
@RunWith(RobolectricTestRunner.class)
public class BankScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabases() {
        // Without this, the next test would open the databases this test filled.
        Jobs.closeDatabases();
    }

    /**
     * A depth-first search. A TextView matches only on its whole text and its children are never
     * searched. Any other group matches if one of its children does, and a view that is neither
     * never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The row of the list showing text, after the rows are laid out again. */
    private static View row(ListView list, String text) {
        // Makes the shadow lay the rows out again from the adapter, so a row's text reflects data
        // changed since the last layout, such as the action label after the form was saved.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private Intent clickRow(ListView list, String text) {
        View row = row(list, text);
        // The row's index among the list's children is passed as its position, with item id 0.
        list.performItemClick(row, list.indexOfChild(row), 0);
        // Reading the next started activity also takes it off the queue, so each click in a row of
        // asserts sees its own intent, or null if the click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bankServicesCallAndSendTheSmsFilledWithTheSavedDetails() throws Exception {
        ScanData.installPhoneApps();
        BankServiceActivity bank = Robolectric.buildActivity(BankServiceActivity.class, new Intent(app, BankServiceActivity.class)
                .putExtra(IntentKeys.bankIdKey, 1).putExtra(IntentKeys.bankNameKey, "招商银行")).setup().get();
        ListView list = bank.findViewById(R.id.list_scroll);
        // Bank 1's service rows turn the number 95555 into a tel: URI for the call row and an sms:
        // URI for the query row.
        assertEquals("tel:95555", clickRow(list, "客服").getDataString());
        assertEquals("sms:95555", clickRow(list, "账单查询").getDataString());

        TextView upgrade = row(list, "短信服务").findViewById(R.id.action);
        assertEquals("升级为一键服务", upgrade.getText().toString());
        // The upgrade button opens a form dialog. The test fills the entry cell (child 1) of the
        // first row of info_table with 1234.
        upgrade.performClick();
        // The dialog appears through work posted to the main looper, so the looper is idled before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TableLayout fields = form.findViewById(R.id.info_table);
        ((EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(1)).setText("1234");
        form.findViewById(R.id.confirm_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After saving, the action label changes to the edit wording, and the query SMS now
        // carries "ZD" followed by the saved 1234 in its sms_body.
        assertEquals("修改一键服务设置", ((TextView) row(list, "短信服务").findViewById(R.id.action)).getText().toString());
        assertEquals("ZD1234", clickRow(list, "账单查询").getStringExtra("sms_body"));
    }

    /**
     * Starts the holder activity with the page's canonical class name as its fragment extra, and
     * returns the activity after setup.
     */
    private BaseFragmentHolderActivity holder(Class<?> page) {
        return Robolectric.buildActivity(BaseFragmentHolderActivity.class, new Intent(app, BaseFragmentHolderActivity.class)
                .putExtra(IntentKeys.fragmentNameKey, page.getCanonicalName())).setup().get();
    }

    @Test
    public void holderShowsTheNamedPageAndItsEntriesOpenTheBankAndApplyScreens() {
        Intent service = clickRow(holder(BankListFragment.class).findViewById(R.id.mainListView), "招商银行信用卡");
        assertEquals(BankServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra(IntentKeys.bankIdKey, 0));

        // The CMB entry on the card-apply page opens ApplyCardActivity. That screen's web view
        // must load exactly the URL carried in the intent.
        holder(BankCardListFragment.class).findViewById(R.id.banks_cmb).performClick();
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyCardActivity.class.getName(), apply.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(ApplyCardActivity.class, apply).setup().get().findViewById(R.id.webview);
        assertEquals(apply.getStringExtra(IntentKeys.urlKey), shadowOf(page).getLastLoadedUrl());

        assertNotNull(holder(ConsumptionFragment.class).findViewById(R.id.count_text));
    }

    @Test
    public void contactBankListHasNoEmptyOtherBanksSection() {
        // Cards of banks 1, 2 and 3 all fall in the common-banks section. The expected list is the
        // "常用银行" header, a row with no text, then the three bank names, with no other-banks
        // header.
        for (int bank = 1; bank <= 3; bank++) {
            CreditCard card = new CreditCard();
            card.setBankId(bank);
            card.setNumber("000" + bank);
            new CardDao(app).save(card);
        }
        ListView list = holder(BankListFragment.class).findViewById(R.id.mainListView);
        shadowOf(list).populateItems();
        assertEquals("[常用银行][][招商银行信用卡][交通银行信用卡][中国银行信用卡]", Jobs.texts(list));
    }

    @Test
    public void webPagesTakeBackFirstThenLeave() {
        // Both web screens follow the same back-key rule: go back in the page history while there
        // is any, and finish only when there is none.
        for (Class<? extends BaseFragmentActivity> type : new Class[]{CardServiceActivity.class, AlipayActivity.class}) {
            BaseFragmentActivity screen = Robolectric.buildActivity(type, new Intent(app, type)
                    .putExtra(IntentKeys.bankIdKey, 1)).setup().get();
            WebView page = screen.findViewById(R.id.webview);
            // The user followed a link in the page.
            shadowOf(page).setCanGoBack(true);
            // With history available, back calls goBack exactly once and the screen stays open.
            screen.onBackPressed();
            assertEquals(1, shadowOf(page).getGoBackInvocations());
            assertFalse(screen.isFinishing());
            shadowOf(page).setCanGoBack(false);
            screen.onBackPressed();
            // With no history left, the same key finishes the screen.
            assertTrue(screen.isFinishing());
        }
    }
}
