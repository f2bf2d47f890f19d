/*
 * Runs a service Callable through an Android AsyncTask, so the work happens on a background thread
 * and the listener is called back on the UI thread.
 */
package com.nordazo.android.commons.core.service.executor;

import android.os.AsyncTask;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class AndroidServiceExecutionStrategy implements ServiceExecutionStrategy {

	private static final String DO_IT_BACKGROUND_ERROR = "Error executing service task";
	
	@Override
	public void executeInBackground(final ServiceExecutionListener listener, 
			final Callable<Object> task) {
		final FutureTask<Object> futureTask = new FutureTask<Object>(task);
		// An array: a lone FutureTask would bind to the static AsyncTask.execute(Runnable).
		new ServiceAsyncTask(listener).execute(new FutureTask[] { futureTask });
	}
	
	/**
	 * Each instance is executed once and carries a single listener.
	 */
	private static class ServiceAsyncTask extends AsyncTask<FutureTask<Object>, Integer, Object> {
		
		private ServiceExecutionListener listener;
		
		public ServiceAsyncTask(ServiceExecutionListener listener) {
			this.listener = listener;
		}
		
		@Override
		protected Object doInBackground(FutureTask<Object>... params) {
			try {
				FutureTask<Object> futureTask = params[0];
				futureTask.run();
				return futureTask.get();
			} catch (Exception e) {
				return new ServiceError(DO_IT_BACKGROUND_ERROR, e);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Errors are told apart by type alone, so a task that itself returns a ServiceError is
			// also reported through onError.
			if (result instanceof ServiceError) {
				listener.onError((ServiceError) result);
			} else {
				listener.onCallComplete(result);
			}
			// Dropping the listener means the finished task no longer references it.
			listener = null;
		}
	}
}
