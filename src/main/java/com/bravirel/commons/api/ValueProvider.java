/*
 * Deferred result: ApiClient.execute returns one per request, and callers read it with getValue
 * after the request has been uploaded.
 */
package com.bravirel.commons.api;

public interface ValueProvider<T> {
	public T getValue();
}
