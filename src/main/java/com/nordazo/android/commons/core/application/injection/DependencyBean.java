package com.nordazo.android.commons.core.application.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link DependencyAspect} fills from the application container.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DependencyBean {

	/** Full class name of the component to look up. */
	String componentName();
}
