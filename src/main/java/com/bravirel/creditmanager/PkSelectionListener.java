/*
 * Offset listener that cancels the PK countdown whenever the scroll offset changes. It ignores the
 * offset value.
 */
package com.bravirel.creditmanager;

import com.bravirel.commons.views.OffsetListener;

class PkSelectionListener implements OffsetListener {
    final PKActivity activity;

    PkSelectionListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(int offset) {
        activity.log.debug("onSelectionChanged");
        activity.cancelCountdown();
    }
}
