package com.bravirel.creditmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sliding-menu home (MainActivity), started directly: nothing in the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    /** Before and after: other tests share the database. */
    @Before
    @After
    public void clean() {
        Seed.clear();
    }

    private void start() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Seed.idle();
    }

    private View page(int id) {
        return main.findViewById(R.id.content_frame).findViewById(id);
    }

    private String title() {
        return ((TextView) page(R.id.text_title)).getText().toString();
    }

    /** A finger moving across the view from x0 to x1 at mid height. */
    private static void swipe(View view, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? x0 : x1, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void sideMenuSwitchesThePageAndTheHighlightFollows() throws InterruptedException {
        start();
        assertEquals("我的信用卡", title());
        View menu = main.getSlidingMenu();
        assertTrue(main.findViewById(R.id.credit_card_bill).isSelected());
        assertFalse(main.findViewById(R.id.credit_card_bill).isShown());

        EditText input = new EditText(main);
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(input, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        swipe(menu, 10, menu.getWidth() / 2f);
        assertTrue(main.findViewById(R.id.credit_card_bill).isShown());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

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
