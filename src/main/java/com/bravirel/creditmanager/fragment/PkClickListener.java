/*
 * Starts PKActivity from the consumption header button through the fragment, so BaseFragment's
 * slide transition applies; a tap with no attached activity does nothing.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravirel.creditmanager.PKActivity;

class PkClickListener implements View.OnClickListener {

	final ConsumptionFragment owner;
	
	PkClickListener(ConsumptionFragment frag) {
		this.owner = frag;
	}
	
	@Override
	public void onClick(View view) {
		FragmentActivity activity = owner.getAttachedActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, PKActivity.class);
			owner.startActivity(intent);
		}
	}

}
