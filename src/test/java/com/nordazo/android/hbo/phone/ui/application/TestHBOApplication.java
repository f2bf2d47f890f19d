package com.nordazo.android.hbo.phone.ui.application;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app under Robolectric, which picks this class by its name in place of HBOApplication. A
 * process starts its application once, but Robolectric starts one per test in the same class
 * loader: each start gets an empty container, which HBOApplication then fills as usual.
 */
public class TestHBOApplication extends HBOApplication {

	@Override
	public void onCreate() {
		try {
			Constructor<ApplicationContainer> empty = ApplicationContainer.class.getDeclaredConstructor();
			empty.setAccessible(true);
			Field instance = ApplicationContainer.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, empty.newInstance());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
