/*
 * Shows up to three card tabs for a RepayActivity and tracks which one is selected. newInstance
 * packs the cards and two positions into the arguments. onAttach reads them back, replaces each
 * card's bank code with the bank's logo, and registers the fragment with the activity under index.
 * onCreateView binds one tab per card and shows initialIndex. Tab clicks go through
 * CardTabListener to showPage, which swaps tab visibility and reports the new card to the
 * activity, sharing itemViews and currentIndex with getCurrentCard.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.RepayActivity;

import java.util.ArrayList;
import java.util.List;

public class CardPagerFragment extends Fragment {
	/**
	 * Static, so every instance and every tab shares this one pair of animations; the static block
	 * below sets their duration and fill.
	 */
	private static Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
	private static Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);

	private Logger log = Logger.getInstance(getClass());

	private RepayActivity activity;

	private List<CreditCard> cards;
	/**
	 * Holds each card's tab view in card order, so position i matches cards.get(i); onDestroyView
	 * clears it so a recreated view does not append after old entries.
	 */
	private List<View> itemViews = new ArrayList<View>();

	/**
	 * Key under which the activity caches this page, from the "index" argument.
	 */
	private int index;
	/**
	 * Tab shown when the view is first created, from "initial_index", defaulting to 0.
	 */
	private int initialIndex;

	/**
	 * Position of the visible tab; -1 means none, set by onCreateView just before its first
	 * showPage call.
	 */
	private int currentIndex;

	static {
		fadeIn.setFillAfter(true);
		fadeOut.setFillAfter(true);
		fadeIn.setDuration(300);
		fadeOut.setDuration(300);
	}

	public static CardPagerFragment newInstance(List<CreditCard> cards,
			int index, int initialIndex) {
		CardPagerFragment fragment = new CardPagerFragment();
		Bundle bundle = new Bundle();
		// The copy is an ArrayList, which is Serializable, whatever List type the caller passed.
		bundle.putSerializable("cards", new ArrayList<CreditCard>(cards));
		bundle.putInt("index", index);
		bundle.putInt("initial_index", initialIndex);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Makes tab which visible and hides the others; a call with the current position does nothing.
	 * With fade, the previously current tab runs fadeOut instead of being set INVISIBLE. Example:
	 * currentIndex 0, which 2, fade true: tab 0 fades out, tab 1 becomes INVISIBLE, tab 2 becomes
	 * VISIBLE and fades in.
	 */
	void showPage(int which, boolean fade, boolean notify) {
		if (currentIndex != which) {
			int i = 0;
			for (View view : itemViews) {
				// Stops a fade left running from an earlier switch before this tab's new state is
				// set.
				view.clearAnimation();
				if (which == i) {
					view.setVisibility(View.VISIBLE);
					if (fade) {
						view.startAnimation(fadeIn);
					}
				} else if (currentIndex == i && fade) {
					view.startAnimation(fadeOut);
				} else {
					view.setVisibility(View.INVISIBLE);
				}
				++i;
			}

			currentIndex = which;

			// activity is null after onDetach, so a late click updates the tabs without calling
			// setCurrentCard.
			if (notify && activity != null) {
				activity.setCurrentCard(getCurrentCard());
			}
		}
	}

	/**
	 * Maps card positions 0 to 2 to their slots in the layout; any other position gets 0.
	 */
	private int getIndicatorId(int i) {
		int id = 0;
		switch (i) {
		case 0:
			id = R.id.card_item1;
			break;
		case 1:
			id = R.id.card_item2;
			break;
		case 2:
			id = R.id.card_item3;
			break;
		}
		return id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_repay_card, container,
				false);

		if (cards != null) {
			int index = 0;
			View card;
			ImageView logo;
			TextView name;
			View tab;
			for (CreditCard c : cards) {
				card = view.findViewById(getIndicatorId(index));
				logo = (ImageView) card.findViewById(R.id.logo);
				name = (TextView) card.findViewById(R.id.name);
				tab = card.findViewById(R.id.tab);
				// Only the inner tab view is kept; showPage toggles its visibility while the slot
				// itself stays VISIBLE.
				itemViews.add(tab);
				logo.setImageResource(FormatUtils.getBankIconResId(getActivity(),
						c.getBankCode()));
				name.setText(c.getBankName() + c.getNumber());
				card.setVisibility(View.VISIBLE);
				card.setOnClickListener(new CardTabListener(this, index));
				++index;
			}
		}
		// -1 matches no position, so the showPage call below is not skipped by its equality check,
		// even when initialIndex is 0.
		currentIndex = -1;
		// No fade and no notify, so the first display does not call setCurrentCard.
		showPage(initialIndex, false, false);
		return view;
	}

	/**
	 * Requires showPage to have set currentIndex to a card position; with -1, cards.get would
	 * throw.
	 */
	public CreditCard getCurrentCard() {
		return cards.get(currentIndex);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means only a RepayActivity can host this fragment.
		this.activity = (RepayActivity) activity;

		Bundle arguments = getArguments();
		if (arguments != null) {
			index = arguments.getInt("index");
			// Cards are rebuilt from the arguments on every attach; a card keeps its stored bank
			// code when BankDao finds no bank.
			List<CreditCard> source = (List<CreditCard>) arguments.getSerializable("cards");
			if (source != null) {
				BankDao bankManager = new BankDao(getActivity());
				cards = new ArrayList<CreditCard>();
				for (CreditCard card : source) {
					CardInfo bank = bankManager.findById(card.getBankId());
					if (bank != null) {
						card.setBankCode(bank.getLogo());
					}
					cards.add(card);
				}
				bankManager.close();
			}
			initialIndex = arguments.getInt("initial_index", 0);
		}
		// Registered under index here and removed in onDetach().
		this.activity.cachePage(this, index);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Undoes the cachePage call made in onAttach, using the same index.
		activity.removePage(index);
		activity = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		itemViews.clear();
	}

}
