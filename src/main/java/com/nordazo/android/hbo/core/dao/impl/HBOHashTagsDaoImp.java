/*
 * Requests one page of hashtags for a social network as a single POST to the multirequest URL,
 * using a session token obtained first. The body from HBOHashTagsRequestFormatter is written and
 * the response lines are joined with no separator. HBOHashTagsJsonHandler then turns the text into
 * the returned list.
 */
package com.nordazo.android.hbo.core.dao.impl;

import android.util.Log;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOHashTagsDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOHashTagsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOHashTagsRequestFormatter;
import com.nordazo.android.hbo.core.domain.HashTag;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches the hashtags of a social network in one POST multirequest.
 */
public class HBOHashTagsDaoImp extends AbstractDao implements HBOHashTagsDao {

	/**
	 * Returns null when no token is available or when the request, read or parse throws; that
	 * failure is also logged with the social network.
	 */
	@Override
	public List<HashTag> getHashTags(Integer language, Integer pageIndex , String social) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			try {
				URL url = new URL(configuration.getValue("kaltura.multirequest.url"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
				conn.setDoInput (true);
				conn.setDoOutput(true);
				conn.setUseCaches (false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
				
				// writeBytes sends only the low byte of each char of the body.
				DataOutputStream wr = new DataOutputStream (conn.getOutputStream ());

				wr.writeBytes(HBOHashTagsRequestFormatter.getRequestBody(language, pageIndex, hboToken, social));
				// Opening the input stream completes the request; an HTTP error status throws
				// here, so the catch logs it and null is returned.
				BufferedReader rd = new BufferedReader(new InputStreamReader (conn.getInputStream ()));
				StringBuffer response = new StringBuffer();
				String line;
				while ((line = rd.readLine ()) != null) {
					response.append(line);
				}
				rd.close();
				// The language goes only into the request body, not to the parser.
				return HBOHashTagsJsonHandler.getHashTags(response.toString());

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("ERROR IN SOCIAL", social);
			}
		} 
		return null;
	}
}
