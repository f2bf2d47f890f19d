package com.nordazo.android.commons.core.service;

import com.nordazo.android.commons.core.service.executor.ServiceExecutionStrategy;

import java.util.concurrent.Callable;

/**
 * Base of the services: runs their tasks through the injected execution strategy.
 */
public abstract class AbstractService {

	private ServiceExecutionStrategy executionStrategy;

	public void setExecutionStrategy(ServiceExecutionStrategy executionStrategy) {
		this.executionStrategy = executionStrategy;
	}

	protected void run(Callable<Object> task, ServiceExecutionListener listener) {
		executionStrategy.executeInBackground(listener, task);
	}
}
