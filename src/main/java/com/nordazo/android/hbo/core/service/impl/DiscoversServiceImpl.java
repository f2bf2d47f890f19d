/*
 * Requests media entries for a language and a filter string: getMediaEntries wraps the dao call in
 * a Callable that run receives along with the listener.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBODiscoversDao;
import com.nordazo.android.hbo.core.service.DiscoversService;

import java.util.concurrent.Callable;

public class DiscoversServiceImpl extends AbstractService implements DiscoversService{
	
	HBODiscoversDao dao;
	
	@Override
	public void getMediaEntries(ServiceExecutionListener listener,final Integer language,final String filter) {		
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Throws a NullPointerException inside call if setDao was never invoked, since dao
				// is otherwise null.
				return dao.getMediaEntries(language,filter);
			}
		}, listener);
	}

	public HBODiscoversDao getDao() {
		return dao;
	}

	public void setDao(HBODiscoversDao dao) {
		this.dao = dao;
	}

}
