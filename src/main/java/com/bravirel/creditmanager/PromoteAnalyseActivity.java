/*
 * Hosts a CreditEvaluateFragment under a fixed tag and offers a card selection dialog for it.
 * Dialog tag 12 is built from the fragment's card list. The action chosen in it comes back through
 * onDialogAction and is passed to showCard. Other dialog tags go to the base class.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravirel.creditmanager.fragment.CardSelectDialogFragment;
import com.bravirel.creditmanager.fragment.CreditEvaluateFragment;

import java.util.List;

public class PromoteAnalyseActivity extends BaseFragmentActivity {

	private CreditEvaluateFragment getPromoteFragment() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(
				"com.bravirel.PromoteAnalyseActivity.fragment");
		if (f instanceof CreditEvaluateFragment) {
			return (CreditEvaluateFragment) f;
		}
		return null;
	}

	@Override
	protected android.support.v4.app.DialogFragment createDialogFragment(int tag) {
		android.support.v4.app.DialogFragment frag = null;
		switch (tag) {
		case 12: // card selection dialog
			// No dialog is created, and null is returned, when the fragment is missing or has no
			// cards.
			List cards = initGestureDetector();
			if (cards != null && cards.size() > 0) {
				frag = CardSelectDialogFragment.newInstance(cards);
			}
			break;
		default:
			frag = super.createDialogFragment(tag);
			break;
		}
		return frag;
	}

	@Override
	public boolean onDialogAction(int tag, int action, Object... argv) {
		switch (tag) {
		case 12:
			CreditEvaluateFragment frag = getPromoteFragment();
			if (frag != null) {
				frag.showCard(action);
			}
			break;
		}
		// Returns true for every tag; tags other than 12 do nothing here.
		return true;
	}

	public List initGestureDetector() {
		CreditEvaluateFragment frag = getPromoteFragment();
		if (frag != null) {
			return frag.getCards();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promote_analyse);
		// On recreation the fragment manager restores the tagged fragment, so adding another would
		// put two in the container.
		if (savedInstanceState != null) {
			return;
		}
		Fragment f = Fragment.instantiate(this,
				CreditEvaluateFragment.class.getCanonicalName());
		if (f == null) {
			log.error("no fragment");
			finish();
		} else {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.promote_fragment_container, f,
							"com.bravirel.PromoteAnalyseActivity.fragment")
					.commit();
		}
	}
}
