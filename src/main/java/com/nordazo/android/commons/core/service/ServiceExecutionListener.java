package com.nordazo.android.commons.core.service;

/**
 * Receives the result or the error of a service call.
 */
public interface ServiceExecutionListener {

	void onCallComplete(Object result);

	void onError(ServiceError error);
}
