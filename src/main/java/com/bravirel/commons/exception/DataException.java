/*
 * Checked exception whose one constructor takes a detail message.
 */
package com.bravirel.commons.exception;

public class DataException extends Exception {
	public DataException(String detailMessage) {
		super(detailMessage);
	}
}
