/*
 * Checked exception HttpClient2 raises for HTTP 500, holding the response body.
 */
package com.bravirel.commons.stats;

/** 服务器崩溃异常 */
class ServerErrorException extends Exception {
	public ServerErrorException(final String m) {
		super(m);
	}
}
