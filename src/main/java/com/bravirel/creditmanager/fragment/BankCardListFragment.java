/*
 * Lists card application entries and launches ApplyCardActivity for the one tapped.
 * createContentView inflates the entrance layout and binds five views to listeners, each of which
 * calls back into openCardPage with a fixed URL or, for the general apply entry, with null.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.ApplyCardActivity;
import com.bravirel.creditmanager.R;

public class BankCardListFragment extends MenuBaseFragment {

	void openCardPage(String cardListUrl) {
		FragmentActivity activity = getAttachedActivity();
		// Clicks that arrive after the fragment is detached are dropped here.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ApplyCardActivity.class);
		// With null the intent carries no URL extra, which is what ApplyCardClickListener relies
		// on.
		if (cardListUrl != null) {
			intent.putExtra(IntentKeys.urlKey,
					cardListUrl);
		}
		startActivity(intent);
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		requireActionBar().setTitle("我要办卡");
		// The up arrow is shown only when no menu switcher is available.
		requireActionBar().setHomeAsUpEnabled(
				getMenuSwitcher() == null);
		requireActionBar().setDividerStyle(2);
		View v = inflater.inflate(R.layout.fragment_apply_card_entrance, container,
				false);
		View bank14 = v.findViewById(R.id.banks_bank14);
		View bank16 = v.findViewById(R.id.banks_bank16);
		View cmb = v.findViewById(R.id.banks_cmb);
		View citic = v.findViewById(R.id.banks_citic);
		View apply = v.findViewById(R.id.banks_apply);
		bank14.setOnClickListener(new Bank14ClickListener(this));
		bank16.setOnClickListener(new Bank16ClickListener(this));
		cmb.setOnClickListener(new CmbClickListener(this));
		citic.setOnClickListener(new CiticClickListener(this));
		apply.setOnClickListener(new ApplyCardClickListener(this));

		return v;
	}
}
