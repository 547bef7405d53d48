/*
 * Checked exception HttpClient2 raises for HTTP 404, holding the response body.
 */
package com.bravirel.commons.stats;

/** 资源没找到异常 */
class NotFoundException extends Exception {
	public NotFoundException(final String m) {
		super(m);
	}
}
