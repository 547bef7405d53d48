/*
 * Lists banks in up to two sections: banks that occur among saved cards, then all the rest.
 * createContentView builds the list and adapter, and taps go to BankItemClickListener.
 * onActivityCreated runs after that, reads the ordered bank list and the card bank ids from two
 * DAOs, and fills the sections.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BankSectionAdapter;

import java.util.List;
import java.util.ListIterator;

public class BankListFragment extends MenuBaseFragment {
	
	private ListView listView;
	private BankSectionAdapter adapter;
	
	@Override
	protected String getPageTitle() {
		return "Bank Service List";
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		requireActionBar().setTitle("联系银行");
		requireActionBar().setDividerStyle(2);
		// The up arrow shows only when the host activity offers no menu switcher.
		requireActionBar().setHomeAsUpEnabled(this.getMenuSwitcher() == null);
		View content = inflater.inflate(R.layout.fragment_bank_list, container, false);
		listView = (ListView) content.findViewById(R.id.mainListView);
		adapter = new BankSectionAdapter(this.getActivity());
		listView.setAdapter(adapter);
		adapter.setItemClickListener(new BankItemClickListener(this), listView);
		return content;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BankDao bankDao = new BankDao(getActivity());
		List bankList = bankDao.findAllOrdered();
		bankDao.close();
		
		CardDao cardDao = new CardDao(getActivity());
		List bankIds = cardDao.listBankIds();
		cardDao.close();
		
		if (bankList != null) {
			ListIterator iter;
			
			if (bankIds != null && bankIds.size() > 0) {
				//add high frequency first.
				iter = bankList.listIterator();
				adapter.addTitle("常用银行");
				// Matching banks are moved, not copied: iter.remove drops each from bankList so
				// the second pass can't list it again. For example, banks [A,B,C] with card ids
				// {B} give a first section [B] and leave [A,C].
				while (iter.hasNext()) {
					CardInfo bank = (CardInfo) iter.next();
					// contains() compares with equals, so bankIds must hold values of the same
					// type as getBankId().
					if (bankIds.contains(bank.getBankId())) {
						adapter.addItem(bank);
						iter.remove();
					}
				}
			}
			
			//add rest of the names
			iter = bankList.listIterator();
			// No section yet means no bank matched, so every bank goes under a single title.
			// Otherwise the second title is added only when banks remain.
			if (adapter.getSectionCount() < 1) {
				adapter.addTitle("所有银行");
			} else if (!bankList.isEmpty()) {
				adapter.addTitle("其他银行");
			}
			while (iter.hasNext()) {
				adapter.addItem(iter.next());
			}

			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops view references so the destroyed list is not held; createContentView builds both
		// again.
		listView.setOnItemClickListener(null);
		listView = null;
		adapter = null;
	}
}
