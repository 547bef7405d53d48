/*
 * Handles the first option of EvaluateMethodFragment: it runs the confirm handler, which opens the
 * market page, and then dismisses the dialog.
 */
package com.bravirel.creditmanager.fragment;

import android.view.View;

class FirstOptionListener implements View.OnClickListener
{

    final EvaluateMethodFragment owner;

    FirstOptionListener(EvaluateMethodFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View arg0)
    {
        // The confirm handler runs before dismiss() is called.
        owner.onConfirmClicked(arg0);
        owner.dismiss();
    }

}
