/*
 * Stand-in for the phone (the app's host): starts the app in Robolectric as a device would.
 * Robolectric creates the Application that the manifest names; this starts the launcher activity,
 * runs the main looper, follows each activity that is started, prints each screen (activity and
 * visible texts) and saves a PNG of it under target/screens/.
 *
 * Input, as the system property launch.input, steps separated by ';':
 *   text:ID=VALUE   types VALUE into the view with that id     click:ID   clicks it
 *   page:ID=N       turns the ViewPager with that id to page N back       presses Back
 *   pick:N          taps the N-th entry of the dialog on screen
 *   alarm:ACTION    the clock reaches the alarms set for that broadcast action; they fire, and the
 *                   notifications then shown are printed
 *   notification:N  taps the N-th notification shown
 */
package com.bravirel.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private static final int MAX_SCREENS = 20;
    private int shown;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("launch.input", "").split(";")));
        steps.removeIf(String::isEmpty);
        Activity activity = open(launch);
        // The task's back stack: a finished screen gives way to the one below it.
        Deque<Activity> below = new ArrayDeque<>();
        while (shown < MAX_SCREENS) {
            Activity next = follow();
            if (next != null) {
                if (!activity.isFinishing()) {
                    below.push(activity);
                }
                activity = next;
            } else if (activity.isFinishing() && !below.isEmpty()) {
                activity = below.pop();
                show(activity);
            } else if (steps.isEmpty()) {
                break;
            } else {
                step(activity, steps.remove(0));
                show(activity);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        show(activity);
        return activity;
    }

    /** The next activity that the app started, opened; null when none was started. */
    private Activity follow() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            System.out.println("(started outside the app: " + intent + ")");
            intent = app.getNextStartedActivity();
        }
        return intent == null ? null : open(intent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void step(Activity activity, String step) throws Exception {
        System.out.println("> " + step);
        String[] kv = step.split(":", 2);
        String[] target = kv.length > 1 ? kv[1].split("=", 2) : new String[]{""};
        View view = kv.length > 1 && kv[0].matches("text|click|page") ? find(activity, target[0]) : null;
        switch (kv[0]) {
            case "text":
                ((TextView) view).setText(target[1]);
                break;
            case "click":
                view.performClick();
                break;
            case "page":
                ((ViewPager) view).setCurrentItem(Integer.parseInt(target[1]), false);
                break;
            case "pick":
                ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                int n = Integer.parseInt(kv[1]);
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "alarm":
                ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (alarm.operation != null && kv[1].equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                        send(alarm.operation);
                    }
                }
                idle();
                List<Notification> shown = notifications(activity);
                for (int i = 0; i < shown.size(); i++) {
                    System.out.println("  notification " + i + ": " + shown.get(i).extras.get(Notification.EXTRA_TITLE)
                            + " / " + shown.get(i).extras.get(Notification.EXTRA_TEXT));
                }
                break;
            case "notification":
                send(notifications(activity).get(Integer.parseInt(kv[1])).contentIntent);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        idle();
    }

    private static List<Notification> notifications(Activity activity) {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** As the system sends it: a broadcast reaches the receivers whose manifest filters match it. */
    private static void send(PendingIntent pending) throws Exception {
        if (shadowOf(pending).isBroadcast()) {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = shadowOf(pending).getSavedIntent();
            for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(context, intent);
            }
        } else {
            pending.send();
        }
    }

    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("\n  dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "") + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shown, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
