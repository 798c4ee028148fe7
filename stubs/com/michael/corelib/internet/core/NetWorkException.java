/*
 * Small replacement for the corelib network exception: a checked exception for a failed request.
 */
package com.michael.corelib.internet.core;

public class NetWorkException extends Exception {
	public NetWorkException(String message, Throwable cause) {
		super(message, cause);
	}
}
