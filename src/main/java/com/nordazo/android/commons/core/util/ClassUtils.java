package com.nordazo.android.commons.core.util;

public class ClassUtils {

	/** Loads the named class through the given class loader. */
	public static Class<?> forName(String name, ClassLoader classLoader) throws ClassNotFoundException {
		return Class.forName(name, true, classLoader);
	}
}
