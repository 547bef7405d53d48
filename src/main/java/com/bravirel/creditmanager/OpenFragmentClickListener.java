/*
 * Opens BaseFragmentHolderActivity from the tool box and names the fragment to host by passing
 * ConsumptionFragment's canonical class name.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.ConsumptionFragment;

class OpenFragmentClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;

    OpenFragmentClickListener(ToolBoxActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), BaseFragmentHolderActivity.class);
        // The class name is sent as a string extra, so moving or renaming ConsumptionFragment
        // changes the value that is sent.
        intent.putExtra(IntentKeys.fragmentNameKey, ConsumptionFragment.class.getCanonicalName());
        activity.startActivity(intent);
    }
}
