/*
 * Fetches one page of programs for a category with a single POST to the multirequest URL from
 * configuration, and returns them sorted by name. A session token is obtained first, and without
 * one no request is sent. The body comes from HBOCategoryListRequestFormatter, and the joined
 * response text goes to HBOCategoryListJsonHandler. The parsed list is sorted in place before it
 * is returned. Any exception is printed and turns into a null result.
 */
package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOCategoryListDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOCategoryListJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOCategoryListRequestFormatter;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HBOCategoryListDaoImpl extends AbstractDao implements HBOCategoryListDao {
	@Override
	public ArrayList<HBOProgram> getMediaEntries(Integer pageIndex, Integer language, String category, ArrayList<String> favorites, String device) {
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
				
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

				// DataOutputStream.writeBytes sends only the low byte of each char in the body
				// string.
				wr.writeBytes(HBOCategoryListRequestFormatter.getRequestBody(pageIndex, language, hboToken, category, favorites, device));
				
				// Opening the input stream completes the request; an HTTP error status throws here
				// and ends in the catch, which gives null.
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer response = new StringBuffer();
				String line;
				// readLine drops the line terminators, so the lines are joined with no separator.
				while ((line = rd.readLine()) != null) {
					response.append(line);
				}
				rd.close();
				ArrayList<HBOProgram> result = HBOCategoryListJsonHandler.getCategoryList(response.toString(), language); 
				alphabeticalOrder(result);
				return result;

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
	
	private void alphabeticalOrder(ArrayList<HBOProgram> result) {
		Collections.sort(result, new Comparator<HBOProgram>() { 
			@Override
			public int compare(HBOProgram lhs, HBOProgram rhs) {
				// String.compareTo is case-sensitive, so "Zoo" sorts before "apple"; a pair where
				// either name is null counts as equal.
				if (lhs.getName() != null && rhs.getName() != null) {
					return lhs.getName().compareTo(rhs.getName());
				}
				else return 0;
			}
		});
	}
}
