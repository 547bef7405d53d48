/*
 * Queues API requests and sends them later in one batch. execute only records the request together
 * with an empty ResultHolder and returns that holder at once, so its value stays null until
 * uploadPending runs. uploadPending sends the queued requests in order through one RequestBuilder
 * made from the held context, retries a failed send once, and fills each holder by parsing the
 * reply. getPendingCount shows how many requests are still waiting.
 */
package com.bravirel.commons.util;

import android.content.Context;

import com.bravirel.commons.api.ApiRequest;
import com.bravirel.commons.api.ValueProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

final class ApiRequestQueue implements ApiClient {
    /**
     * First in, first out; a request leaves the list only after its send has succeeded.
     */
    private final ArrayList<PendingRequest> pending = new ArrayList();
    private Logger log = Logger.getInstance(getClass());
    private int retryCount = 1;
    /**
     * Held weakly so the queue does not keep an activity alive; once it has been collected,
     * uploadPending only logs and sends nothing.
     */
    private final WeakReference<Context> contextRef;

    ApiRequestQueue(Context context) {
        contextRef = new WeakReference(context);
    }

    @Override
    public ValueProvider execute(ApiRequest request) {
        ResultHolder holder = new ResultHolder();
        pending.add(new PendingRequest(request, holder));
        return holder;
    }

    @Override
    public void uploadPending() throws JSONException {
        Context context = contextRef.get();
        if (context == null) {
            log.error("api called from ghost activity");
        } else {
            RequestBuilder requestBuilder = AppHelper.createRequestBuilder(context);
            int i;

            // Calling uploadPending with nothing queued is an error, not a no-op.
            if (pending.size() < 1) {
                throw new IllegalStateException("no request");
            }

            while (!pending.isEmpty()) {
                PendingRequest pendingRequest = pending.get(0);
                ApiRequest request = pendingRequest.request;
                // With retryCount 1, attempt i=0 fails and retries and attempt i=1 fails and
                // rethrows, so there are two tries in all; the failed request stays at the head of
                // the list.
                i = 0;
                while (true) {
                    String json;
                    try {
                        json = requestBuilder.request(request, request.getType());
                    } catch (Exception e) {
                        log.error("failed " + i + " time(s)", e);
                        int i2 = i + 1;
                        if (i < retryCount) {
                            i = i2;
                            continue;
                        } else {
                            throw e;
                        }
                    }
                    // Removed before parsing, so a JSONException from the reply still drops this
                    // request and stops the loop.
                    pending.remove(0);
                    pendingRequest.handleResponse(json);
                    break;
                }
            }
        }
    }

    @Override
    public int getPendingCount() {
        return pending.size();
    }
}
