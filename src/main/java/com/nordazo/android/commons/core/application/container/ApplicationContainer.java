/*
 * Holds one process-wide PicoContainer set up for setter injection and hands it out through a
 * static accessor. Components are registered either by type, leaving construction to the
 * container, or as ready objects cached for later lookups. getComponent resolves by type from that
 * same container.
 */
package com.nordazo.android.commons.core.application.container;

import org.picocontainer.Characteristics;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.injectors.SetterInjection;

/**
 * Implements a default pico container singleton for an application.
 */
public class ApplicationContainer implements Container {

    /**
     * Created eagerly when the class loads, so getInstance returns it without further setup.
     */
    protected static ApplicationContainer instance = new ApplicationContainer();
    protected MutablePicoContainer container;

    private ApplicationContainer() {
        container = new DefaultPicoContainer(new SetterInjection());
    }

    /** @return Returns an application level container for core services */
    public static ApplicationContainer getInstance() {
        return instance;
    }

	/**
	  * {@inheritDoc}
	  */
	@Override
	public <T> T getComponent(Class<T> componentType) {
		return container.getComponent(componentType);
	}

	/**
	  * {@inheritDoc}
	  */
	@Override
	public void addComponent(Class<?> componentType) {
        container.addComponent(componentType);
	}

	/**
	  * {@inheritDoc}
	  */
	@Override
	public void addSingletonComponent(Class<?> componentType) {
        try {
        	// Builds the object through its public no-argument constructor. Any failure, checked
        	// or unchecked, is rethrown as a RuntimeException wrapping the cause.
        	addSingletonComponent(componentType.newInstance());
        }
        catch (Exception e) {
        	throw new RuntimeException(e);
        }
	}

	/**
	  * {@inheritDoc}
	  */
	@Override
	public void addSingletonComponent(Object component) {
        // The CACHE characteristic applies only to this registration, so lookups by this object's
        // type receive this same object.
        container.as(Characteristics.CACHE).addComponent(component);
	}
}
