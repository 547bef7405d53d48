/*
 * Builds the JSON payload for posting events and checks the errno field of a response.
 */
package com.bravirel.commons.stats;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtil {

	private static int getIntOrZero(final JSONObject jo, final String key){
		int ret = 0;
		// A missing or non-numeric errno both yield 0, which isSuccess treats as success.
		if ( jo.has(key) ) {
			ret = jo.optInt(key,0);
		}
		return ret;
	}
	
	/**
	 * 构造post提交json数据
	 */
	public static String buildPayload(final Map shared, final List events)
			throws JSONException {
		JSONObject params = new JSONObject();

		if (shared != null) {
			for (Iterator iterator = shared.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Shared entries become top-level keys; a shared key named "events" is replaced by
				// the array put below.
				params.put((String) entry.getKey(), entry.getValue());
			}
		}

		JSONArray events2 = new JSONArray();
		// events must be non-null; an empty list still produces an "events": [] entry.
		for (Iterator iterator = events.iterator(); iterator.hasNext();) {
			StatEvent event = (StatEvent) iterator.next();
			JSONObject e = new JSONObject();
			e.put("event_name", event.name);
			e.put("time_stamp", event.timeStamp);
			e.put("id", event.eventId);
			e.put("params", event.values);
			events2.put(e);
		}

		params.put("events", events2);

		return params.toString();
	}

	/**
	 * 判断返回数据的errno是否为0
	 */
	public static boolean isSuccess(final String data) throws JSONException {
		JSONObject root = new JSONObject(data);
		// For example, {"errno":0} or {} gives true and {"errno":5} gives false; text that is not
		// a JSON object throws JSONException.
		int code = getIntOrZero(root,"errno");
		return  code == 0;
	}
}
