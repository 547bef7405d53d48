/*
 * Shared base for requests: subclasses fill the parameter map in their constructors and supply
 * parseBody, and parseResponse logs the raw reply before handing it to parseBody. Providers
 * registered with addProvider are resolved each time getParams runs, through resolveValue. Their
 * results are written into the same map as the direct parameters.
 */
package com.bravirel.commons.api;

import android.text.TextUtils;

import com.bravirel.commons.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

abstract class BaseRequest implements ApiRequest {
	private Map params = new HashMap();
	private Map providers = new HashMap();
	protected Logger logger = Logger.getInstance(getClass());
	private final int type;
	
	public BaseRequest(int type)
	{
		this.type = type;
	}
	@Override
	public final Object parseResponse(String response) throws JSONException {
		logger.debug(response);
		return parseBody(response);		
	}
	/**
	 * Returns null here, so a registered provider adds nothing unless a subclass overrides this
	 * method.
	 */
	protected String resolveValue(ValueProvider provider) {
		return null;
	}
	protected abstract Object parseBody(String response) throws JSONException;
	
	protected final void addProvider(String key, ValueProvider provider) {
		if (provider != null) {
			providers.put(key, provider);
		}		
	}
	/**
	 * Unlike putParamIfPresent, this stores the value even when it is null or empty.
	 */
	protected final void addParam(String key, String value) {
		params.put(key, value);
	}
	@Override
	public final Map getParams() {
		if (providers.size() > 0) {
			for (Iterator iterator = providers.entrySet().iterator(); iterator.hasNext();) {
				Entry entry = (Entry) iterator.next();
				String key = (String) entry.getKey();
				ValueProvider provider = (ValueProvider) entry.getValue();
				String value;
				// A provider that resolves to null or empty leaves any earlier value under that
				// key as it was. A non-empty result overwrites it.
				if (provider != null && (value = resolveValue(provider)) != null) {
					putParamIfPresent(key, value);
				}
			}
		}
		logger.debug("params:" + params.keySet());
		// Returns the live map, so resolved provider values stay in it for later calls.
		return params;
	}
	protected final void putParamIfPresent(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}
	@Override
	public final int getType() {
		return type;
	}
	@Override
	public boolean isAbsoluteUrl() {
		return false;
	}
}
