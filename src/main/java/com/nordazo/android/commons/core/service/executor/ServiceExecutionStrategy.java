package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

/**
 * Runs a service task and reports its outcome to the listener.
 */
public interface ServiceExecutionStrategy {

	void executeInBackground(ServiceExecutionListener listener, Callable<Object> task);
}
