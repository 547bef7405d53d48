/*
 * Queue-then-send contract: enqueue returns a handle per request, and send resolves them all.
 */
package com.bravirel.commons.stats;

import org.json.JSONException;

interface HttpSession {

    ResultHandle enqueue(RequestParams params);

    void send() throws JSONException;
}
