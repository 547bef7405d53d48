/*
 * Supplies three fragments to a FragmentStatePagerAdapter built on the activity's support
 * FragmentManager. Position 0 is the reminder list, 1 the card list and 2 the email import page.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravirel.creditmanager.fragment.CardListFragment2;
import com.bravirel.creditmanager.fragment.EmailImportFragment;
import com.bravirel.creditmanager.fragment.ReminderListFragment;

public class CreditPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;

	public CreditPagerAdapter(FragmentActivity context) {
		super(context.getSupportFragmentManager());
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 fall through the switch and return null; getCount keeps the
		// pager from asking for them.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = Fragment.instantiate(context,
					ReminderListFragment.class.getName());
			break;
		case 1:
			fragment = Fragment.instantiate(context,
					CardListFragment2.class.getCanonicalName());
			break;
		case 2:
			fragment = Fragment.instantiate(context,
					EmailImportFragment.class.getCanonicalName());
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the number of cases in getItem.
		return 3;
	}
}
