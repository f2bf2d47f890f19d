/*
 * Unchecked wrapper that keeps an IOException as its cause.
 */
package com.nordazo.android.hbo.core.exception;

import java.io.IOException;

public class ServerFailedException extends RuntimeException {

	public ServerFailedException(IOException ex) {
		super(ex);
	}

}
