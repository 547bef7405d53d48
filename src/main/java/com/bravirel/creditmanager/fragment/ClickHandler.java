/*
 * Forwards each click on the view it is set on to submit on the owning FeedbackFragment.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class ClickHandler implements View.OnClickListener {
    final FeedbackFragment owner;

    ClickHandler(FeedbackFragment feedbackFragment) {
        this.owner = feedbackFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.submit();
    }
}
