/*
 * Runs each service Callable on a newly started Thread and calls the listener from that thread,
 * not from the caller's.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class DefaultServiceExecutionStrategy implements
		ServiceExecutionStrategy {

	@Override
	public void executeInBackground(final ServiceExecutionListener listener, 
			final Callable<Object> task) {
		final FutureTask<Object> futureTask = new FutureTask<Object>(task);
		
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					// get returns the value or throws ExecutionException. An exception thrown by
					// onCallComplete is also caught and sent to onError.
					futureTask.run();
					Object res = futureTask.get();
					listener.onCallComplete(res);
				} catch (Exception e) {
					listener.onError(new ServiceError("Error executing service task", e));
				} 
			}			
		};
		
		thread.start();
	}

}
