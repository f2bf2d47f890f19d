package com.nordazo.android.commons.core.application.container;

/**
 * Application level container of core components.
 */
public interface Container {

	/** @return the registered component of the given type */
	<T> T getComponent(Class<T> componentType);

	/** Registers a type; a new instance is created on each lookup. */
	void addComponent(Class<?> componentType);

	/** Registers a type whose single instance is created now and shared. */
	void addSingletonComponent(Class<?> componentType);

	/** Registers an instance that is shared. */
	void addSingletonComponent(Object component);
}
