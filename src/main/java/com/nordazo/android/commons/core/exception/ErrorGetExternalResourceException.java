/*
 * Unchecked wrapper that keeps a remote-resource loading failure as its cause.
 */
package com.nordazo.android.commons.core.exception;

public class ErrorGetExternalResourceException extends RuntimeException {

	public ErrorGetExternalResourceException(Exception e) {
		super(e);
	}

}
