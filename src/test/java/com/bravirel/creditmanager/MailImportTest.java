package com.bravirel.creditmanager;

import android.content.Intent;
import android.widget.TextView;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.creditmanager.action.SMSObservationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mailbox import at onboarding, adding a mailbox and the mail import page, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class MailImportTest extends BackendTest {

    private static void submit(EmailImportActivity screen, String mail, String password) {
        ((TextView) screen.findViewById(R.id.email_input)).setText(mail);
        ((TextView) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void loginImportSavesTheCardsAndOpensTheCardTab() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(login.get(), "zhang.san@163.com", "abc123");
        Intent relaunch = nextActivity();
        assertEquals("已成功导入2张账单", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new CardDao(app).countRows());
        assertEquals(SMSObservationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        login.newIntent(relaunch);
        Intent main = nextActivity();
        assertEquals(MainPagerActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(IntentKeys.tabIndexKey, -1));
    }
}
