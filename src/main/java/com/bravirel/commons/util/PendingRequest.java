/*
 * Pairs a queued request with the holder its caller received, so the raw reply can be parsed into
 * that holder once the request is sent.
 */
package com.bravirel.commons.util;

import com.bravirel.commons.api.ApiRequest;

import org.json.JSONException;

class PendingRequest {
    final ApiRequest request;
    final ResultHolder response;

    PendingRequest(ApiRequest param, ResultHolder holder) {
        request = param;
        response = holder;
    }

    void handleResponse(String json) throws JSONException {
        response.parse(request, json);
    }
}
