/*
 * Thin entry point that sends a form-encoded POST by delegating to HttpClient2.
 */
package com.bravirel.commons.stats;

import java.net.InetSocketAddress;
import java.util.Map;

class HttpClient {
	public static String post(final String url,final InetSocketAddress proxyAddress,final Map data){
		return HttpClient2.post(url, proxyAddress, data);
	}
}
