package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOPrivacyInformationDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOLegalsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOPrivacyInformationRequestFormatter;

/**
 * Fetches the privacy notice: one POST multirequest gives the attachment URL, whose XML becomes HTML.
 */
public class HBOPrivacyInformationDaoImpl extends AbstractDao implements HBOPrivacyInformationDao {

	/**
	 * Throws when no token is available or the request fails, so that the caller's onError offers
	 * the connection popup; returns "" when the attachment cannot be read.
	 */
	@Override
	public String getPrivacyInformation(Integer language) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			try {
				String json = HBOKalturaToken.post(configuration.getValue("kaltura.multirequest.url"), HBOPrivacyInformationRequestFormatter.getRequestBody(language, hboToken));
				// The answer has the legals shape (the attachment URL at index 3), so the legals
				// handler reads it.
				return HBOLegalsJsonHandler.getLegals(json);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("No session for the privacy notice");
	}
}
