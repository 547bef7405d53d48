/*
 * Holds the parsed reply for one queued request, and getValue returns null until parse succeeds. A
 * reply to a relative URL is first passed through ResponseParser.checkError before parseResponse
 * runs.
 */
package com.bravirel.commons.util;

import com.bravirel.commons.api.ApiRequest;
import com.bravirel.commons.api.ValueProvider;

import org.json.JSONException;

class ResultHolder implements ValueProvider {
    Object result;
    String rawJson;

    @Override
    public Object getValue() {
        return result;
    }

    void parse(ApiRequest request, String json) throws JSONException {
        if (!request.isAbsoluteUrl()) {
            ResponseParser.checkError(json);
        }
        result = request.parseResponse(json);
        rawJson = json;
    }
}
