/*
 * Click listener that shares a generated image of the PK result, then records a "PK Shared"
 * statistics event that carries the opponent's rank.
 */
package com.bravirel.creditmanager;

import android.view.View;

import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.UiUtils;

class PkShareListener implements View.OnClickListener {
    final PKActivity activity;

    PkShareListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without an opponent, the click does nothing. The shared image is built from the month
        // count and the opponent's rank, tier and portrait.
        if (activity.opponent != null) {
            AppHelper.shareBitmap(activity,
                    UiUtils.createShareImage(activity.getBaseContext(),
                    activity.monthCount, activity.opponent.getRank(),
                    activity.opponent.getTier(), activity.opponent.getPortrait()));
            StatEvent e = new StatEvent("PK Shared");
            e.putInt("rank", activity.opponent.getRank());
            e.track(activity.getBaseContext());
        }
    }
}
