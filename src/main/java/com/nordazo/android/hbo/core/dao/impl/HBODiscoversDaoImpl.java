/*
 * Fetches media for a discover filter with one POST to the multirequest URL and parses the
 * response into a list. A session token is needed first, and without it, or on any exception, the
 * result is null. Only the "MostSeen" filter has its parsed list sorted again, by view count;
 * other filters keep the parser's order.
 */
package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBODiscoversDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBODiscoversJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODiscoversRequestFormatter;
import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HBODiscoversDaoImpl extends AbstractDao implements HBODiscoversDao {

	@Override
	public ArrayList<HBOMedia> getMediaEntries(Integer language, String filter) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			HttpURLConnection conn = null;
			try {
				
				URL url = new URL(configuration.getValue("kaltura.multirequest.url"));
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				// writeBytes sends only the low byte of each char of the body.
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

				wr.writeBytes(HBODiscoversRequestFormatter.getRequestBody(hboToken, language, filter));
				// Opening the input stream completes the request, so an HTTP error status throws
				// here and leads to a null result.
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer response = new StringBuffer();
				String line;
				while ((line = rd.readLine()) != null) {
					response.append(line);
				}
				rd.close();
				
				line = response.toString();
				// A null filter throws here, inside the try, so the method returns null.
				if (filter.equals("MostSeen")) {
					return sortCollectionMostView(HBODiscoversJsonHandler.getMediaList(line, language));
				}
				return HBODiscoversJsonHandler.getMediaList(line, language);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Also closes the streams when the request or the read failed.
				if (conn != null) {
					conn.disconnect();
				}
			}
		} 
		return null;
	}
	
	// Sorts by view count, highest first; falls back to descending text order when not numeric
	private ArrayList<HBOMedia> sortCollectionMostView(ArrayList<HBOMedia> result) {
		Collections.sort(result, new Comparator<HBOMedia>() { 
			@Override
			public int compare(HBOMedia lhs, HBOMedia rhs) {
				try {
					// Parsing as numbers matters: as text "45" would rank above "120", but
					// numerically 120 > 45 gives -1, so 120 comes first.
					Long firstValue = Long.valueOf(lhs.getOrder());
					Long seconValue = Long.valueOf(rhs.getOrder());
					if (firstValue < seconValue) {
						return 1;
					}
					else if (firstValue > seconValue) {
						return -1;
					}
					else return 0;
				}
				catch (Exception e) {
					 return -1*(lhs.getOrder().compareTo(rhs.getOrder()));
				}
			}
		});
		// The list is sorted in place and the same instance is returned.
		return result;
	}
}
