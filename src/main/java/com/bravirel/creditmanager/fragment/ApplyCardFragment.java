/*
 * Shows a card application page in the inherited web view: newInstance stores an optional URL in
 * the arguments, onCreate reads it back or falls back to a fixed default, and getUrl hands that
 * value to WebViewFragment.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravirel.commons.stats.StatEvent;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;

public class ApplyCardFragment extends WebViewFragment {

	private String url;

	public static ApplyCardFragment newInstance(String cardListUrl) {
		ApplyCardFragment fr = new ApplyCardFragment();
		if (!TextUtils.isEmpty(cardListUrl)) {
			Bundle arg = new Bundle();
			arg.putString("com.bravirel.ApplyCardFragment.url", cardListUrl);
			fr.setArguments(arg);
		}
		return fr;
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			url = arg.getString("com.bravirel.ApplyCardFragment.url");
		}
		// Covers both a missing argument and an empty string, since newInstance skips storing
		// empty URLs.
		if (TextUtils.isEmpty(url)) {
			url = "http://m.cardportal.example/credit/?utm_source=kgjandroid&utm_medium=sy&fr=kaguanjia";
		}
		new StatEvent("PAGE_REQUEST_CARD").track(getActivity());
		AnalyticsEvents.logEvent(getActivity(), AnalyticsEvents.applyCardEnter);
	}

}
