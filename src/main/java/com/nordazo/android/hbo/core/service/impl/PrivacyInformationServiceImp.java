/*
 * Loads privacy information for a languaje value by deferring the privacyInformationDao call into
 * a Callable passed with the listener to the inherited run method. The DAO comes from the setter
 * declared just below the field.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOPrivacyInformationDao;
import com.nordazo.android.hbo.core.service.PrivacyInformationService;

import java.util.concurrent.Callable;

public class PrivacyInformationServiceImp extends AbstractService  implements PrivacyInformationService {

	protected HBOPrivacyInformationDao privacyInformationDao;
	public void setPrivacyInformationDao(HBOPrivacyInformationDao privacyInformationDao) {
		this.privacyInformationDao = privacyInformationDao;
	}
	
	@Override
	public void getPrivacyInformation(ServiceExecutionListener listener,final Integer languaje) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Whatever the DAO returns or throws leaves call unchanged and goes back to run.
				return privacyInformationDao.getPrivacyInformation(languaje);
			}
		}, listener);
	}

}
