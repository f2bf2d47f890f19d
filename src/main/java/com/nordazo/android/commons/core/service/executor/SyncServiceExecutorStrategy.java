/*
 * Runs the Callable directly on the calling thread, so the listener is called before
 * executeInBackground returns.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

public class SyncServiceExecutorStrategy implements ServiceExecutionStrategy {

	@Override
	public void executeInBackground(ServiceExecutionListener listener,
			Callable<Object> task) {
		try {
			listener.onCallComplete(task.call());
		} catch (Exception e) {
			// Only the exception message is kept; no cause is attached to the ServiceError.
			listener.onError(new ServiceError(e.getMessage()));
		}
	}

}
