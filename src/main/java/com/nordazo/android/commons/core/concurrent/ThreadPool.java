/*
 * Wraps a fixed-size ExecutorService so callers can hand Runnables to a pool of four threads by
 * default, or a given size.
 */
package com.nordazo.android.commons.core.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
	
	private static final int NUMBER_OF_THREADS = 4;
	
	private ExecutorService executorService;
	
	public ThreadPool() {
		this(NUMBER_OF_THREADS);
	}
	
	public ThreadPool(int size) {
		executorService = Executors.newFixedThreadPool(size);
	}
	
	public void executeTask(Runnable r) {
		executorService.execute(r);
	}

}
