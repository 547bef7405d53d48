package com.bravirel.creditmanager.fragment;

import android.content.Context;

import com.bravirel.commons.api.BillSyncTask;
import com.bravirel.commons.util.ApiResult;

import java.util.List;

class ListLoadTask extends BillSyncTask {

	CardListFragment owner;

	public ListLoadTask(CardListFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFinished(List cards, ApiResult result) {
		// Base handling runs first. Reloading cards and ending the header refresh happen only
		// while owner.isAdded() is true.
		super.onFinished(cards, result);
		if (owner.isAdded()) {
			owner.reloadCards();
			owner.refreshView.finishHeaderRefresh();
		}
	}
}
