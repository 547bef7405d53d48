/*
 * Implements m from the sliding menu library; its a callback hides the soft keyboard using the
 * main activity's sliding menu view.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.util.UiUtils;

import slidingmenu.lib.m;

class MainMenuListener implements m {
    final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        UiUtils.hideKeyboard(activity.getSlidingMenu());
    }
}
