package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOSearchDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOSearchJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOSearchRequestFormatter;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches programs by free text in one POST multirequest.
 */
public class HBOSearchDaoImpl extends AbstractDao implements HBOSearchDao {

	/**
	 * Returns null when no token is available or when the request, read or parse throws.
	 */
	@Override
	public ArrayList<HBOProgram> getSearchResults(String text, Integer language) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			try {
				// The formatter appends the text as it is, so it is encoded here for the form body.
				String body = HBOSearchRequestFormatter.getRequestBody(hboToken, URLEncoder.encode(text, "UTF-8"), language);
				return HBOSearchJsonHandler.getSearchResult(HBOKalturaToken.post(configuration.getValue("kaltura.multirequest.url"), body), language);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
