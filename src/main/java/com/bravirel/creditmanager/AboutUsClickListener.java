/*
 * Click handler that ticks the owning activity's check box on every tap, reaching it through the
 * stored activity reference.
 */
package com.bravirel.creditmanager;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {

    AboutUsClickListener(AboutUsActivity owner) {
        this.activity = owner;
    }

    final AboutUsActivity activity;

    @Override
    public void onClick(View paramView) {
        activity.checkBox.setChecked(true);
    }

}
