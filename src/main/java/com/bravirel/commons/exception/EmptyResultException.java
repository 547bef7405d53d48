/*
 * Checked exception with no message, no cause and no members.
 */
package com.bravirel.commons.exception;

public class EmptyResultException extends Exception {
	
}
