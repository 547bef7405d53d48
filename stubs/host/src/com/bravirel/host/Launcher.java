/*
 * Stand-in for the phone (the app's host): starts the app in Robolectric as a device would.
 * Robolectric creates the Application that the manifest names; this starts the launcher activity,
 * runs the main looper, follows each activity that is started, prints each screen (activity and
 * visible texts) and saves a PNG of it under target/screens/ (emptied at the start).
 *
 * Input, as the system property launch.input, steps separated by ';':
 *   text:ID=VALUE   types VALUE into the view with that id     click:ID   clicks it
 *                   (an ID that names no id is a shown text: the view showing it, the link
 *                   reading it, or the list row holding it; for text: also an input's hint, or
 *                   the label beside the input)                hold:ID    long-presses it
 *   page:ID=N       turns the ViewPager with that id to page N
 *   swipe:ID        draws a finger from left to right across the view with that id (swipe:ID=left:
 *                   from right to left)
 *   back            presses Back; an open dialog takes it (and closes)
 *   open:CLASS      starts the exported activity of that simple name, as a shortcut does
 *   away:SECONDS    leaves the app for that long and comes back
 *   item:TEXT       picks the item showing TEXT in the open dialog's list
 *   sms:SENDER=TEXT a message from SENDER arrives in the SMS inbox (see SmsInbox)
 *   tap             taps the newest notification
 *   alarm:ACTION    the clock reaches the alarms set for that broadcast action, or for the
 *                   component of that simple name (e.g. BackgroundUpdateService); they fire
 *   wait:SECONDS    lets the app's background work (the backend's replies) go on that long
 * Services that the app starts are created and started (one running only gets the new start).
 * Views are looked up in the activity, then in the dialog it shows, whose texts are printed and
 * which is saved as a PNG of its own; a new toast is printed. An activity that starts itself
 * SINGLE_TOP gets the intent in onNewIntent, as on the phone. A screen started for a result hands it to its caller when it finishes. Intents that
 * leave the app go to the phone's own apps (dialer, messages, browser), printed as what they ask.
 * A web view shows the text of the page it loaded (fetched here, as its renderer would).
 */
package com.bravirel.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.creditmanager.RongApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = RongApplication.class, qualifiers = "w480dp-h800dp")
public class Launcher {
    private static final int MAX_SCREENS = 40;
    /** The activity stack, the one in front first. */
    private final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
    /** Who gets each activity's result: the caller and the intent it asked with. */
    private final Map<Activity, Map.Entry<Activity, Intent>> callers = new HashMap<>();
    /** The services running, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int shown;
    private int starts;
    private int toasts;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // the phone's shared storage (Pictures, where shared images go) is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File old : Objects.requireNonNullElse(new File("target/screens").listFiles(), new File[0])) {
            old.delete();
        }
        phoneApps();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("launch.input", "").split(";")));
        steps.removeIf(String::isEmpty);
        open(launch, -1);
        // a guard against screens that keep starting one another: at most MAX_SCREENS after a step
        int stepShown = 0;
        while (shown - stepShown < MAX_SCREENS && !tasks.isEmpty()) {
            if (!follow() && !back()) {
                if (steps.isEmpty()) {
                    break;
                }
                stepShown = shown;
                step(tasks.peek(), steps.remove(0));
                show(tasks.peek().get());
            }
        }
        if (shown - stepShown >= MAX_SCREENS) {
            System.out.println("(run stopped: " + MAX_SCREENS + " screens started one another without a step; "
                    + steps.size() + " steps not run)");
        } else if (!steps.isEmpty()) {
            System.out.println("(run stopped: the app closed; " + steps.size() + " steps not run)");
        }
    }

    /** Opens intent's activity; a requestCode from 0 up asks the one in front for a result. */
    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> top = tasks.peek();
        Map.Entry<Activity, Intent> caller = top == null ? null : (intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0
                ? callers.remove(top.get()) : requestCode >= 0 ? new AbstractMap.SimpleEntry<>(top.get(), intent) : null;
        if (top != null && top.get().getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            top.newIntent(intent);
            idle();
            show(top.get());
            return;
        }
        if (top != null && !top.get().isFinishing()) {
            top.pause().stop();
        }
        tasks.push(Robolectric.buildActivity(type, intent).setup());
        if (caller != null) {
            callers.put(tasks.peek().get(), caller);
        }
        idle();
        show(tasks.peek().get());
    }

