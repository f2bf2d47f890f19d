package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOCalendarDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOCalendarJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOCalendarRequestFormatter;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.List;

/**
 * Fetches the airings of one country between two epoch-second bounds in one POST multirequest.
 */
public class HBOCalendarDaoImp extends AbstractDao implements HBOCalendarDao {

	/**
	 * Returns null when no token is available or when the request, read or parse throws.
	 */
	@Override
	public List<HBOProgram> getCalendar(Integer language, String country, String since, String until) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			return requestCalendar(configuration.getValue("kaltura.multirequest.url"), hboToken, language, country, since, until);
		}
		return null;
	}

	/**
	 * The calendar request itself, shared with the home schedule. Returns null on any failure.
	 */
	static List<HBOProgram> requestCalendar(String url, String hboToken, Integer language, String country, String since, String until) {
		try {
			String json = HBOKalturaToken.post(url, HBOCalendarRequestFormatter.getRequestBody(country, hboToken, since, until));
			return HBOCalendarJsonHandler.getCalendarList(json, language, country);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
