/*
 * Contract for executing an ApiRequest into a ValueProvider and for uploading and counting pending
 * items.
 */
package com.bravirel.commons.util;

import com.bravirel.commons.api.ApiRequest;
import com.bravirel.commons.api.ValueProvider;

import org.json.JSONException;

public interface ApiClient {
  ValueProvider execute(ApiRequest request);
  void uploadPending() throws JSONException;
  int getPendingCount();
}
