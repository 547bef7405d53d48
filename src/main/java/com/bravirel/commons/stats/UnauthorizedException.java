/*
 * Checked exception HttpClient2 raises for HTTP 401, holding the response body.
 */
package com.bravirel.commons.stats;

/** 非法请求异常 */
class UnauthorizedException extends Exception {
	public UnauthorizedException(final String m) {
		super(m);
	}
}
