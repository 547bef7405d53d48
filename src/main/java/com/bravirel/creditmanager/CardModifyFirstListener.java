/*
 * Click listener that moves the card edit screen forward by calling its onNext handler.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardModifyFirstListener implements View.OnClickListener {
    final CardModifyActivity activity;
    
    CardModifyFirstListener(CardModifyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
