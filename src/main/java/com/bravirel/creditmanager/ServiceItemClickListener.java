/*
 * Handles taps on bank service list items: a SimpleItem is dialed and any other item is sent as an
 * SMS through the activity's dialHelper, tagged with its sourceTag. After each action, a matching
 * StatEvent is tracked against the activity's context.
 */
package com.bravirel.creditmanager;

import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.bill.BaseItem;
import com.bravirel.commons.bill.SimpleItem;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.creditmanager.adapter.ItemClickListener;

class ServiceItemClickListener implements ItemClickListener {
    final BankServiceActivity activity;

    ServiceItemClickListener(BankServiceActivity activity) {
        this.activity = activity;
    }

    public void onServiceItemClick(ViewGroup parent, View view, BaseItem info, int position, int postLayoutId) {
        StatEvent event;
        // Only a SimpleItem means a call; every other BaseItem type falls through to the SMS
        // branch.
        if (info instanceof SimpleItem) {
            activity.dialHelper.dial(info, activity.sourceTag);
            event = new StatEvent("Bank Service Call");
        } else {
            activity.dialHelper.sendSms(info, activity.sourceTag);
            event = new StatEvent("Bank Service SMS");
        }
        event.track(activity.getBaseContext());
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object info, int position, int postLayoutId) {
        // The untyped adapter callback casts info to BaseItem, so a value of any other type throws
        // ClassCastException.
        onServiceItemClick(parent, view, (BaseItem) info, position, postLayoutId);
    }
}
