/*
 * Loads a card-service web page whose query carries a bank id, a bill hash, a points value and the
 * screen size. newInstance stores the three values as arguments, onCreate reads them back with the
 * same keys, and getUrl builds the address from them; the hash travels under the key "card_id".
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;

import com.bravirel.commons.util.UiUtils;

public class CardServiceWebFragment extends WebViewFragment {

	private int bankId;
	private String billMd5;
	private int points;
	
	@Override
	protected String getUrl() {
		// Needs an attached activity for the screen size; a null hash is concatenated as the text
		// null.
		String url = "https://m.cardservice.example/credit/app/cardservice?bank_id=" + bankId + "&bill_md5="
				 + billMd5  + "&points=" + points + "&width=" + UiUtils.getScreenWidth(getActivity()) 
				 + "&height=" + UiUtils.getScreenHeight(getActivity());
		return url;
	}
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		Bundle arg = getArguments();
		if (arg != null) {
			bankId = arg.getInt("bank_id");
			billMd5 = arg.getString("card_id");
			points = arg.getInt("points");
		}
	}
	
	public static CardServiceWebFragment newInstance(int bankId, String billMd5, int points) {
		Bundle args = new Bundle();
		args.putInt("bank_id", bankId);
		args.putString("card_id", billMd5);
		args.putInt("points", points);
		CardServiceWebFragment fragment = new CardServiceWebFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
