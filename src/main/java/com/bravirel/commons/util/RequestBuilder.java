/*
 * Turns an ApiRequest into a form POST. Common parameters (app version, current time in
 * milliseconds, UUID) are merged with the request's own. For a relative action it builds the URL
 * from the action and the API version and signs the parameters into a token. The URL then goes
 * through AppHelper.getServerUrl and is posted via HttpClient using the stored proxy address.
 */
package com.bravirel.commons.util;

import android.text.TextUtils;

import com.bravirel.commons.api.ApiRequest;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

class RequestBuilder {
  private final int appVersion;
  private final String uuid;
  private InetSocketAddress address;

  RequestBuilder(InetSocketAddress address, int appVersion, String uuid) {
    this.address = address;
    this.appVersion = appVersion;
    this.uuid = uuid;
  }

  private static String buildUrl(String action, int version) {
    // A version below 1 gives the unversioned path; for example, version 2 with action "login"
    // ends in "/credit/api/v2/login".
    return version < 1 ? "http://www.credit-api.example/credit/api/" + action
        : "http://www.credit-api.example/credit/api/"
        + "v" + version + "/" + action;
  }

  private Map commonParams() {
    Map params = new HashMap();
    params.put("app_ver", Integer.toString(appVersion));
    params.put("time", Long.toString(System.currentTimeMillis()));
    params.put("uuid", uuid);
    return params;
  }

  private static Map signParams(Map params) {
    final String token = CryptoUtils.signParams(params, "YOUR_API_SIGN_KEY");
    // The token parameter is left out when signing yields null or an empty string.
    if (!TextUtils.isEmpty(token)) {
      params.put("token", token);
    }
    return params;
  }

  String request(final ApiRequest request, int version) {
    Map paramsMap = commonParams();
    // The request's parameters go in after the common ones, so a request key such as "time"
    // overrides the common value.
    paramsMap.putAll(request.getParams());
    String url = request.getAction();
    if (!request.isAbsoluteUrl()) {
      url = buildUrl(url, version);
      paramsMap = signParams(paramsMap);
    }
    
    return HttpClient.post(AppHelper.getServerUrl(url), address, paramsMap);
  }
}
