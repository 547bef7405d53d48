/*
 * Unchecked exception that stores an int code and overrides getMessage to return its own message.
 */
package com.bravirel.commons.exception;

public class ErrorCodeException extends RuntimeException {
	private int code;
	private String message;

	public ErrorCodeException(int code, String messgae) {
		this.code = code;
		this.message = messgae;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
