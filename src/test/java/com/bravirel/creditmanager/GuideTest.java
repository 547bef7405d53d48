/*
 * Robolectric tests of the onboarding guide screens: each test builds an activity, clicks its
 * buttons and reads which activity the application shadow recorded as started next. The first test
 * runs UserGuideActivity twice, before and after the first-scan flag is saved, so the same next
 * button leads to two different screens. The second test drives NewbieActivity through its
 * fragment back stack and its three-page pager. It idles the main looper after each click so that
 * the fragment transactions the click posted have run before anything is counted.
 */
package com.bravirel.creditmanager;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bravirel.commons.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy user guide and the sample cards with their tap-to-explain pages. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes and returns the oldest recorded start, so each call reads a different intent; a
     * dereference of a null intent fails the test when nothing was started.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void legacyGuideLeavesForTheScanThenTheLoginAndSkipsToTheSampleCards() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        guide.findViewById(R.id.user_guide_next).performClick();
        assertEquals(StartSMSScanActivity.class.getName(), next());
        assertTrue(guide.isFinishing());

        // The flag is saved before the second guide is built, so the same next button now leads to
        // the login screen instead of the scan.
        AppPrefs.saveFirstScannedSms(app, true);
        guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        guide.findViewById(R.id.user_guide_next).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        guide.findViewById(R.id.user_guide_skip).performClick();
        assertEquals(NewbieActivity.class.getName(), next());
    }

    @Test
    public void sampleCardTapOpensItsExplanationAndATapBesideTheImageGoesBack() {
        NewbieActivity newbie = Robolectric.buildActivity(NewbieActivity.class).setup().get();
        newbie.findViewById(R.id.btn_pay).performClick();
        // Fragment commits are posted to the main looper; idling runs them, so the back stack
        // already holds the new explanation when it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, newbie.getSupportFragmentManager().getBackStackEntryCount());
        ViewPager pages = newbie.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        ViewGroup page = (ViewGroup) pages.getChildAt(0);
        // A click on the page's first child keeps the explanation open, while a click on the page
        // view itself pops the back stack from 1 to 0.
        page.getChildAt(0).performClick();
        assertEquals(1, newbie.getSupportFragmentManager().getBackStackEntryCount());
        page.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, newbie.getSupportFragmentManager().getBackStackEntryCount());

        // A different sample card opens the explanation pager on item 2, where btn_pay opened it
        // on item 1; the pager is looked up again after this click.
        newbie.findViewById(R.id.card_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) newbie.findViewById(R.id.pager)).getCurrentItem());
    }
}
