/*
 * Click listener that opens the bank card list fragment inside the generic fragment holder
 * activity, leaving the no-SMS screen open.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.BankCardListFragment;

class NoSmsFundListener implements View.OnClickListener {
    final NoSMSActivity activity;

    NoSmsFundListener(NoSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), BaseFragmentHolderActivity.class);
        // The fragment is named by its canonical class name string, which is the only extra this
        // intent carries.
        intent.putExtra(IntentKeys.fragmentNameKey, BankCardListFragment.class.getCanonicalName());
        activity.startActivity(intent);
    }
}
