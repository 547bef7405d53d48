/*
 * Robolectric tests of MainActivity's sliding menu and the pages its content frame shows: my
 * cards, the mail page and settings. Cards are written through Seed, and mailboxes through
 * EmailDao, before start() builds the activity; page() searches only inside the content frame.
 * When a test needs network calls, a loopback ServerSocket stands in for the backend and records
 * the first line of each request, so tests can check the method and path. The clean method runs
 * both before and after each test. The h2000dp qualifier gives a 2000 dp tall screen, which
 * matters because the row helpers see only list children that have been laid out.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.host.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sliding-menu home (MainActivity), started directly: nothing in the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); tests that drive the lifecycle, such as pause, stop and restart, go through
     * this controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Before and after: other tests share the database. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Null until backend() runs; clean closes it, which also ends the accept loop.
     */
    private ServerSocket backend;
    /** The backend setting the run was given, put back after each test. */
    private final String backendUrl = System.getProperty("backend.url");

    @Before
    @After
    public void clean() throws IOException {
        Seed.clear();
        new EmailDao(app).getWritableDb().delete("email", null, null);
        if (backend != null) {
            backend.close();
        }
        // A null original value is cleared rather than set, because System.setProperty rejects a
        // null value.
        if (backendUrl == null) {
            System.clearProperty("backend.url");
        } else {
            System.setProperty("backend.url", backendUrl);
        }
    }

    /** The backend, played by a socket on this machine: keeps each request line, then hangs up. */
    private void backend() throws IOException {
        // Port 0 lets the system pick a free loopback port, with a backlog of 5; the port goes
        // into backend.url before any activity is built.
        backend = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.getLocalPort());
        Thread thread = new Thread(() -> {
            // Only the request line of each connection is read, for example POST
            // /credit/api/v1/card_list HTTP/1.1, and the connection is then closed without a
            // response, so each backend call fails on the app's side. Closing the server socket
            // makes accept throw, and the loop condition then ends the thread.
            while (!backend.isClosed()) {
                try (Socket client = backend.accept()) {
                    requests.add(new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
                } catch (IOException closed) {
                }
            }
        });
        // A daemon thread, so a loop still blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds, each sleeping 20 ms and advancing 100 ms of looper time, which is
        // about 5 s of real time and 25 s of posted delays; the final assertion fails the test on
        // timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static SmsRule mailbox(String address, String token) {
        // Mailboxes are stored as SmsRule rows: the sender holds the address and the pattern holds
        // the token, such as token-1, which the verify step later targets through notifyListeners.
        SmsRule mailbox = new SmsRule();
        mailbox.setSender(address);
        mailbox.setPattern(token);
        new EmailDao(RuntimeEnvironment.getApplication()).save(mailbox);
        return mailbox;
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Seed.idle runs after setup and before any test reads a view.
        Seed.idle();
    }

    private View page(int id) {
        // Searches inside content_frame only, so the current page's views are found rather than
        // the menu's.
        return main.findViewById(R.id.content_frame).findViewById(id);
    }

    private String title() {
        return ((TextView) page(R.id.text_title)).getText().toString();
    }

    /** The my-cards page's bill rows, in list order. */
    private List<View> billRows() {
        ListView list = (ListView) page(R.id.list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a containerBillList count as bill rows; other list children
            // are skipped.
            if (list.getChildAt(i).findViewById(R.id.containerBillList) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent started(int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits, because a fragment's request code can carry an index in
        // the high half; for example, 0x1000a & 0xffff is 10.
        assertEquals(requestCode, next.requestCode & 0xffff);
        return next.intent;
    }

    /** The centre of target in view's coordinates. */
    private static float[] centre(View view, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationInWindow(from);
        target.getLocationInWindow(to);
        // The target's offset from the view, plus half its size: for a view at (0,100) and an
        // 80×60 target at (40,300), the result is (80, 230).
        return new float[] {to[0] - from[0] + target.getWidth() / 2f, to[1] - from[1] + target.getHeight() / 2f};
    }

    private static void touch(View view, int action, float[] at) {
        touch(view, action, at[0], at[1]);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the event is recycled after dispatch because
        // MotionEvent objects come from a pool.
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void myCardsListsCardsByRepaymentAndOpensRepayAndBillList() throws InterruptedException {
        // The drag guide is marked as shown, so it does not cover the page at start.
        AppPrefs.saveRepayGuideShown(app, true);
        Seed.card("1111", 20, 2000000, 300000);
        Seed.card("2222", 5, 1000000, 50000);
        CreditCard repaid = Seed.card("3333", 3, 1000000, 50000);
        // Card 3333 is marked repaid for its current statement.
        new CardDao(app).setRepayed(repaid.getCardId(), repaid.getStatementEnd(), true);
        start();
        // Unpaid cards first; a repaid one stays listed but leaves the card row at the top.
        List<View> rows = billRows();
        assertEquals(3, rows.size());
        assertEquals("3333", text(rows.get(2), R.id.txtBankName));
        // This test does not fix the order of the two unpaid rows, so 2222 is looked for in either
        // of the first two; its row shows the 5 passed to Seed.card as its priority.
        View row = "2222".equals(text(rows.get(0), R.id.txtBankName)) ? rows.get(0) : rows.get(1);
        assertEquals("5", text(row, R.id.txtPriority));

        row.findViewById(R.id.containerBillList).performClick();
        // A bill row starts BillListActivity for result with request code 10, carrying the card's
        // id.
        Intent bills = started(10);
        assertEquals(BillListActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals(new CardDao(app).getCardByBankAndNumber(Seed.BANK, "2222").getCardId(),
                bills.getStringExtra(IntentKeys.cardIdKey));

        ViewGroup header = (ViewGroup) page(R.id.card_items);
        // The header holds only the two unpaid cards; each child's tag is the CreditCard it shows,
        // and a click starts RepayActivity with code 11.
        assertEquals(2, header.getChildCount());
        header.getChildAt(0).performClick();
        Intent repay = started(11);
        assertEquals(RepayActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(((CreditCard) header.getChildAt(0).getTag()).getCardId(), repay.getStringExtra(IntentKeys.cardIdKey));
    }

    @Test
    public void aCardWhoseBankHasNoRecordIsListedAndShownInQuickRepay() throws InterruptedException {
        AppPrefs.saveRepayGuideShown(app, true);
        CreditCard card = Seed.card("1111", 5, 1000000, 50000);
        // Every card row is pointed directly at bank id 98; the test passes if the list and
        // RepayActivity handle the card without throwing.
        new CardDao(app).getWritableDb().execSQL("UPDATE rong360_credit_manager_card_list SET bank_id=98");
        start();
        assertEquals(1, billRows().size());
        Robolectric.buildActivity(RepayActivity.class,
                new Intent(app, RepayActivity.class).putExtra(IntentKeys.cardIdKey, card.getCardId())).setup();
        Seed.idle();
    }

    @Test
    public void aCardDraggedOntoTheDropZoneIsMarkedRepaid() throws InterruptedException {
        AppPrefs.saveRepayGuideShown(app, true);
        Seed.card("1111", 20, 2000000, 300000);
        Seed.card("2222", 5, 1000000, 50000);
        start();
        ViewGroup header = (ViewGroup) page(R.id.card_items);
        View card = header.getChildAt(0);
        String dragged = ((CreditCard) card.getTag()).getCardId();
        View zone = page(R.id.drop_zone);
        // The drop zone stays hidden until a long press starts a drag.
        assertFalse(zone.isShown());
        // A long press on the card, then the finger moves to the zone and lifts there; all through
        // the sliding menu, which must stay shut meanwhile.
        View menu = main.getSlidingMenu();
        // The touch events go to the sliding menu; one second of looper time lets the long-press
        // timeout fire while the finger stays down.
        touch(menu, MotionEvent.ACTION_DOWN, centre(menu, card));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(zone.isShown());
        assertTrue(page(R.id.drag_preview).isShown());
        float[] from = centre(menu, card);
        // A first move of 100 px to the right, then two moves onto the zone's centre, after which
        // the zone reports itself selected.
        touch(menu, MotionEvent.ACTION_MOVE, from[0] + 100, from[1]);
        for (int i = 0; i < 2; i++) {
            touch(menu, MotionEvent.ACTION_MOVE, centre(menu, zone));
        }
        assertTrue(zone.isSelected());
        // Lifting over the zone marks the card repaid in the database, removes it from the header
        // and hides the preview.
        touch(menu, MotionEvent.ACTION_UP, centre(menu, zone));
        Seed.idle();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertTrue(new CardDao(app).getCardById(dragged).isRepaid());
        assertEquals(1, header.getChildCount());
        assertFalse(page(R.id.drag_preview).isShown());
    }

    @Test
    public void firstRunShowsTheDragGuideThenTheNewBillHint() throws InterruptedException {
        Seed.card("1111", 20, 2000000, 300000);
        Seed.card("2222", 5, 1000000, 50000);
        AppPrefs.saveHasNewBillList(app, true);
        start();
        // Without the guide-shown flag, the guide and its hint appear at start and the flag is
        // saved at once, while the new-bill hint stays hidden.
        View guide = page(R.id.drop_target);
        View hint = page(R.id.repay_top_bar);
        assertTrue(guide.isShown());
        assertTrue(page(R.id.drop_target_hint).isShown());
        assertFalse(hint.isShown());
        assertTrue(AppPrefs.isRepayGuideShown(app));

        // A touch puts the guide away; the new-bill hint it held back shows, and opens the PK.
        touch(guide, MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(guide.isShown());
        assertTrue(hint.isShown());
        // Clicking the hint hides it, and PKActivity is the next activity started.
        hint.performClick();
        assertEquals(PKActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hint.isShown());
    }

    @Test
    public void pullToRefreshAsksTheServerAndEndsOnItsError() throws Exception {
        // The fake backend is up and a mailbox is stored before the activity starts.
        backend();
        mailbox("zhang.san@163.com", "token-1");
        AppPrefs.saveRepayGuideShown(app, true);
        start();
        View refresh = page(R.id.refresh_view);
        TextView tip = (TextView) page(R.id.pullToRefreshHeader).findViewById(R.id.pull_to_refresh_header_text);
        // A press at y=100 dragged to y=600, a pull of 500 px, starts a refresh on release; the
        // tip text changes at once, before the request is sent.
        touch(refresh, MotionEvent.ACTION_DOWN, 100, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 100, 200);
        touch(refresh, MotionEvent.ACTION_MOVE, 100, 600);
        touch(refresh, MotionEvent.ACTION_UP, 100, 600);
        assertEquals("正在刷新…", tip.getText().toString());
        waitFor(() -> !requests.isEmpty());
        // The request line doubles as the assertion message, so a mismatch shows what was actually
        // sent.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /credit/api/v1/card_list "));
        // The tip returns to its idle text once the hung-up connection makes the request fail.
        waitFor(() -> "下拉刷新".equals(tip.getText().toString()));
    }

    /** The mail page's row of that address. */
    private View mailRow(String address) {
        // Returns null when no laid-out row shows the address, for example after a delete;
        // children without a text_email view are skipped.
        ListView list = (ListView) page(R.id.list_scroll);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView email = (TextView) list.getChildAt(i).findViewById(R.id.text_email);
            if (email != null && address.equals(email.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Long-presses the row and picks the entry of the operation menu (dialog 7). */
    private void operate(String address, String entry) {
        mailRow(address).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("删除", menu.getItems()[0].toString());
        // The entry is found by its text, so its position does not matter; an absent entry gives
        // index -1.
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(entry));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mailPageListsMailboxesAndSyncsEditsDeletesAndVerifies() throws Exception {
        backend();
        mailbox("zhang.san@163.com", "token-1");
        mailbox("li.si@qq.com", "token-2");
        start();
        // This menu entry opens the mail page.
        main.findViewById(R.id.all_credit_card_bill).performClick();
        Seed.idle();
        assertTrue(mailRow("li.si@qq.com").isShown());

        page(R.id.item_import_email).performClick();
        // The add entry starts ImportEmailActivity for result with request code 899.
        Intent add = started(899);
        assertEquals(ImportEmailActivity.class.getName(), add.getComponent().getClassName());
        // Back from the import screen, which stored a mailbox: the list shows it.
        controller.pause().stop().restart();
        // The mailbox is stored while the activity is stopped, and the RESULT_OK result is
        // delivered before resume, so the list shown after resume includes it.
        mailbox("wang.wu@126.com", "token-3");
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        controller.resume();
        Seed.idle();
        assertTrue(mailRow("wang.wu@126.com").isShown());
        operate("li.si@qq.com", "编辑");
        // Edit starts the same screen with the same code 899, carrying the address.
        assertEquals("li.si@qq.com", started(899).getStringExtra(IntentKeys.emailNameKey));
        operate("li.si@qq.com", "删除");
        assertEquals(null, mailRow("li.si@qq.com"));
        assertEquals(null, new EmailDao(app).getEmailByName("li.si@qq.com"));

        // Sync: the spinner runs until the server's failure comes back.
        View row = mailRow("zhang.san@163.com");
        // A click hides the sync button behind a spinner; the wait for the button to return covers
        // the failed request.
        row.findViewById(R.id.button_sync).performClick();
        assertTrue(row.findViewById(R.id.progress_sync).isShown());
        waitFor(() -> !requests.isEmpty());
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /credit/api/v1/tokentask "));
        waitFor(() -> mailRow("zhang.san@163.com").findViewById(R.id.button_sync).isShown());

        // The server asks for a verification code (dialog 9); the code typed goes to it.
        GroupItem verify = GroupNode.NEED_VERIFY.createItem(true);
        // A NEED_VERIFY item carrying an 80×30 bitmap is passed to the listeners of token-1, which
        // opens the code dialog.
        verify.setVerifyImage(Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888));
        AppHelper.getCreditModule(app).notifyListeners("token-1", verify);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verify_code)).setText("8421");
        dialog.findViewById(R.id.confirm_dialog).performClick();
        // More than one request is needed because the first is the tokentask call from the sync;
        // the code counts as sent once the latest request line contains /SendVcode.
        waitFor(() -> requests.size() > 1 && requests.get(requests.size() - 1).contains("/SendVcode "));
    }

    private String nextScreen() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Types the PIN (if any) into the open dialog and presses the button. */
    private static Dialog press(int button, String pin) {
        // Idling first lets a dialog opened by the last click appear, and the latest dialog is the
        // one acted on.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (pin != null) {
            ((EditText) dialog.findViewById(R.id.cm_ui_password_edit)).setText(pin);
        }
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void settingsSwitchReminderAndPasswordAndOpenAboutFeedbackAndExit() throws Exception {
        start();
        // This menu entry opens the settings page.
        main.findViewById(R.id.credit_card_management).performClick();
        Seed.idle();
        assertEquals("设置", title());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm count is read before toggling: switching reminders off removes one alarm, and
        // switching them back on restores it.
        int armed = shadowOf(alarms).getScheduledAlarms().size();
        CheckBox remind = (CheckBox) page(R.id.remind);
        assertTrue(remind.isChecked());
        remind.performClick();
        assertFalse(AppPrefs.isRepayReminder(app));
        assertEquals(armed - 1, shadowOf(alarms).getScheduledAlarms().size());
        remind.performClick();
        assertEquals(armed, shadowOf(alarms).getScheduledAlarms().size());

        // The login password: four digits only; cancelling leaves the switch off.
        CheckBox password = (CheckBox) page(R.id.quick_entry);
        password.performClick();
        press(R.id.cancel_dialog, null);
        assertFalse(password.isChecked());
        password.performClick();
        // 12a4 keeps the dialog showing and raises a toast; 1234 closes it, checks the switch and
        // stores an encrypted PIN, and unchecking the switch clears the PIN again.
        assertTrue(press(R.id.confirm_dialog, "12a4").isShowing());
        assertEquals("请输入4位数字作为密码", ShadowToast.getTextOfLatestToast());
        press(R.id.confirm_dialog, "1234");
        assertTrue(password.isChecked());
        assertFalse(TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(app)));
        password.performClick();
        assertTrue(TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(app)));

        page(R.id.about).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextScreen());
        page(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextScreen());
        // Logout asks for confirmation, and confirming finishes the activity.
        page(R.id.logout).performClick();
        press(R.id.confirm_dialog, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUpdateFoundAtStartIsOffered() throws InterruptedException {
        // The property is set only around start and cleared in finally even if start throws, so no
        // later test sees the 6.1 that the dialog title shows.
        System.setProperty("umeng.update.version", "6.1");
        try {
            start();
        } finally {
            System.clearProperty("umeng.update.version");
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 6.1", ((TextView) offer.findViewById(R.id.textView_title)).getText().toString());
        // Accepting the offer ends in a toast, asserted verbatim.
        offer.findViewById(R.id.confirm_dialog).performClick();
        Seed.idle();
        assertEquals("更新apk下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideMenuSwitchesThePageAndTheHighlightFollows() throws InterruptedException {
        start();
        assertEquals("我的信用卡", title());
        View menu = main.getSlidingMenu();
        // The my-cards entry is selected but not shown while the menu is shut.
        assertTrue(main.findViewById(R.id.credit_card_bill).isSelected());
        assertFalse(main.findViewById(R.id.credit_card_bill).isShown());

        // A keyboard is shown for a fresh EditText, so the test can check that opening the menu
        // hides it.
        EditText input = new EditText(main);
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(input, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Launcher.swipe(menu, 10, menu.getWidth() / 2f);
        // One second of looper time lets the menu finish opening, after which its entries are
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.findViewById(R.id.credit_card_bill).isShown());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Choosing the mail entry shuts the menu and moves the highlight to that entry.
        main.findViewById(R.id.all_credit_card_bill).performClick();
        Seed.idle();
        assertEquals("邮件账单", title());
        assertTrue(main.findViewById(R.id.all_credit_card_bill).isSelected());
        assertFalse(main.findViewById(R.id.credit_card_bill).isSelected());
        assertFalse(main.findViewById(R.id.credit_card_bill).isShown());

        // An entry without a page leaves the page and the highlight as they are.
        main.findViewById(R.id.statistics).performClick();
        Seed.idle();
        assertEquals("邮件账单", title());
        assertTrue(main.findViewById(R.id.all_credit_card_bill).isSelected());
        assertFalse(main.findViewById(R.id.statistics).isSelected());
    }
}
