/*
 * Stores the value a request resolves for a URL, together with that URL as the key.
 */
package com.bravirel.commons.stats;

import org.json.JSONException;

class ResultHolder implements ResultHandle {
	Object value;
	String key;

	void fetch(RequestParams request, String key) throws JSONException {
		this.value = request.getValue(key);
		this.key = key;
	}
}
