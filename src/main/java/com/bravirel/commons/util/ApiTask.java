package com.bravirel.commons.util;

import com.bravirel.commons.exception.EmptyResultException;

import org.json.JSONException;

/**
 * runs doRequest in background and then dispatches the result by its outcome
 *
 */
public abstract class ApiTask extends BackgroundTask {

	protected Logger log2 = Logger.getInstance(getClass());

	private ApiResult outcome;

	protected abstract void onOutcome(ApiResult result);

	@Override
	protected final Object doInBackground(Object... params) {
		Object result = null;

		try {

			result = doRequest(params);
			// outcome is set only after doRequest returns, so if it throws, result stays null and
			// outcome comes from the exception.
			outcome = ApiResult.success();

		} catch (Exception e) {
			outcome = ApiResult.fromException(e);
			log2.error(e);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {

		// This runs after doInBackground, so outcome is already set. Warning outcomes go through
		// deliverResult, which calls onSuccess unless overridden.
		if (outcome.isSuccess()) {
			onSuccess(result);
		} else if (outcome.isWarning()) {
			deliverResult(result, outcome);
		} else {
			onOutcome(outcome);
		}

		// Runs after whichever of the three branches ran.
		onFinished(result, outcome);
	}

	/**
	 * called once after every task finishing its work no matter it's UI
	 * notification
	 */
	protected void onFinished(Object result, ApiResult outcome) {
	}

	protected abstract Object doRequest(Object... params)
			throws EmptyResultException, JSONException;

	protected abstract void onSuccess(Object result);

	protected void deliverResult(Object result, ApiResult result2) {
		onSuccess(result);
	}
}
