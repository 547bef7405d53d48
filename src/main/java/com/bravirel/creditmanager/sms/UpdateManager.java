/*
 * Wraps the Umeng update agent in a single application-wide instance. checkUpdate configures and
 * starts a check. onUpdateReturned stores the response and notifies registered listeners with an
 * UpdateStatus and, when an update exists, a version and change-log pair. startDownload reuses
 * that stored response, so it must follow a returned check. The download callbacks report progress
 * to the user through toasts.
 */
package com.bravirel.creditmanager.sms;

import android.content.Context;
import android.widget.Toast;

import com.bravirel.commons.bill.StringPair;
import com.bravirel.commons.util.ListenerRegistry;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpdateManager extends ListenerRegistry implements UmengUpdateListener,
        UmengDownloadListener {
    private Context context;
    /**
     * volatile so that the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile UpdateManager instance;

    private UpdateResponse response;

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the field is read once into a local, the lock is taken only while it
     * is null, and it is rechecked inside the lock so concurrent callers share one instance. The
     * application context is stored, so no activity is held by the singleton.
     */
    public static UpdateManager getInstance(Context context) {
        UpdateManager localInstance = instance;
        if (localInstance == null)
            synchronized (UpdateManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new UpdateManager(context.getApplicationContext());
                }
            }
        return localInstance;
    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        // 下载结束
        if (result == 0) {
            // Result 0 shows a failure toast and 1 a success toast; any other value shows nothing.
            Toast.makeText(context, "更新apk下载失败，请重试", Toast.LENGTH_SHORT).show();
        } else if (result == 1) {
            Toast.makeText(context, "更新apk下载成功，请更新", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnDownloadStart() {
        Toast.makeText(context, "正在后台为您更新版本", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnDownloadUpdate(int progress) {
        // ********** 不用使用这个回调也没有关系**********
    }

    public void startDownload() {
        // Relies on onUpdateReturned having set response, and starts a download only when that
        // response reports an update.
        if (response.hasUpdate) {
            UmengUpdateAgent.setDownloadListener(this);
            UmengUpdateAgent.startDownload(context, response);
        }
    }

    public void checkUpdate(boolean isManual) {
        // isManual controls both this toast and the wifi restriction below.
        if (isManual) {
            Toast.makeText(context, "正在检查最新版本...", Toast.LENGTH_SHORT).show();
        }
        // Wifi-only is the inverse of isManual: false for manual checks, true for automatic ones.
        UmengUpdateAgent.setUpdateOnlyWifi(!isManual);
        // 打开自定义更新UI的开关
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // 设置自定义更新监听器
        UmengUpdateAgent.setUpdateListener(this);
        // 开始检查更新
        UmengUpdateAgent.update(context);
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse updateInfo) {
        response = updateInfo;
        // Defaults to NO_UPDATE, so a status code not listed below notifies as no update with a
        // null pair.
        UpdateStatus result = UpdateStatus.NO_UPDATE;
        StringPair pair = null;
        switch (status) {
            case 0: { // has update
                result = UpdateStatus.HAS_UPDATE;
                // Only status 0 builds a pair, holding the version first and the update log
                // second; every other case passes null.
                pair = new StringPair();
                pair.setFirst(updateInfo.version);
                pair.setSecond(updateInfo.updateLog);
            }
            break;
            case 1: { // has no update
                result = UpdateStatus.NO_UPDATE;
                break;
            }
            case 2: { // none wifi
                result = UpdateStatus.NO_WIFI;
                break;
            }
            case 3: { // time out
                result = UpdateStatus.TIME_OUT;
                break;
            }
        }
        notifyListeners(pair, result);
    }
}
