package com.nordazo.android.commons.core.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class ReflectionUtils {

	/** Receives each field found. */
	public interface FieldCallback {
		void doWith(Field field);
	}

	/** Hands every field of the class and its superclasses that carries the annotation to the callback. */
	public static void doWithAnnotatedFields(Class<?> clazz, Class<? extends Annotation> annotation, FieldCallback callback) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(annotation)) {
					callback.doWith(field);
				}
			}
		}
	}
}
