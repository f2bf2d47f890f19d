/*
 * Registers shared components in the application container when the application is created, then
 * hands the same container to a subclass through setUp for any app-specific registrations.
 */
package com.nordazo.android.hbo.core.application;

import android.app.Application;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.container.Container;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.image.ImageLoader;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.web.provider.AndroidWebServiceProvider;

public abstract class AndroidApplication
extends Application {
	private static final String URL_PROPERTIES = "com/nordazo/android/hbo/core/webservice/url.properties";

	@Override
	public void onCreate() {
		super.onCreate();
		
		Container container = ApplicationContainer.getInstance();
		
		// Configuration is registered as an already built instance that reads URL_PROPERTIES,
		// while the other components are registered by class.
		container.addSingletonComponent(new Configuration(URL_PROPERTIES));
		
		container.addSingletonComponent(AndroidWebServiceProvider.class);
		container.addComponent(ImageLoader.class);
		
		container.addComponent(AndroidServiceExecutionStrategy.class);
		
		// setUp runs after the common registrations, so a subclass finds them already in the
		// container.
		this.setUp(container);
	}
	
	protected abstract void setUp(Container container);
}
