/*
 * Switches SocialStatusCalculationActivity from the question layout to the result layout, showing
 * the score with its level and filling the result list with the given items.
 */
package com.bravirel.creditmanager;

import android.view.View;

import java.util.List;

class ShowResultRunnable implements Runnable {
	final SocialStatusCalculationActivity activity;
	final int score;
	final List items;

	ShowResultRunnable(SocialStatusCalculationActivity activity, int score, List items) {
		this.activity = activity;
		this.score = score;
		this.items = items;
	}

	@Override
	public void run() {
		// Does nothing at all if the activity is already finishing.
		if (activity.isFinishing()) {
			return;
		}
		activity.questionLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(View.VISIBLE);
		// The score is shown and graded in units of 10000, so 25000 shows as 2.5 and grades as 2.
		activity.resultTitle.setText(activity.getString(R.string.social_status_result_template, score / 10000f, SocialStatusCalculationActivity.scoreLevel(score / 10000)));

		// The adapter is cleared first, so a new result replaces earlier items instead of being
		// appended to them.
		activity.resultAdapter.clear();
		// Null and empty lists both show the empty view and hide the list and retry view;
		// otherwise the list and retry view are shown.
		if (items == null || items.isEmpty()) {
			activity.resultList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.retryView.setVisibility(View.GONE);
		} else {
			activity.resultList.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.VISIBLE);
			activity.resultAdapter.addAll(items);
		}
		// The notify runs in both branches, so a cleared adapter refreshes as well.
		activity.resultAdapter.notifyDataSetChanged();
		// scroll to top
		activity.scrollView.scrollTo(0, 0);
	}
}
