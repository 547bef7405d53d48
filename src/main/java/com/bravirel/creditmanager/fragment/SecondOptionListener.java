/*
 * Handles the second option of EvaluateMethodFragment: it runs the base form's cancel handler,
 * then dismisses the dialog.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class SecondOptionListener implements View.OnClickListener
{

    final EvaluateMethodFragment owner;

    SecondOptionListener(EvaluateMethodFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View arg0)
    {
        // The cancel handler runs before dismiss() is called.
        owner.onCancelClicked(arg0);
        owner.dismiss();
    }

}
