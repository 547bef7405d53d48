package com.bravirel.creditmanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * The card tests' data: a recent inbox (招商银行 card 1234: a bill of 1,234.50 five days ago, due
 * in 13 days, and a spend of 88.00; 中国银行 card 8888: a bill of 560.00) scanned as on the
 * first run. The databases are app singletons: closeDatabases gives each test its own files.
 */
final class ScanData {
    static final String CMB = "smscard:bank<1>number<1234>";
    static final String BOC = "smscard:bank<3>number<8888>";

    private ScanData() {
    }

    private static String date(int days, String pattern) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(time.getTime());
    }

    static void scanInbox() throws Exception {
        File inbox = new File("target/test-inbox.txt");
        Files.write(inbox.toPath(), Arrays.asList(
                "95555|" + date(-5, "yyyy-MM-dd 09:30") + "|【招商银行】尾号1234信用卡" + date(-5, "MM月dd日")
                        + "账单金额1,234.50元，最后还款日" + date(13, "MM月dd日") + "。",
                "95555|" + date(-2, "yyyy-MM-dd 12:31") + "|【招商银行】尾号1234信用卡" + date(-2, "MM月dd日") + "12:30消费88.00元",
                "95566|" + date(-3, "yyyy-MM-dd 10:00") + "|您的信用卡8888账单日" + date(-3, "MM月dd日")
                        + "，本期应还560.00元，到期还款日" + date(17, "MM月dd日") + "。"), StandardCharsets.UTF_8);
        Jobs.inbox(inbox.getPath());
        Jobs.scan(StartSMSScanActivity.class);
    }

    /** The phone's dialer (ACTION_DIAL tel:) and messaging app (ACTION_VIEW sms:). */
    static void installPhoneApps() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[][] apps = {{Intent.ACTION_DIAL, "tel", "Dialer"}, {Intent.ACTION_VIEW, "sms", "Messaging"}};
        for (String[] app : apps) {
            ComponentName component = new ComponentName("com.android.phone", "com.android.phone." + app[2]);
            packages.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(app[0]);
            filter.addDataScheme(app[1]);
            packages.addIntentFilterForActivity(component, filter);
        }
    }
}
