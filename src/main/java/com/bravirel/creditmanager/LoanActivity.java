/*
 * Opens a web loan page in a WebLoanFragment built from the intent's URL and utm medium, under a
 * fixed title. Back goes through the fragment's own history first and leaves the screen only when
 * the fragment cannot go back.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.WebLoanFragment;

public class LoanActivity extends BaseFragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        Intent it = getIntent();

        String url = it.getStringExtra(IntentKeys.urlKey);

		String utm_medium = it.getStringExtra(IntentKeys.utmMediumKey);

		getLayoutHelper().setTitle("示例贷款");
		getLayoutHelper().setHomeAsUpEnabled(true);

		setContentView(R.layout.activity_container);

		Fragment fm = WebLoanFragment.newInstance(url, utm_medium);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_wrapper, fm, "rong360_loans").commit();
	}

	@Override
	public void onBackPressed()
	{
		// This tag must match the one used when the fragment is added in onCreate; otherwise back
		// always leaves the screen.
		Fragment tag = getSupportFragmentManager().findFragmentByTag("rong360_loans");
		if (tag instanceof WebLoanFragment)
		{
			boolean event = ((WebLoanFragment) tag).goBack();
			if (!event)
				super.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

}
