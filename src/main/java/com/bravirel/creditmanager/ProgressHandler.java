/*
 * Handler created on the main thread that sets the progress bar from arg1 for message 1006, on the
 * 0 to 10000 scale, and ignores any other message.
 */
package com.bravirel.creditmanager;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final EmailImportActivity activity;

    ProgressHandler(EmailImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                activity.progressBar.setProgress(msg.arg1);
                activity.progressBar.invalidate();
                break;
        }
    }
}
