/*
 * Robolectric tests of the launch path: they build SplashActivity, VerifyActivity,
 * MainPagerActivity and UserGuideV30Activity under different saved preferences and check which
 * activity was recorded as started next. Preferences written through AppPrefs carry over from one
 * step of a test to the next, so the order of the saves in each test decides the route being
 * checked. Routing may finish on background work, so awaitStarted polls the started-activity queue
 * while advancing the main looper clock. Each read takes one intent off the queue, which is why
 * some steps read an intent and drop it before the step they check.
 */
package com.bravirel.creditmanager;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch route: app start, splash routing, PIN lock, re-lock and the user guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        // Returns null when no start is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next activity started, waiting up to 5 s for the app's background work. */
    private Intent awaitStarted() throws InterruptedException {
        Intent intent = nextStarted();
        // Up to 250 rounds, each advancing looper time by 1 s and sleeping 20 ms, which covers
        // posted delays of up to 250 s of looper time within about 5 s of real time; returns null
        // if nothing started.
        for (int i = 0; i < 250 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
            intent = nextStarted();
        }
        return intent;
    }

    private Intent splashRoute() throws InterruptedException {
        // Each call builds a fresh splash; setup runs create, start and resume before the wait.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return awaitStarted();
    }

    @Test
    public void appStartSchedulesTheAlarmsAndLogsInAUserWithCards() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric has already run the application's onCreate before the test body, so these
        // three alarms come from start-up.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(AppPrefs.isAppLogined(app));

        CreditCard card = new CreditCard();
        card.setBankId(3);
        card.setNumber("1234");
        new CardDao(app).save(card);
        // With a saved card, running onCreate again marks the user as logged in.
        app.onCreate();
        assertTrue(AppPrefs.isAppLogined(app));
    }

    @Test
    public void splashRoutesByLoginPinAndVersion() throws InterruptedException {
        // With nothing saved, the splash routes to the V30 guide.
        assertEquals(UserGuideV30Activity.class.getName(), splashRoute().getComponent().getClassName());

        // The main pager, where onboarding ends, logs the user in.
        AppPrefs.saveFirstScannedSms(app, true);
        Robolectric.buildActivity(MainPagerActivity.class).setup();
        // The start made by the main pager is read and dropped, so that splashRoute returns the
        // splash's own start.
        nextStarted();
        Intent latest = splashRoute();
        assertEquals(MainPagerActivity.class.getName(), latest.getComponent().getClassName());

        // A saved last version of 5 sends the logged-in user to the guide, and the 5 is passed
        // along as the last-version extra.
        AppPrefs.saveLastVersion(app, 5);
        Intent upgrade = splashRoute();
        assertEquals(UserGuideV30Activity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(5, upgrade.getIntExtra(IntentKeys.lastVersionKey, -1));

        // With a PIN saved on top of the other settings, the splash routes to the PIN screen.
        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        assertEquals(VerifyActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void pinLockOpensOnTheRightPinAndRejectsAWrongOne() throws InterruptedException {
        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        TextView input = verify.findViewById(R.id.verifypassword);

        // A wrong four-digit entry clears both the input and the first digit box, shows a toast
        // and starts nothing.
        input.setText("9999");
        assertEquals("", input.getText().toString());
        assertEquals("", ((TextView) verify.findViewById(R.id.digit1)).getText().toString());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        input.setText("1234");
        // awaitStarted is used here because the start may arrive after setText returns; the lock
        // finishes as the main pager opens.
        assertEquals(MainPagerActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void fiveMinutesAwayLocksAgain() throws InterruptedException {
        AppPrefs.saveUserPasswordEncrypt(app, "1234");
        VerifyActivity lock = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        ActivityController<MainPagerActivity> main = Robolectric.buildActivity(MainPagerActivity.class).setup();
        // Drops the start made by the main pager, so the later awaitStarted sees only the
        // relaunch.
        nextStarted();
        main.pause();
        // Right after pausing, the cache is not yet expired.
        assertFalse(AppHelper.isCacheExpired(app));

        // Backdating the last exit time by CACHE_DURATION plus 1 s makes the resume count as
        // expired; this finishes the lock built earlier and relaunches the main pager with the
        // relaunch flag set.
        AppPrefs.saveLastExitTime(app, System.currentTimeMillis() - AppHelper.CACHE_DURATION - 1000);
        main.resume();
        Intent relaunch = awaitStarted();
        assertTrue(lock.isFinishing());
        assertEquals(MainPagerActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra(IntentKeys.relaunchAppKey, false));
    }

    @Test
    public void guideLastPageStartsTheSmsScan() throws InterruptedException {
        UserGuideV30Activity guide = Robolectric.buildActivity(UserGuideV30Activity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.user_guide_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The jump to the fourth page is made without animation, and the idle lets the pager lay
        // out its pages.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View button = null;
        // Every laid-out page holds a view with the id btn, so the visible one is chosen; if
        // several are visible, the loop keeps the last one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.btn);
            if (candidate.getVisibility() == View.VISIBLE) {
                button = candidate;
            }
        }
        button.performClick();
        assertEquals(StartSMSScanActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
