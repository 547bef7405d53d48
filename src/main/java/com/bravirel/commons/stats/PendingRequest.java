package com.bravirel.commons.stats;

import org.json.JSONException;

/**
 * This is a pending Request.It combines the Request itself with a feedback
 * object which receives the results
 */
class PendingRequest {
	/**
	 * When the HttpResults are ready, the holder will receive the result
	 */
	final ResultHolder holder;

	final RequestParams request;

	/**
	 * @param request
	 * @param holder
	 *            result holder of this request
	 */
	PendingRequest(final RequestParams request, final ResultHolder holder) {
		this.request = request;
		this.holder = holder;
	}

	/**
	 * Passes the response to the holder.
	 * 
	 * @param url
	 * 
	 * @throws JSONException
	 */
	void load(String url) throws JSONException {
		// The url is used as the lookup key: the holder stores request.getValue(url) and keeps url
		// as its key.
		this.holder.fetch(request, url);
	}

}
