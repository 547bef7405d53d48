/*
 * Turns the outcome of an update check into feedback on the about screen. A found update is stored
 * on the activity and shown through dialog fragment 8, and the other three named outcomes each
 * show a short toast.
 */
package com.bravirel.creditmanager;

import android.widget.Toast;

import com.bravirel.commons.bill.StringPair;
import com.bravirel.creditmanager.sms.UpdateStatus;

class AboutUsUpdateTask implements Runnable {
    final AboutUsActivity activity;
    final UpdateStatus status;
    final StringPair result;

    AboutUsUpdateTask(AboutUsActivity activity, UpdateStatus status, StringPair result) {
        this.activity = activity;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        switch (status) {
            case HAS_UPDATE:
                // The result pair is stored on the activity before dialog 8 is requested, so it is
                // already in place when the dialog is asked for.
                activity.updateInfo = result;
                activity.showDialogFragment(8);
                break;
            case NO_WIFI:
                Toast.makeText(activity.getBaseContext(), "请在wifi环境下再尝试更新",
                        Toast.LENGTH_SHORT).show();
                break;
            case NO_UPDATE:
                Toast.makeText(activity.getBaseContext(), "已经是最新版本", Toast.LENGTH_SHORT)
                        .show();
                break;
            case TIME_OUT:
                Toast.makeText(activity.getBaseContext(), "更新超时，请稍后再试",
                        Toast.LENGTH_SHORT).show();
                break;
            // Any other status shows nothing.
            default:
                break;
        }

    }
}
