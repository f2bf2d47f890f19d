package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOLegalsInformationDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOLegalsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOLegalsInformationRequestFormatter;

/**
 * Fetches the legal text: one POST multirequest gives the attachment URL, whose XML becomes HTML.
 */
public class HBOLegalsInformationDaoImpl extends AbstractDao implements HBOLegalsInformationDao {

	/**
	 * Throws when no token is available or the request fails, so that the caller's onError offers
	 * the connection popup; returns "" when the attachment cannot be read.
	 */
	@Override
	public String getLegalsInformation(Integer language) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			try {
				String json = HBOKalturaToken.post(configuration.getValue("kaltura.multirequest.url"), HBOLegalsInformationRequestFormatter.getRequestBody(language, hboToken));
				return HBOLegalsJsonHandler.getLegals(json);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("No session for the legal text");
	}
}
