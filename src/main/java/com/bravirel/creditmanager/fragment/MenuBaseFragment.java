/*
 * Adds to BaseFragment a ChangeCallback that is taken from the host activity on attach and cleared
 * on detach. Subclasses show the up arrow only when it is absent, and the refresh item calls its
 * refresh.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.view.MenuItem;

import com.bravirel.creditmanager.ChangeCallback;
import com.bravirel.creditmanager.R;

abstract class MenuBaseFragment extends BaseFragment {
	
	private ChangeCallback menuSwitcher;
	
	protected ChangeCallback getMenuSwitcher() {
		return menuSwitcher;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ChangeCallback) {
			menuSwitcher = (ChangeCallback) activity;
		} else {
			logger.debug("activity is not a menuSwitcher");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume;
		
		switch (item.getItemId()) {
		
		case R.id.item_refresh:
			if (menuSwitcher != null) {
				menuSwitcher.refresh();
				consume = true;
				break;
			}
			// without a menu switcher the item is handled by default
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}
		
		return consume;
	}
	
	@Override
	public void onDetach() {
		// Cleared before super.onDetach, so it is already null for the rest of detaching.
		menuSwitcher = null;
		super.onDetach();
	}

}
