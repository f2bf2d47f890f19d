/*
 * Loads images off the calling path. Each request is wrapped in a Callable that asks BitmapUtils
 * for a Bitmap within the given bounds, and the Callable is handed with the listener to
 * AbstractService.run.
 */
package com.nordazo.android.commons.core.image;

import android.graphics.Bitmap;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.util.BitmapUtils;

import java.util.concurrent.Callable;

public class ImageLoader extends AbstractService {

	public ImageLoader() {
		super();
	}

	/**
	 * Runs in the background and passes maxWidth and maxHeight on to the loader. The listener
	 * receives the resulting Bitmap.
	 */
	public void getImageAsync(ServiceExecutionListener listener, String uri, int maxWidth, int maxHeight) {
		run(new ServiceImageCallable(uri, maxWidth, maxHeight), listener);
	}

	@Deprecated
	public void getImageAsync(ServiceExecutionListener listener, String uri) {
		// Leaves both bounds at 0, so the loader receives 0 for maxWidth and for maxHeight.
		run(new ServiceImageCallable(uri), listener);
	}
	
	@Deprecated
	public void getImageAsyncWithCache(ServiceExecutionListener listener, String uri, int maxWidth, int maxHeight) {		
	}
	
	
	/**
	 * One instance is made per request, and it holds the request arguments until call runs.
	 */
	private static class ServiceImageCallable implements Callable<Object> {
		
		private String uri;
		private int maxWidth = 0;
		private int maxHeight = 0;
		
		public ServiceImageCallable(String uri) {
			this.uri = uri;
		}
		
		public ServiceImageCallable(String uri, int maxWidth, int maxHeight) {
			this.uri = uri;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}

		@Override
		public Object call() throws Exception {
			Bitmap res = BitmapUtils.getScaledImageFromUri(uri, maxWidth, maxHeight);
				
			// The fields are cleared only after a successful load, so a second call would pass a
			// null uri. If getScaledImageFromUri throws, the fields keep their values.
			this.uri = null;
			this.maxWidth = 0;
			this.maxHeight = 0;
			return res;
		}
	}
}
