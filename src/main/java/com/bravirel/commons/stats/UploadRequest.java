package com.bravirel.commons.stats;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Uploads a batch of events as the form param data; its value is true when errno is 0.
 */
class UploadRequest extends BaseRequest {

	UploadRequest(Map shared, List events) throws JSONException {
		super(1);
		putParam("data", JsonUtil.buildPayload(shared, events));
	}

	@Override
	public String getEventName() {
		return "events";
	}

	@Override
	protected Object parseValue(String body) throws JSONException {
		return JsonUtil.isSuccess(body);
	}
}
