/*
 * Fetches resources by opening a plain java.net.URL stream. The one-argument loadResource passes a
 * timeout of 0, which the two-argument form never uses, and postResource always throws.
 */
package com.nordazo.android.commons.core.web.provider;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class DefaultWebServiceProvider implements WebserviceProvider {
	
	@Override
	public InputStream loadResource(String url) {
		return this.loadResource(url, 0);
	}
	
	@Override
	public InputStream loadResource(String url, int timeout) {
		try {
			return new URL(url).openStream();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public InputStream postResource(String url, int timeout, Map<String, String> additionalheaders, InputStream bodyData, long bodyLength) {
		throw new RuntimeException("Method not implemented");
	}
}
