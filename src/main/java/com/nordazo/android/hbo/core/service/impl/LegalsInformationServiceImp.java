/*
 * Loads legal information for a languaje value: getLegalsInformation defers
 * legalsInformationDao.getLegalsInformation into a Callable that the inherited run method receives
 * with the listener.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOLegalsInformationDao;
import com.nordazo.android.hbo.core.service.LegalsInformationService;

import java.util.concurrent.Callable;

public class LegalsInformationServiceImp extends AbstractService implements LegalsInformationService {

	protected HBOLegalsInformationDao legalsInformationDao;

	@Override
	public void getLegalsInformation(ServiceExecutionListener listener,
			final Integer languaje) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// legalsInformationDao is read here rather than when the request is made, so
				// setLegalsInformationDao only has to run before this Callable executes.
				return legalsInformationDao.getLegalsInformation(languaje);
			}
		}, listener);
	}

	public void setLegalsInformationDao(HBOLegalsInformationDao legalsInformationDao) {
		this.legalsInformationDao = legalsInformationDao;
	}
}
