/*
 * Lists the cards from CardDao, labels each with its bank record's logo and sorts them by
 * CreditCard.BY_URGENCY. The list loads in onActivityCreated, again for commands 1 and 2, and
 * after the card screen returns RESULT_OK for request 10. After each load, a hint bar slides in
 * once if the new-bill-list preference is set; a Handler hides it 5 seconds later through
 * HintAnimationTask and HintAnimationListener. onDestroyView cancels that pending task and drops
 * the handler and adapter, so later loads do nothing.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BillListAdapter;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CardListFragment2 extends MenuBaseFragment implements IntFilter, CardListView {
	
	/**
	 * Posts the delayed hint hide; it is null after onDestroyView, which is why showHint checks it
	 * before posting.
	 */
	Handler handler;
	View hintView;
	private BillListAdapter adapter;
	private String keyword;
	/** The card whose bill amount dialog 19 asks for. */
	private CreditCard selectedCard;
	
	
	/**
	 * Opens and closes its own DAOs on each call. A null list from listCardsByRepayment leaves the
	 * adapter cleared, so the ListView shows its empty view.
	 */
	private void refreshList() {
		FragmentActivity act = this.getAttachedActivity();
		// Does nothing before the adapter exists or after onDestroyView() has cleared it.
		if (act == null || adapter == null) {
			return;
		}
		logger.debug("refreshInner");
		adapter.clear();
		CardDao dao = new CardDao(act);
		List<CreditCard> list = dao.listCardsByRepayment();
		if (list != null) {
			BankDao bdao = new BankDao(act);
			Iterator<CreditCard> iterator = list.iterator();
			while (iterator.hasNext()) {
				CreditCard card = iterator.next();
				int bankId = card.getBankId(); 
				CardInfo info = bdao.findById(bankId);
				// Cards with no matching bank record keep their current bank code.
				if (info != null) {
					card.setBankCode(info.getLogo());
				}
			}
			bdao.close();
			// Collections.sort is stable, so cards that BY_URGENCY ranks equal keep the repayment
			// order from the DAO.
			Collections.sort(list, CreditCard.BY_URGENCY);
			adapter.addAll(list);
		} 
		dao.close();
		adapter.notifyDataSetChanged();
		
		showHint(act);
	}
	
	private void showHint(Context act) {
		// The preference is cleared right after the hint starts, so each time the flag is set the
		// hint shows once.
		if (AppPrefs.hasNewBillList(act)) {
			Animation ani_s = AnimationUtils.loadAnimation(act,
					R.anim.anim_translate_top_show);
			Animation ani_h = AnimationUtils.loadAnimation(act,
					R.anim.anim_translate_top_hide);
			ani_h.setAnimationListener(new HintAnimationListener(this));
			hintView.setVisibility(View.VISIBLE);
			hintView.startAnimation(ani_s);
			if (handler != null) {
				// After 5000 ms the hide animation runs, and its listener then sets the hint to
				// GONE.
				handler.postDelayed(new HintAnimationTask(this, ani_h), 5000);
			}
			AppPrefs.saveHasNewBillList(act, false);
		}
	}

	@Override
	public boolean accepts(int command) {
		boolean handled = true;
		switch (command) {
		// Case 1 has no break, so it falls through and refreshes exactly like case 2; any other
		// command returns false.
		case 1: {
		} 
		case 2: {
			refreshList();
			break;
		}
		default:
			handled = false;
			break;
		}
		return handled;

	}

	@Override
	public void refreshCards() {
		refreshPage(4);
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		handler = new Handler();
		View content = inflater.inflate(R.layout.fragment_list_card2,
				container, false);
		View emptyView = content.findViewById(R.id.empty_view);
		ListView lv = (ListView) content.findViewById(R.id.card_list);
		hintView = content.findViewById(R.id.list_hint);
		adapter = new BillListAdapter(this);
		lv.setEmptyView(emptyView);
		lv.setAdapter(adapter);
		hintView.setOnClickListener(new HintClickListener(this));
		lv.setOnItemClickListener(new CardItemClickListener2(this));
		return content;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The card screen opened by a row (request 10) changed a bill amount.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			refreshList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing every pending callback keeps HintAnimationTask from touching hintView after the
		// view is gone.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		adapter = null;
	}

	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * Here the card's service is its bill amount: the row then opens dialog 19, which asks for it.
	 */
	@Override
	public void openCardService(CreditCard card) {
		// Only stores the card; getSelectedCard hands it back to whoever reads it later.
		selectedCard = card;
	}

	public CreditCard getSelectedCard() {
		return selectedCard;
	}
}
