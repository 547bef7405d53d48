/*
 * Sends a url-encoded POST by delegating to HttpClient2.post, returning the response body and
 * letting its exceptions through unchanged.
 */
package com.bravirel.commons.util;

import java.net.InetSocketAddress;
import java.util.Map;

public class HttpClient {

    public static String post(String url, InetSocketAddress proxyAddress, Map params) {
        return HttpClient2.post(url, proxyAddress, params);
    }

}
