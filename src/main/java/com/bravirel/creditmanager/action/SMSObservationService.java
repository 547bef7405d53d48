package com.bravirel.creditmanager.action;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.bravirel.commons.bill.BillSms;
import com.bravirel.commons.bill.SmsItem;
import com.bravirel.commons.database.SmsProvider;
import com.bravirel.commons.exception.SmsAccessException;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.sms.SmsCardManager;

import java.util.List;

/**
 * Watches the SMS store. Each bank message that arrives while it runs is parsed, saved through
 * SmsCardManager and announced with the "new bank SMS" notification.
 */
public class SMSObservationService extends Service {
    private static Logger log = Logger.getInstance(SMSObservationService.class);

    private HandlerThread thread;
    private SmsObserver observer;
    private SmsProvider smsProvider;
    private SmsCardManager manager;
    /**
     * Date of the newest inbox message already handled; only later messages are read.
     */
    private long lastDate;

    public static void start(Context context) {
        context.startService(new Intent(context, SMSObservationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        smsProvider = new SmsProvider(this);
        manager = SmsCardManager.create(this);
        // Messages already in the inbox are left to the SMS scan.
        try {
            lastDate = smsProvider.getLatestDate();
        } catch (SmsAccessException e) {
            log.error(e);
        }
        // The observer's callbacks, and so the parsing and saving, run on this thread.
        thread = new HandlerThread("SMSObservation");
        thread.start();
        observer = new SmsObserver(this, new Handler(thread.getLooper()));
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
    }

    /**
     * Reads the inbox messages newer than lastDate. A message that parses as a bank SMS and is
     * saved is announced.
     */
    void checkNewSms() {
        List items;
        try {
            items = smsProvider.getSmsSince(lastDate);
        } catch (SmsAccessException e) {
            log.error(e);
            return;
        }
        if (items == null) {
            return;
        }
        for (Object obj : items) {
            SmsItem item = (SmsItem) obj;
            lastDate = item.getDate();
            BillSms sms = manager.parseSms(item);
            if (sms != null && manager.saveCard(sms, true)) {
                manager.notifyNewSms(sms);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        thread.quit();
        super.onDestroy();
    }
}
