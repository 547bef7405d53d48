/*
 * Shows dialog 12 from CreditEvaluateFragment when its detail area is clicked, but only while it
 * is attached and has at least one card.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class OpenRecordsListener implements View.OnClickListener
{

    final CreditEvaluateFragment owner;

    OpenRecordsListener(CreditEvaluateFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View arg0)
    {
        if (owner.getAttachedActivity() != null && owner.cards != null && owner.cards.size() > 0)
        {
            owner.showDialogSafe(12);
        }
    }

}
