/*
 * Absolute-URL request with no parameters. Its reply is parsed into an entry list by
 * ResponseParser.parseEntryList.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.util.ResponseParser;

import java.util.List;

import org.json.JSONException;

public class ProblemRequest	 extends AbsoluteUrlRequest {

	@Override
	public String getAction() {
		return "http://www.api-host.example/api/sjproblem.html";
	}

	protected List parseProblems(String response) throws JSONException {				
		return ResponseParser.parseEntryList(response);
	}
	
	@Override
	protected Object parseBody(String response) throws JSONException {
		return parseProblems(response);
	}
	
	
}
