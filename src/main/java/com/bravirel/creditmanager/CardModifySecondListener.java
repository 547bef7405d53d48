/*
 * Click listener that steps the card edit screen back by calling its onPrevious handler.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardModifySecondListener implements View.OnClickListener {
    final CardModifyActivity activity;

    CardModifySecondListener(CardModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPrevious();
    }
}
