/*
 * Fetches the program list by deferring programListDao.getProgramList into a Callable that the
 * inherited run method receives together with the listener.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOProgramListDao;
import com.nordazo.android.hbo.core.service.ProgramListService;

import java.util.concurrent.Callable;

public class ProgramListServiceImp extends AbstractService implements ProgramListService {

	protected HBOProgramListDao programListDao;

	@Override
	public void getProgramList(ServiceExecutionListener listener
			) {
		// The request takes no arguments, so it depends only on the DAO supplied through
		// setProgramListDao.
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// programListDao is a protected field read at call time, so a subclass or the
				// setter can replace it before the Callable executes.
				return programListDao.getProgramList();
			}
		}, listener);
	}

	public void setProgramListDao(HBOProgramListDao programListDao) {
		this.programListDao = programListDao;
	}
}
