/*
 * Pulling the list header starts loadCardsAsync; ListLoadTask, when it finishes while the fragment
 * is added, ends the header refresh.
 */
package com.bravirel.creditmanager.fragment;

import com.bravirel.commons.views.pulltorefresh.OnHeaderRefreshListener;
import com.bravirel.commons.views.pulltorefresh.PullToRefreshView;

class RefreshListener implements
		OnHeaderRefreshListener {

	CardListFragment owner;
	
	RefreshListener(CardListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		owner.loadCardsAsync();

	}
}
