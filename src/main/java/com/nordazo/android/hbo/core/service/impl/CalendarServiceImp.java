/*
 * Passes a calendar query (languaje, country, since and until strings) to calendarDao inside a
 * Callable that the inherited run method receives together with the listener.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOCalendarDao;
import com.nordazo.android.hbo.core.service.CalendarService;

import java.util.concurrent.Callable;

public class CalendarServiceImp extends AbstractService implements CalendarService {

	protected HBOCalendarDao calendarDao;

	@Override
	public void getCalendar(ServiceExecutionListener listener,
			final Integer languaje, final String country,
			final String sinceStr, final String untilStr) {
		// The arguments are final so this anonymous Callable can capture them, and calendarDao is
		// read only when call executes, not when getCalendar is invoked.
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return calendarDao.getCalendar(languaje, country, sinceStr, untilStr);
			}
		}, listener);
	}

	public void setCalendarDao(HBOCalendarDao calendarDao) {
		this.calendarDao = calendarDao;
	}
}
