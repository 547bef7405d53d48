/*
 * Starts an evaluation of the fragment's currently selected card when the evaluate area is
 * clicked.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class EvaluateClickListener implements View.OnClickListener
{

    final CreditEvaluateFragment owner;

    EvaluateClickListener(CreditEvaluateFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View arg0)
    {
        owner.evaluateCard(owner.selectedCard);
    }

}
