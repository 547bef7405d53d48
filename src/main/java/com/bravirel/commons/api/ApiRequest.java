/*
 * Contract that every request meets: a type, an action, a parameter map, a reply parser and an
 * absolute-URL flag.
 */
package com.bravirel.commons.api;

import java.util.Map;

import org.json.JSONException;

public interface ApiRequest {
	public int getType(); //1 为接口请求  0为绝对路径
	public String getAction();
	public Map getParams();
	public Object parseResponse(String response) throws JSONException;
	public boolean isAbsoluteUrl();
}
