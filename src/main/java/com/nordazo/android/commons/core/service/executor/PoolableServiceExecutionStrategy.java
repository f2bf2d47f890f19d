/*
 * Submits each service Callable to a ThreadPool given through setPool and calls the listener from
 * the pool thread. setPool must be called before executeInBackground.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.concurrent.ThreadPool;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PoolableServiceExecutionStrategy implements
		ServiceExecutionStrategy {

	private ThreadPool pool;
	
	public void setPool(ThreadPool pool) {
		this.pool = pool;
	}

	@Override
	public void executeInBackground(final ServiceExecutionListener listener, 
			final Callable<Object> task) {
		final FutureTask<Object> futureTask = new FutureTask<Object>(task);
		
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// Any exception, including one thrown by the listener's onCallComplete, is
				// reported through onError on the same pool thread.
				try {
					futureTask.run();
					Object res = futureTask.get();
					listener.onCallComplete(res);
				} catch (Exception e) {
					listener.onError(new ServiceError("Error executing service task", e));
				} 
			}			
		};
		
		pool.executeTask(run);
		
	}
}
