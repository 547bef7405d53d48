/*
 * Checked exception HttpClient2 raises for HTTP 403, holding the response body.
 */
package com.bravirel.commons.stats;

/** 禁止访问异常 */
class ForbiddenException extends Exception {
	public ForbiddenException(final String m) {
		super(m);
	}
}
