/*
 * Absolute-URL request with no parameters. Its reply is reduced to the name string that
 * ResponseParser.parseName extracts, and type 0 and the absolute flag come from
 * AbsoluteUrlRequest.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.util.ResponseParser;

import org.json.JSONException;

public class IpLocationRequest	 extends AbsoluteUrlRequest {

	@Override
	public String getAction() {
		return "http://www.api-host.example/api/iplocation.html";
	}

	protected String parseIpLocation(String response) throws JSONException {				
		return ResponseParser.parseName(response);
	}
	
	@Override
	protected Object parseBody(String response) throws JSONException {
		return parseIpLocation(response);
	}	
}
