/*
 * Checked exception whose one constructor takes a detail message.
 */
package com.bravirel.commons.exception;

public class RequestException extends Exception {
	public RequestException(String detailMessage) {
		super(detailMessage);
	}
}
