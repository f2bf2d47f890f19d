package com.nordazo.android.commons.core.web.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Fetches over Apache HttpClient. Every call builds a new client with a 5000 ms connect timeout
 * and the caller's read timeout. Any failure is rethrown unchecked.
 */
public class AndroidWebServiceProvider
	implements WebserviceProvider {
	
/**
 * Read timeout for the one-argument loadResource: 35000 ms, that is 35 seconds.
 */
private static int DEFAULT_TIMEOUT = 35000;
	
	@Override
	public InputStream loadResource(String url) {
		return this.loadResource(url, DEFAULT_TIMEOUT);
	}
	
	@Override
	public InputStream loadResource(String url, int timeout) {
		DefaultHttpClient client = null;
		try {
			
			HttpGet httpGet = new HttpGet(url);
			
			HttpParams params = httpGet.getParams();
			params.setParameter("SO_TIMEOUT", timeout);
			
			// These client params carry the timeouts that apply to this request: 5000 ms to
			// connect, and the given value while waiting for data.
			HttpParams timeouts = new BasicHttpParams();
//			Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(timeouts, 5000);
//			Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(timeouts, timeout);

			client = new DefaultHttpClient(timeouts);
			HttpResponse response = client.execute(httpGet);
			
			HttpEntity entity = response.getEntity();
			// The whole body is copied into memory, so the returned stream no longer depends on
			// the connection, which is shut down below.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			entity.writeTo(baos);
			InputStream is = new ByteArrayInputStream(baos.toByteArray());
			entity.consumeContent();
			
			return is;
			
		} catch (Exception e) {
			// Timeouts, I/O and protocol errors all reach the caller as a RuntimeException
			// wrapping the cause.
			throw new RuntimeException(e);
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
	
	@Override
	public InputStream postResource(String url, int timeout, Map<String, String> additionalheaders, InputStream bodyData, long bodyLength) {
		DefaultHttpClient client = null;
		try {
			
			HttpPost httpPost = new HttpPost(url);
			HttpParams params = httpPost.getParams();
			params.setParameter("SO_TIMEOUT", timeout);
			
			HttpParams timeouts = new BasicHttpParams();
//			Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(timeouts, 5000);
//			Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(timeouts, timeout);

			client = new DefaultHttpClient(timeouts);
			
			// Extra headers are optional; null skips them.
			if (additionalheaders!=null){
				this.addAdditionalHeaders(httpPost, additionalheaders);
			}
			
			// bodyLength is the declared length of bodyData.
			httpPost.setEntity(new InputStreamEntity(bodyData, bodyLength));
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// Unlike loadResource, this is the live response stream, not a buffered copy. The
			// caller must read or close it; the connection is shut down here only on a failure.
			return entity.getContent();
			
		} catch (Exception e) {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * addHeader appends, so existing headers with the same name are kept.
	 */
	private void addAdditionalHeaders(HttpRequestBase requestBase, Map<String, String> additionalHeaders) {
		for (String key : additionalHeaders.keySet()) {
			requestBase.addHeader(key, additionalHeaders.get(key));
		}
	}
}
