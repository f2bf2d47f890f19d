/*
 * Base class for data-access objects that fetch or post remote resources through a
 * WebserviceProvider, with a Configuration held alongside it. GET calls go from
 * getExternalResource to doRequest, and POST calls go from postExternalResource to postRequest.
 * Both wrappers handle a provider failure the same way: a connect timeout is rethrown as a plain
 * RuntimeException, and any other ErrorGetExternalResourceException passes through unchanged. The
 * provider must be set before any request is made.
 */
package com.nordazo.android.commons.core.dao;

import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.exception.ErrorGetExternalResourceException;
import com.nordazo.android.commons.core.web.provider.WebserviceProvider;

import java.io.InputStream;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class AbstractDao {

	protected WebserviceProvider provider;
	protected Configuration configuration;
	
	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public WebserviceProvider getProvider() {
		return provider;
	}

	public void setProvider(WebserviceProvider provider) {
		this.provider = provider;
	}

	/**
	 * Passes a timeout of 0, which makes doRequest use the provider's loadResource overload that
	 * takes no timeout.
	 */
	protected InputStream getExternalResource(String url) {
		return getExternalResource(url, 0);
	}
	
	protected InputStream getExternalResource(String url, int timeout) {
		InputStream is = null;
		try {
			is = doRequest(url, timeout);
		} catch (ErrorGetExternalResourceException e) {
			// Only the message survives this path, because the new RuntimeException gets no cause,
			// so the ConnectTimeoutException is not reachable from it.
			if (e.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(e.getMessage());
			} else {
				throw e;
			}
		}
		return is;
	}
	
	private InputStream doRequest(String url, int timeout) {
		InputStream is = null;
		// A timeout of 0 selects the overload without a timeout; any other value, negative ones
		// included, is passed to the provider.
		if (timeout == 0) {
			is = provider.loadResource(url);
		} else {
			is = provider.loadResource(url, timeout);
		}
		return is;
	}
	
	protected InputStream postExternalResource(String url, 
			Map<String, String> headers, InputStream content, long contentLength) {
		return postExternalResource(url, 0, headers, content, contentLength);
	}
	
	protected InputStream postExternalResource(String url, int timeout,
			Map<String, String> headers, InputStream content, long contentLength) {
		InputStream is = null;
		try {
			is = postRequest(url, timeout, headers, content, contentLength);
		} catch (ErrorGetExternalResourceException e) {
			if (e.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(e.getMessage());
			} else {
				throw e;
			}
		}
		return is;
	}
	
	private InputStream postRequest(String url, int timeout,
			Map<String, String> headers, InputStream content, long contentLength) {
		// A timeout of 0 is passed on as it is; the provider posts the body either way.
		return provider.postResource(url, timeout, headers, content, contentLength);
	}
}
