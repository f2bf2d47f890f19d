package com.nordazo.android.commons.core.service;

/**
 * Error of a service call, handed to {@link ServiceExecutionListener#onError(ServiceError)}.
 */
public class ServiceError extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceError(String message) {
		super(message);
	}

	public ServiceError(String message, Exception cause) {
		super(message, cause);
	}
}
