/*
 * Static helpers shared by the job tests. closeDatabases resets two database singletons by
 * reflection, and inbox points the SmsInbox content provider at a chosen file through a system
 * property. scan starts a scan activity and waits for its first toast, and texts flattens a view
 * tree into one comparable string. waitFor polls a condition and idles the main looper between
 * polls, so results that background threads post to the main thread get delivered.
 */
package com.bravirel.creditmanager;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.host.SmsInbox;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the SMS inbox, the scan, waiting for background work, fresh databases. */
final class Jobs {
    private Jobs() {
    }

    /** The databases are app singletons: each test starts on its own files. */
    static void closeDatabases() {
        // Each helper's static instance is closed and then set to null, so no instance cached by
        // an earlier test stays in the static field.
        for (String helper : new String[]{"DataDbHelper", "TemplateDatabase"}) {
            Class<?> type = ReflectionHelpers.loadClass(Jobs.class.getClassLoader(), "com.bravirel.commons.database." + helper);
            SQLiteOpenHelper instance = ReflectionHelpers.getStaticField(type, "instance");
            if (instance != null) {
                instance.close();
            }
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
    }

    static void inbox(String file) {
        // A null file clears the property; in both cases the property is settled before the
        // provider is registered under the authority sms.
        if (file == null) {
            System.clearProperty("sms.file");
        } else {
            System.setProperty("sms.file", file);
        }
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 750 times, sleeping 20 ms and idling the looper each round, so it waits at
        // least about 15 s; the final assertion turns a timeout into a test failure.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends SmsScanActivity> T scan(Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type).setup().get();
        activity.findViewById(R.id.scan_trigger).performClick();
        // Any toast shown so far in the test ends the wait, so the scan counts as done at its
        // first toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** The visible texts under view, each in brackets. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A view that is not VISIBLE adds nothing, and neither do its children; for example, a
        // visible layout holding TextViews reading A and B yields [A][B], and Button counts as a
        // TextView.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append('[').append(((TextView) view).getText()).append(']');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
