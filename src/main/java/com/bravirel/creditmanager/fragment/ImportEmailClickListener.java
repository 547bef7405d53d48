/*
 * Opens ImportEmailActivity for a result with request code 899, the code
 * EmailFragment.onActivityResult matches to refresh its list; taps while detached do nothing.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.creditmanager.ImportEmailActivity;

class ImportEmailClickListener implements View.OnClickListener {
    final EmailFragment owner;

    ImportEmailClickListener(EmailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = owner.getAttachedActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ImportEmailActivity.class);
            owner.startActivityForResult(intent, 899);
        }
    }
}
