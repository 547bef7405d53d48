/*
 * Checked exception that carries only a detail message.
 */
package com.bravirel.commons.exception;

public class ParamException extends Exception {
	public ParamException(String detailMessage) {
		super(detailMessage);
	}
}
