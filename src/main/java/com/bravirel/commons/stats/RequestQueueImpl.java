/*
 * Collects requests and later resolves each one against a URL built for it. enqueue pairs a
 * request with a fresh ResultHolder and returns that holder. send builds one UrlBuilder from the
 * device info and feeds each request's URL to its holder.
 */
package com.bravirel.commons.stats;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

/**
 * RequestQueue implementation
 */
final class RequestQueueImpl implements HttpSession {
	/**
	 * Held weakly so the queue does not keep the Context alive; send gives up if it has been
	 * collected.
	 */
	private final WeakReference contextRef;
	private final ArrayList requests = new ArrayList();

	RequestQueueImpl(final Context context) {
		this.contextRef = new WeakReference(context);
	}

	@Override
	public ResultHandle enqueue(RequestParams request) {
		ResultHolder holder = new ResultHolder();
		requests.add(new PendingRequest(request, holder));
		return holder;
	}

	@Override
	public void send() throws JSONException {
		final Context context = (Context) contextRef.get();
		if (context == null) {
			Logger.logError("api called from ghost activity");
			return;
		}

		// create session data coupler
		UrlBuilder urlBuilder = DeviceInfo.createSession(context);

		// fetch data for enqueued requests
		if (this.requests.size() < 1) {
			// The UrlBuilder is created before this check, and an empty queue is an error rather
			// than a no-op.
			throw new IllegalStateException("no request");
		}
		Iterator<PendingRequest> i = this.requests.iterator();
		while (i.hasNext()) {
			PendingRequest entry = i.next();
			RequestParams request = entry.request;
			String url = urlBuilder.buildUrl(request, request.getVersion());
			entry.load(url);
		}
	}

}
