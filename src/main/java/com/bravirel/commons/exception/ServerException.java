/*
 * Checked exception whose one constructor takes a detail message.
 */
package com.bravirel.commons.exception;

public class ServerException extends Exception {
	public ServerException(String detailMessage) {
		super(detailMessage);
	}
}
