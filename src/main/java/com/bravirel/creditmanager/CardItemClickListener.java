/*
 * Click listener bound to one card position; each click passes that fixed index to the card
 * activity's selection handler.
 */
package com.bravirel.creditmanager;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
    final CardActivity activity;
    final int index;
    
    CardItemClickListener(CardActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public void onClick(View v) {
        activity.onCardSelected(index);
    }
}
