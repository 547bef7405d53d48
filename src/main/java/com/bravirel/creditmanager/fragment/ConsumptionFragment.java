/*
 * Shows month-grouped bills with card count, amount and record totals in a list header.
 * createContentView builds the list, header and adapter. onActivityCreated then starts a
 * ConsumptionLoadTask, which calls collectItems off the main thread and writes to this fragment's
 * adapter and text views directly. The header button opens PKActivity through PkClickListener.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.MonthBillAdapter;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionFragment extends MenuBaseFragment {

	private ListView listView;
	private BackgroundTask loadTask;
	/**
	 * Package-private so ConsumptionLoadTask can update them directly.
	 */
	MonthBillAdapter consumptionAdapter;
	TextView countText;
	TextView amountText;
	TextView totalText;
	View emptyView;
	
	/**
	 * Starting is skipped while AppHelper.isTaskRunning reports the kept task as running. The
	 * returned task is stored for that check.
	 */
	private void startLoading() {
		if (!AppHelper.isTaskRunning(loadTask)) {
			loadTask = new ConsumptionLoadTask(this).execute(new Void[0]);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsEvents.logEvent(getActivity(), AnalyticsEvents.analyseEnter);
	}
	
	
  /**
   * Merges all credit bills and all parsed bills into one list, credit bills first. A null result
   * from either DAO adds nothing, so the result is never null, only possibly empty. Both DAOs are
   * closed before the lists are merged, and ConsumptionLoadTask calls this on its background
   * thread.
   */
  public List collectItems(Activity activity) {
	    final CreditBillDao dao = new CreditBillDao(activity);
	    final ParsedBillDao dao2 = new ParsedBillDao(activity);
	    final List results = new ArrayList();
		final List bills = dao.getAllBills();
		final List parsedBills = dao2.getAllParsedBills();
		
		dao.close();
		dao2.close();
		
		if (bills != null) {
			results.addAll(bills);
		}
		
		if (parsedBills != null) {
			results.addAll(parsedBills);
		}
		return results;
	}
  
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		requireActionBar().setHomeAsUpEnabled(this.getMenuSwitcher() == null);
		requireActionBar().setTitle("消费分析");
		View content = inflater.inflate(R.layout.fragment_consumption, container, false);
		View headerView = inflater.inflate(R.layout.consumption_header, listView, false);
		emptyView = content.findViewById(R.id.empty_view);
		countText = (TextView) headerView.findViewById(R.id.count_text);
		amountText = (TextView) headerView.findViewById(R.id.amount_text);
		totalText = (TextView) headerView.findViewById(R.id.total_text);
		
		listView = (ListView) content.findViewById(R.id.mainListView);
		
		Button pkBtn = (Button) headerView.findViewById(R.id.pk_button);
		consumptionAdapter = new MonthBillAdapter(this, listView);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setEmptyView(emptyView);
		listView.setAdapter(consumptionAdapter);
		pkBtn.setOnClickListener(new PkClickListener(this));
		
		return content;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startLoading();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
		totalText = null;
		countText = null;
		amountText = null;
		consumptionAdapter = null;
	}
	
}
