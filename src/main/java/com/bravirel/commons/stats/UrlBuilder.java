package com.bravirel.commons.stats;

import com.bravirel.commons.util.AppHelper;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a stat request to the stats server through the proxy and returns the response body.
 */
class UrlBuilder {
	private final InetSocketAddress proxyAddress;
	private final int appVersion;

	UrlBuilder(InetSocketAddress proxyAddress, int appVersion) {
		this.proxyAddress = proxyAddress;
		this.appVersion = appVersion;
	}

	private static String getUrl(String eventName, int version) {
		return version < 1 ? "http://www.credit-api.example/stat/" + eventName
				: "http://www.credit-api.example/stat/"
				+ "v" + version + "/" + eventName;
	}

	/**
	 * Posts app_ver, time and the request's params; the body returned is what the request
	 * parses.
	 */
	String buildUrl(RequestParams request, int version) {
		Map params = new HashMap();
		params.put("app_ver", Integer.toString(appVersion));
		params.put("time", Long.toString(System.currentTimeMillis()));
		params.putAll(request.getParams());
		return HttpClient.post(AppHelper.getServerUrl(getUrl(request.getEventName(), version)),
				proxyAddress, params);
	}
}
