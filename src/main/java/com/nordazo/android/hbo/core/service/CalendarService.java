/*
 * Requests calendar data for a language, a country and a since–until range, reporting through
 * caller.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface CalendarService {

	void getCalendar(ServiceExecutionListener caller, Integer languageID, String country, String since,String until);
}
