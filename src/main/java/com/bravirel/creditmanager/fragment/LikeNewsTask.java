/*
 * Sends a like or unlike for one news item through the API client. doRequest takes the
 * PromotionInfo passed to execute(), issues a ZanArticleRequest with its id and the active flag,
 * and then uploads pending requests. The outcome is ignored.
 */
package com.bravirel.creditmanager.fragment;

import android.support.v4.app.FragmentActivity;

import com.bravirel.commons.api.ZanArticleRequest;
import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import org.json.JSONException;

class LikeNewsTask extends ApiTask {
	final NewsDetailFragment owner;
	private boolean active;
	public LikeNewsTask(NewsDetailFragment owner,boolean active) {
		super();
		this.owner = owner;
		this.active = active;
	}

	/**
	 * news[0] must be a PromotionInfo. If the owner has lost its activity, nothing is sent, and
	 * null is returned either way.
	 */
	@Override
	protected Object doRequest(Object... news) throws JSONException {
		FragmentActivity activity = owner.getActivity();
		if (activity != null) {
			ApiClient client = AppHelper.createApiClient(activity);
			client.execute(new ZanArticleRequest(((PromotionInfo) news[0]).getId(),active));
			client.uploadPending();
		}
		return null;
	}

	/**
	 * Nothing is updated on success, because NewsDetailFragment already changed its local state
	 * before starting the task.
	 */
	@Override
	protected void onSuccess(Object result) {

	}

	@Override
	protected void onOutcome(ApiResult result) {

	}
}
