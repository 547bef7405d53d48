/*
 * Robolectric tests of the mailbox import screens; app, mailbox, await and nextActivity come from
 * BackendTest. Each test fills in the email and password form, or clicks rows of the mail page. It
 * then uses await to wait until background work has updated the views, the toasts, the card table
 * or the fragment manager. Dialog fragments are found by the tag dialog-id: followed by a number:
 * here 9 is the picture-code dialog and 7 the row operation menu. Card counts are read before a
 * test acts, so rows left by other tests do not change the expected numbers.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.creditmanager.action.SMSObservationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mailbox import at onboarding, adding a mailbox and the mail import page, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class MailImportTest extends BackendTest {

    /**
     * Takes an EmailImportActivity because both LoginActivity and ImportEmailActivity are passed
     * in; it types both fields, then presses submit.
     */
    private static void submit(EmailImportActivity screen, String mail, String password) {
        ((TextView) screen.findViewById(R.id.email_input)).setText(mail);
        ((TextView) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.submit_button).performClick();
    }

    private static View row(ViewGroup list, String mail) {
        // Skips the last child and matches the app_name text exactly; returns null when no row
        // carries the address. Rows are looked up again after each action rather than kept.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            if (mail.equals(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment dialog(MainPagerActivity main, int id) throws InterruptedException {
        // The one-element array lets the polling lambda hand out the fragment it found; for
        // example, id 9 waits for the tag dialog-id:9.
        Fragment[] dialog = new Fragment[1];
        await(() -> (dialog[0] = main.getSupportFragmentManager().findFragmentByTag("dialog-id:" + id)) != null);
        return dialog[0];
    }

    @Test
    public void mailPageImportsEditsAndDeletesMailboxes() throws Exception {
        mailbox("zhang.san@163.com", "abc123");
        mailbox("li.si@qq.com", "qq2026");
        AppPrefs.saveFirstScannedSms(app, true);
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class,
                new Intent(app, MainPagerActivity.class).putExtra(IntentKeys.tabIndexKey, 2)).setup().get();
        ViewGroup list = main.findViewById(R.id.email_list_layout);
        View zhang = row(list, "zhang.san@163.com").findViewById(R.id.btn_import);
        zhang.performClick();
        // The import button stays disabled while the import runs and is enabled again when it
        // ends, so waiting on isEnabled waits for the import to finish.
        assertFalse(zhang.isEnabled());
        await(zhang::isEnabled);
        assertEquals("已导入2封", ((TextView) row(list, "zhang.san@163.com").findViewById(R.id.text_email_count)).getText());

        // Importing this mailbox opens the picture-code dialog; once a code is typed and
        // confirmed, the row's count text changes to the asserted value.
        row(list, "li.si@qq.com").findViewById(R.id.btn_import).performClick();
        View code = dialog(main, 9).getView();
        ((TextView) code.findViewById(R.id.verify_code)).setText("4821");
        code.findViewById(R.id.confirm_dialog).performClick();
        TextView count = row(list, "li.si@qq.com").findViewById(R.id.text_email_count);
        await(() -> "已导入1封".contentEquals(count.getText()));
        assertEquals("已导入1封", count.getText().toString());

        // In the long-press menu, item 0 removes the mailbox from both the list and the email
        // table, and item 1 opens ImportEmailActivity with the address as an extra.
        row(list, "li.si@qq.com").performLongClick();
        shadowOf((AlertDialog) ((DialogFragment) dialog(main, 7)).getDialog()).clickOnItem(0);
        assertNull(row(list, "li.si@qq.com"));
        assertNull(new EmailDao(app).getEmailByName("li.si@qq.com"));
        row(list, "zhang.san@163.com").performLongClick();
        shadowOf((AlertDialog) ((DialogFragment) dialog(main, 7)).getDialog()).clickOnItem(1);
        Intent edit = nextActivity();
        assertEquals(ImportEmailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("zhang.san@163.com", edit.getStringExtra(IntentKeys.emailNameKey));
    }

    @Test
    public void loginImportSavesTheCardsAndOpensTheCardTab() throws Exception {
        int cards = new CardDao(app).countRows();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(login.get(), "zhang.san@163.com", "abc123");
        TextView tip = login.get().findViewById(R.id.status_text);
        // The status text starts empty, so this wait ends at the first status shown, which is
        // asserted verbatim.
        await(() -> tip.getText().length() > 0);
        assertEquals("正在连接邮箱…", tip.getText().toString());
        Intent relaunch = nextActivity();
        assertEquals("已成功导入2张账单", ShadowToast.getTextOfLatestToast());
        // After the import, the bar stands at 10000, two cards have been added and the SMS
        // observation service has been started.
        assertEquals(10000, ((ProgressBar) login.get().findViewById(R.id.progress_horizontal)).getProgress());
        assertEquals(cards + 2, new CardDao(app).countRows());
        assertEquals(SMSObservationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Handing the started intent back to the login through newIntent makes it open the main
        // pager on tab 1.
        login.newIntent(relaunch);
        Intent main = nextActivity();
        assertEquals(MainPagerActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(IntentKeys.tabIndexKey, -1));
    }

    @Test
    public void addingAQqMailboxAsksForThePictureCode() throws Exception {
        int cards = new CardDao(app).countRows();
        ImportEmailActivity add = Robolectric.buildActivity(ImportEmailActivity.class).setup().get();
        submit(add, "li.si@qq.com", "qq2026");
        // For this address, the verify input shows at once and the picture-code dialog follows;
        // the code image is checked by its bitmap width of 120.
        assertEquals(View.VISIBLE, add.findViewById(R.id.verify_input).getVisibility());
        Fragment[] dialog = new Fragment[1];
        await(() -> (dialog[0] = add.getSupportFragmentManager().findFragmentByTag("dialog-id:9")) != null);
        ImageView code = dialog[0].getView().findViewById(R.id.code_img);
        assertEquals(120, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        ((TextView) dialog[0].getView().findViewById(R.id.verify_code)).setText("4821");
        dialog[0].getView().findViewById(R.id.confirm_dialog).performClick();
        // Confirming the code finishes the screen with RESULT_OK and adds exactly one card.
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("账单导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(cards + 1, new CardDao(app).countRows());
    }

    @Test
    public void formChecksServerErrorsAndMailboxesWithoutBills() throws Exception {
        int cards = new CardDao(app).countRows();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An address ending in @163 and an empty password are each rejected with a toast.
        submit(login, "zhang.san@163", "abc123");
        assertEquals("请输入有效的邮箱账号", ShadowToast.getTextOfLatestToast());
        submit(login, "zhang.san@163.com", "");
        assertEquals("请输入邮箱密码", ShadowToast.getTextOfLatestToast());

        // A wrong password comes back as a toast and leaves the submit button visible, so the user
        // can try again.
        submit(login, "zhang.san@163.com", "wrong");
        await(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.submit_button).getVisibility());

        // A mailbox without bills opens the common-question screen, and the card count stays
        // unchanged.
        submit(login, "wang.wu@126.com", "ww126");
        Intent help = nextActivity();
        assertEquals(CommonQuestionActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("在此邮箱中找不到账单", ShadowToast.getTextOfLatestToast());
        assertEquals(cards, new CardDao(app).countRows());
    }
}
