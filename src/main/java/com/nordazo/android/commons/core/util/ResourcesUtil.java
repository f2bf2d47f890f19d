package com.nordazo.android.commons.core.util;

import java.io.InputStream;

public class ResourcesUtil {

	/** @return the class path resource of that name, or null when there is none */
	public static InputStream getConfigStream(String fileName) {
		return ResourcesUtil.class.getClassLoader().getResourceAsStream(fileName);
	}
}
