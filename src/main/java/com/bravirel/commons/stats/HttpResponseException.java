/*
 * Checked exception for non-200 codes that HttpClient2 maps to no specific type.
 */
package com.bravirel.commons.stats;

/**
 * 当请求发生异常时抛出
 */
class HttpResponseException extends Exception {
	public HttpResponseException(final String m) {
		super(m);
	}

}