    /** Opens the next activity that the app started; false when none was started. */
    private boolean follow() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent service = app.getNextStartedService(); service != null; service = app.getNextStartedService()) {
            // as on the phone, a service already running only gets the new start
            String name = service.getComponent().getClassName();
            if (!services.containsKey(name)) {
                System.out.println("(service " + service.getComponent().getShortClassName() + " started)");
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
            }
            services.get(name).withIntent(service).startCommand(0, ++starts);
        }
        ShadowActivity.IntentForResult started = shadowOf(tasks.peek().get()).getNextStartedActivityForResult();
        while (started != null && started.intent.getComponent() == null) {
            boolean answered = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started.intent, 0) != null;
            System.out.println("(" + (answered ? "" : "no app answers: ") + asked(started.intent) + ")");
            started = shadowOf(tasks.peek().get()).getNextStartedActivityForResult();
        }
        if (started != null) {
            open(started.intent, started.requestCode);
        }
        return started != null;
    }

    /** The phone's own apps, dialer, messages and browser, answering the intents of their kind. */
    private static void phoneApps() throws Exception {
        String[][] apps = {{"dialer", "tel", Intent.ACTION_DIAL, Intent.ACTION_CALL},
                {"mms", "sms", Intent.ACTION_VIEW, Intent.ACTION_SENDTO}, {"mms", "smsto", Intent.ACTION_VIEW, Intent.ACTION_SENDTO},
                {"mms", "vnd.android-dir/mms-sms", Intent.ACTION_VIEW}, {"browser", "http", Intent.ACTION_VIEW}, {"browser", "https", Intent.ACTION_VIEW}};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : apps) {
            IntentFilter filter = new IntentFilter();
            Arrays.stream(app, 2, app.length).forEach(filter::addAction);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (app[1].contains("/")) {
                filter.addDataType(app[1]);
            } else {
                filter.addDataScheme(app[1]);
            }
            ComponentName component = new ComponentName("com.android." + app[0], "com.android." + app[0] + ".Main");
            packages.addActivityIfNotPresent(component);
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    /** What an intent leaving the app asks of the phone's apps, e.g. "dial tel:95555". */
    private static String asked(Intent intent) {
        Uri data = intent.getData();
        if ("vnd.android-dir/mms-sms".equals(intent.getType()) || data != null && String.valueOf(data.getScheme()).startsWith("sms")) {
            String body = intent.getStringExtra("sms_body");
            return "sms " + (data == null ? intent.getStringExtra("address") : data.getSchemeSpecificPart()) + (body == null ? "" : ": " + body);
        }
        return String.valueOf(intent.getAction()).replace("android.intent.action.", "").toLowerCase() + " " + (data == null ? intent : data);
    }

    /** Drops the finished activities; when the top one went, the one below comes back. */
    private boolean back() throws Exception {
        boolean topFinished = !tasks.isEmpty() && tasks.peek().get().isFinishing();
        List<Activity> finished = new ArrayList<>();
        for (Iterator<ActivityController<? extends Activity>> i = tasks.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> task = i.next();
            if (task.get().isFinishing()) {
                task.pause().stop().destroy();
                i.remove();
                finished.add(task.get());
            }
        }
        if (topFinished && !tasks.isEmpty()) {
            tasks.peek().restart();
        }
        // As on the phone: the caller has its results after onStart, before onResume.
        for (Activity done : finished) {
            Map.Entry<Activity, Intent> caller = callers.remove(done);
            if (caller != null && !caller.getKey().isFinishing()) {
                shadowOf(caller.getKey()).receiveResult(caller.getValue(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
        if (topFinished && !tasks.isEmpty()) {
            tasks.peek().resume();
            idle();
            show(tasks.peek().get());
        }
        return topFinished;
    }

    /** Runs the main looper, giving the app's background tasks time to post back to it. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    private void step(ActivityController<? extends Activity> task, String step) throws Exception {
        System.out.println("> " + step);
        Activity activity = task.get();
        String[] kv = step.split(":", 2);
        String[] target = kv.length > 1 ? kv[1].split("=", 2) : new String[]{""};
        View view = Arrays.asList("text", "click", "hold", "page", "swipe").contains(kv[0]) ? find(activity, target[0]) : null;
        switch (kv[0]) {
            case "text":
                ((TextView) beside(view)).setText(target[1]);
                break;
            case "hold":
                // as a finger's, it goes to the nearest view taking long presses, or the list row
                while (!view.isLongClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AbsListView)) {
                    view = (View) view.getParent();
                }
                view.performLongClick();
                break;
            case "click":
                ClickableSpan link = link(view, target[0]);
                if (link != null) {
                    link.onClick(view);
                } else if (view.isClickable() || !clickRow(view)) {
                    view.performClick();
                }
                break;
            case "page":
                ((ViewPager) view).setCurrentItem(Integer.parseInt(target[1]), false);
                break;
            case "swipe":
                boolean leftward = target.length > 1 && "left".equals(target[1]);
                swipe(view, leftward ? view.getWidth() - 1 : 1, leftward ? 1 : view.getWidth() - 1);
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "open":
                open(kv[1]);
                break;
            case "away":
                task.pause().stop();
                // The app reads the wall clock, so the time away passes for real.
                Thread.sleep(Long.parseLong(kv[1]) * 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(kv[1])));
                task.restart().resume();
                break;
            case "item":
                ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                int position = dialogItems().indexOf(kv[1]);
                list.performItemClick(null, position, list.getAdapter().getItemId(position));
                break;
            case "sms":
                ContentValues values = new ContentValues();
                values.put("address", target[0]);
                values.put("date", System.currentTimeMillis());
                values.put("body", target[1]);
                activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
                break;
            case "tap":
                tap();
                break;
            case "alarm":
                ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    Intent operation = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
                    if (operation != null && (kv[1].equals(operation.getAction()) || operation.getComponent() != null
                            && operation.getComponent().getClassName().endsWith("." + kv[1]))) {
                        send(alarm.operation);
                    }
                }
                break;
            case "wait":
                for (int i = 0; i < Integer.parseInt(kv[1]) * 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        idle();
    }

    /**
     * A finger drawn across view at half its height, from x0 to x1 (in the view's coordinates), given
     * to its window as the screen gives it, so the views around it see the swipe too.
     */
    public static void swipe(View view, float x0, float x1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, at[0] + x0 + (x1 - x0) * i / 10, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Starts the exported activity of that simple name, as a shortcut does; refuses one not exported. */
    private static void open(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name) && info.exported) {
                context.startActivity(new Intent().setClassName(context, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        System.out.println("(refused: no exported activity " + name + ")");
    }

    /** The texts of the items in the open dialog's list; empty when no list dialog is open. */
    private static List<String> dialogItems() {
        List<String> items = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
            ListView list = ((AlertDialog) dialog).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder text = new StringBuilder();
                collect(list.getAdapter().getView(i, null, list), text);
                items.add(text.toString().replaceAll("^\\s*\\[|\\]$", ""));
            }
        }
        return items;
    }

    /** Taps the newest notification. */
    private static void tap() throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        android.service.notification.StatusBarNotification newest = null;
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            if (newest == null || n.getPostTime() >= newest.getPostTime()) {
                newest = n;
            }
        }
        manager.cancel(newest.getTag(), newest.getId());
        send(newest.getNotification().contentIntent);
    }

    /**
     * As the phone sends it: Robolectric gives manifest receivers only the actions of their
     * filters, so a broadcast is handed to the receivers whose manifest filters match it.
     */
    private static void send(PendingIntent pending) throws Exception {
        if (!shadowOf(pending).isBroadcast()) {
            pending.send();
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(pending).getSavedIntent();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(context, intent);
        }
    }

    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? showing(activity.getWindow().getDecorView(), name) : activity.getWindow().getDecorView().findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = id == 0 ? showing(dialog.getWindow().getDecorView(), name) : dialog.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** The input beside a label: the next one in the label's row; the view itself when none follows. */
    private static View beside(View view) {
        ViewGroup row = (ViewGroup) view.getParent();
        for (int i = row.indexOfChild(view) + 1; !(view instanceof EditText) && i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                return row.getChildAt(i);
            }
        }
        return view;
    }

    /** Taps the list row that holds view, as a finger on the row does; false when none does. */
    private static boolean clickRow(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** The link (clickable span) of view's text that reads text, or null. */
    private static ClickableSpan link(View view, String text) {
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        for (ClickableSpan span : shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class) : new ClickableSpan[0]) {
            if (text.contentEquals(shown.subSequence(((Spanned) shown).getSpanStart(span), ((Spanned) shown).getSpanEnd(span)))) {
                return span;
            }
        }
        return null;
    }

    /** The shown view under root showing text (or as hint), or a link reading it; null when none does. */
    public static View showing(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && (text.contentEquals(((TextView) root).getText())
                || text.equals(String.valueOf(((TextView) root).getHint())) || link(root, text) != null)) {
            return root;
        }
        for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = showing(((ViewGroup) root).getChildAt(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "") + texts);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!dialogItems().isEmpty()) {
            System.out.println("  (dialog) " + dialogItems());
        } else if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  (dialog)" + dialogTexts.toString().replace("\n  ", "\n    "));
        }
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
            System.out.println("  (notification) " + n.getNotification().extras.get("android.title") + ": "
                    + n.getNotification().extras.get("android.text"));
        }
        save(root, String.format("%03d-%s", ++shown, name));
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), String.format("%03d-%s-dialog", shown, name));
        }
    }

    private static void save(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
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
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            texts.append("\n  (web) ").append(page(shadowOf((WebView) view).getLastLoadedUrl()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** What the phone's web view shows of the page at url: its text, or why it could not be had. */
    private static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return url + "\n    " + new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replaceAll("(?s)<head>.*</head>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        } catch (IOException e) {
            return url + " (" + e + ")";
        }
    }
}
