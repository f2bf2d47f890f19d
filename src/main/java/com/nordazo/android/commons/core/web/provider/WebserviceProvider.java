/*
 * Declares how to load a remote resource, with or without a timeout, and how to post a body of
 * known length with headers.
 */
package com.nordazo.android.commons.core.web.provider;

import java.io.InputStream;
import java.util.Map;

/**
 * Loads and posts remote resources.
 */
public interface WebserviceProvider {

	InputStream loadResource(String url);

	InputStream loadResource(String url, int timeout);

	InputStream postResource(String url, int timeout, Map<String, String> headers, InputStream body, long length);
}
