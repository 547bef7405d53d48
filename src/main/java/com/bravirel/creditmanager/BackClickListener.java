/*
 * Forwards each click to the owning BankAmorizationActivity's goBack, so the navigation itself is
 * handled by the activity and not by the listener.
 */
package com.bravirel.creditmanager;

import android.view.View;

// 处理点击回退栏回退的事件监听器
class BackClickListener implements View.OnClickListener {
    final BankAmorizationActivity activity;

    BackClickListener(BankAmorizationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.goBack();
    }
}
