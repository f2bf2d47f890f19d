/*
 * Runs a keyword search for a language by wrapping searchDao.getSearchResults in a Callable passed
 * with the listener to the inherited run method.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOSearchDao;
import com.nordazo.android.hbo.core.service.SearchService;

import java.util.concurrent.Callable;

public class SearchServiceImp extends AbstractService implements SearchService{

	HBOSearchDao searchDao;

	@Override
	public void getSearchResults(ServiceExecutionListener listener,final String keyword,final Integer language) {		
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// keyword and language are forwarded as given, and searchDao, set via
				// setSearchDao, is dereferenced only here.
				return searchDao.getSearchResults(keyword,language);
			}
		}, listener);		
	}
	
	public HBOSearchDao getSearchDao() {
		return searchDao;
	}

	public void setSearchDao(HBOSearchDao searchDao) {
		this.searchDao = searchDao;
	}
	
}
