/*
 * Sets up process-wide services and shares them with the rest of the app. onCreate takes the debug
 * flag returned by the logger and applies it to stats and the analyzer. It then installs the crash
 * handler, builds the image manager, the location provider and the SMS search manager, and
 * schedules the bill-list check, the repay reminder and the background update jobs. The SMS parser
 * is built lazily and held only weakly, so getCreditManager may build a new one after the old one
 * is garbage-collected.
 */
package com.bravirel.creditmanager;

import android.app.Application;

import com.bravirel.commons.cache.ImageManager;
import com.bravirel.commons.module.BaiduLocator;
import com.bravirel.commons.module.CardSyncHandler;
import com.bravirel.commons.module.LocationProvider;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Analyzer;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.stats.StatTracker;
import com.bravirel.creditmanager.action.BackgroundUpdateService;
import com.bravirel.creditmanager.action.CheckBillListUpdateService;
import com.bravirel.creditmanager.action.RepayRemindReceiver;
import com.bravirel.creditmanager.sms.SmsParser;
import com.bravirel.creditmanager.sms.SmsSearchManager;

import java.lang.ref.WeakReference;

public class RongApplication extends Application
{
    private ImageManager dataStore;
    private LocationProvider locationHelper;
    private SmsSearchManager appCache;
    /**
     * Volatile, so a reference written inside the synchronized block is visible to threads that
     * read it without the lock.
     */
    private volatile WeakReference<SmsParser> managerRef;

    private SmsParser getCachedManager()
    {
        return managerRef != null ? managerRef.get() : null;
    }

    public LocationProvider getLocationHelper()
    {
        return locationHelper;
    }

    public ImageManager getDataStore()
    {
        return dataStore;
    }

    public SmsSearchManager getAppCache()
    {
        return appCache;
    }

    /**
     * 账单管理器
     */
    public SmsParser getCreditManager()
    {
        // Uses double-checked locking. The unlocked read is the fast path, and the second read
        // under the class lock keeps two threads from both creating a parser. Returning the local
        // strong reference keeps the parser from being cleared before the caller uses it.
        SmsParser m = getCachedManager();
        if (m == null)
        {
            synchronized (RongApplication.class)
            {
                m = getCachedManager();
                if (m == null)
                {
                    m = SmsParser.create(this);
                    managerRef = new WeakReference<SmsParser>(m);
                }
            }
        }
        return m;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Logger.initialize returns the debug flag that drives both the stats debug mode and the
        // analyzer.
        boolean debugMode = Logger.initialize(this);
        StatTracker.setDebug(debugMode);
        Analyzer.setEnabled(debugMode);
        StatTracker.getInstance(this).installCrashHandler();
        StatTracker.getInstance(this).setListener(new CardSyncHandler());
        dataStore = ImageManager.create(this);
        locationHelper = new BaiduLocator();
        appCache = SmsSearchManager.create(this);
        CheckBillListUpdateService.schedule(this);
        RepayRemindReceiver.schedule(this);
        BackgroundUpdateService.schedule(this);
        // A user who already has SMS records counts as logged in. The flag is only ever set to
        // true: here, and when the main pager is reached.
        if (!AppPrefs.isAppLogined(this) && AppHelper.hasSmsRecords(this))
        {
            AppPrefs.saveAppLogined(this, true);
        }
    }

}
