/*
 * Offers two home-screen queries that take the same country, languaje and device arguments. Each
 * wraps its own homeDao method in a Callable and hands it with the listener to the inherited run
 * method, so both share the single DAO injected by setHomeDao.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOHomeInfoDao;
import com.nordazo.android.hbo.core.service.HomeInfoService;

import java.util.concurrent.Callable;

public class HomeInfoServiceImp extends AbstractService implements HomeInfoService {

	protected HBOHomeInfoDao homeDao;

	@Override
	public void getHomeInfo(ServiceExecutionListener listener, final String country,
			final Integer languaje, final String device) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return homeDao.getHomeInfo(country, languaje, device);
			}
		}, listener);
	}

	@Override
	public void getHomeInfoWhithOutSchedule(ServiceExecutionListener listener, final String country,
			final Integer languaje, final String device) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Same inputs as getHomeInfo, but routed to the DAO's getHomeInfoWhithOutSchedule,
				// so any difference in the returned data comes from the DAO.
				return homeDao.getHomeInfoWhithOutSchedule(country, languaje, device);
			}
		}, listener);
	}

	public void setHomeDao(HBOHomeInfoDao homeDao) {
		this.homeDao = homeDao;
	}
}
