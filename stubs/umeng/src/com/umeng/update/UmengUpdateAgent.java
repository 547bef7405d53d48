// Stand-in for the Umeng update SDK (com.umeng.update), which asked an app-distribution service
// for a newer build. There is no such service here: the check reports "no update" unless the
// system property umeng.update.version names a newer version (umeng.update.log gives its notes).
// There is nothing to download, so a download always ends as failed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Update check and download; callbacks arrive on the main thread. */
public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        final UpdateResponse response = new UpdateResponse();
        response.version = System.getProperty("umeng.update.version");
        response.updateLog = System.getProperty("umeng.update.log");
        response.hasUpdate = !TextUtils.isEmpty(response.version);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
                }
            }
        });
    }

    public static void startDownload(Context context, UpdateResponse response) {
        final UmengDownloadListener listener = downloadListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnDownloadStart();
                    listener.OnDownloadEnd(0, null);
                }
            }
        });
    }
}
