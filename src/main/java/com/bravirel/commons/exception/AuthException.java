/*
 * Checked exception that carries only a detail message.
 */
package com.bravirel.commons.exception;

public class AuthException extends Exception {
	public AuthException(String detailMessage) {
		super(detailMessage);
	}
}
