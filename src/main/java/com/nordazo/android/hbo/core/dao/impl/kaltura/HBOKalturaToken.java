/*
 * Sends URL-encoded form POSTs to the media service and reads each reply as one string.
 * getHBOToken posts a fixed set of session fields to the given address and returns the text
 * between the first "<result>" and "</result>" tags, or null when anything fails. post sends a
 * body supplied by the caller and lets every exception reach the caller.
 */
package com.nordazo.android.hbo.core.dao.impl.kaltura;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HBOKalturaToken {
	
	public static String getHBOToken(String sessionUrl) {
		String ret=null;
	  	try {
	  		URL url = new URL(sessionUrl);
	  		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	  		connection.setDoInput(true);
	  		connection.setDoOutput(true);
	  		connection.setUseCaches(false);
	  		connection.setRequestMethod("POST");
	  		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	  		StringBuffer sb = new StringBuffer();
	  		
	  		// Fields are joined with "&" and must already be URL-encoded, as "%40" shows; the last
	  		// field has no trailing separator.
	  		sb.append("kalsig=YOUR_KALSIG&");
	  		sb.append("userId=api.user%40mail.example&");
	  		sb.append("type=2&");
	  		sb.append("secret=YOUR_KALTURA_SECRET&");
	  		sb.append("partnerId=YOUR_PARTNER_ID&");
	  		sb.append("ignoreNull=1&");
	  		sb.append("format=2&");
	  		sb.append("clientTag=objCLib&");
	  		sb.append("apiVersion=3.1.5");
	  		
	  		
	  		// writeBytes keeps only the low byte of each char, so the body must be ASCII.
	  		// Requesting the input stream afterwards completes the request and waits for the
	  		// reply.
	  		DataOutputStream os =  new DataOutputStream( connection.getOutputStream() );
	  		os.writeBytes( sb.toString() );
	  		BufferedReader rd = new BufferedReader( new InputStreamReader(connection.getInputStream()) );
	  		String line;
	  		StringBuffer response = new StringBuffer();
	  		
	  		// readLine drops line breaks, so the reply lines are joined with no separator between
	  		// them.
	  		while ((line = rd.readLine()) != null) {
	  			response.append(line);
	  		}
	  		rd.close();
	  		String body = response.toString();
	  		
	  		// 8 is the length of "<result>". If "</result>" is missing, indexOf returns -1,
	  		// substring throws, and null is returned.
	  		ret = body.substring( body.indexOf( "<result>" )+8, body.indexOf("</result>") );
	  	}
	  	catch(Exception e) {
	      e.printStackTrace();
	  	}
		return ret;
	}

	/**
	 * POSTs a form body to the given address and returns the response lines joined, the way every
	 * DAO reads its multirequest answer.
	 */
	public static String post(String url, String body) throws Exception {
		// Unlike getHBOToken, nothing is caught here, so connection, write and read failures all
		// propagate to the caller. The same ASCII rule for writeBytes applies to body.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.writeBytes(body);
		BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		StringBuffer response = new StringBuffer();
		String line;
		while ((line = rd.readLine()) != null) {
			response.append(line);
		}
		rd.close();
		return response.toString();
	}
}
