/*
 * Exposes three time-zone requests against one timeZoneDao: the full list, the Miami zone, and the
 * difference for a given zone name. Each method puts a single DAO call in a Callable and hands it
 * with the listener to the inherited run method, which receives whatever the DAO returns or
 * throws.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.TimeZoneDao;
import com.nordazo.android.hbo.core.service.TimeZoneService;

import java.util.concurrent.Callable;

public class TimeZoneServiceImp extends AbstractService implements
		TimeZoneService {

	/**
	 * Protected, so subclasses can read or replace it; it is set through setTimeZoneDao.
	 */
	protected TimeZoneDao timeZoneDao;

	@Override
	public void getTimeZones(ServiceExecutionListener listener
			) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return timeZoneDao.getTimeZones();
			}
		}, listener);
	}

	@Override
	public void getTimeZoneMiami(ServiceExecutionListener listener
			) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// getTimeZoneMiami differs from getTimeZones only in the DAO method it calls.
				return timeZoneDao.getTimeZoneMiami();
			}
		}, listener);
	}
	
	@Override
	public void getTimeZoneDiff(ServiceExecutionListener listener, final String timeZone
			) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// timeZone is the only input; getTimeZones and getTimeZoneMiami take nothing beyond
				// the listener.
				return timeZoneDao.getTimeZoneDiff(timeZone);
			}
		}, listener);
	}
	
	/**
	 * All three methods read the field only when their Callable executes.
	 */
	public void setTimeZoneDao(TimeZoneDao timeZoneDao) {
		this.timeZoneDao = timeZoneDao;
	}
}
