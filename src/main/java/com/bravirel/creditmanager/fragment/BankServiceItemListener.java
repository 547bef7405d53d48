/*
 * Handles taps on service rows: a SimpleItem (a telephone row) is dialed and any other item is
 * sent as an SMS, both through the fragment's DialHelper with its current serviceConfig, followed
 * by a matching stats event. Taps while the fragment is detached do nothing.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.bill.BaseItem;
import com.bravirel.commons.bill.SimpleItem;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.creditmanager.adapter.ItemClickListener;

class BankServiceItemListener implements ItemClickListener<BaseItem> {
    final BankServiceFragment owner;

    BankServiceItemListener(BankServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, BaseItem item, int groupId, int childId) {
        FragmentActivity activity = owner.getAttachedActivity();
        if (activity != null) {
            StatEvent event;
            if (item instanceof SimpleItem) {
                owner.serviceHelper.dial(item, owner.serviceConfig);
                event = new StatEvent("Bank Service Call");
            } else {
                owner.serviceHelper.sendSms(item, owner.serviceConfig);
                event = new StatEvent("Bank Service SMS");
            }

            event.track(activity);
        }
    }
}
