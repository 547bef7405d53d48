/*
 * Checked exception that carries only a detail message.
 */
package com.bravirel.commons.exception;

public class ResponseException extends Exception {
	public ResponseException(String detailMessage) {
		super(detailMessage);
	}
}
