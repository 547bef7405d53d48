/*
 * Handler that shows the counter values PkScoreThread posts on the PK screen.
 */
package com.bravirel.creditmanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PkScoreHandler extends Handler {
    final PKActivity activity;

    PkScoreHandler(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This code must match the one PkScoreThread sends, and arg1 carries the counter. Each
            // such message shows the countdown text and hides the progress view. Other codes are
            // ignored.
            case 203942:
                activity.countdownText.setVisibility(View.VISIBLE);
                activity.progressView.setVisibility(View.GONE);
                activity.countdownText.setText(Integer.toString(msg.arg1));
                break;
        }
    }
}
