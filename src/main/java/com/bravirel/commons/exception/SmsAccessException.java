/*
 * Checked exception, either bare or wrapping a cause, such as SmsProvider's SecurityException.
 */
package com.bravirel.commons.exception;

public class SmsAccessException extends Exception {
	public SmsAccessException() {
	}

	public SmsAccessException(Throwable throwable) {
		super(throwable);
	}
}
