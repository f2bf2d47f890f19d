/*
 * Fetches a page of media entries for a category by wrapping one mediaEntriesDao call in a
 * Callable and handing it, with the listener, to the inherited run method. The DAO is injected
 * through setMediaEntriesDao and read only when the Callable executes.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOCategoryListDao;
import com.nordazo.android.hbo.core.service.CategoryListService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CategoryListServiceImpl extends AbstractService implements CategoryListService{

	HBOCategoryListDao mediaEntriesDao;
	
	@Override
	public void getMediaEntries(ServiceExecutionListener listener,final Integer pageIndex,final Integer language,final String category,final ArrayList<String> favorites,final String device) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// All five arguments, including the favorites list, go to the DAO as received and
				// in the same order.
				return mediaEntriesDao.getMediaEntries(pageIndex,language,category,favorites,device);
			}
		}, listener);
	}

	public HBOCategoryListDao getMediaEntriesDao() {
		return mediaEntriesDao;
	}

	public void setMediaEntriesDao(HBOCategoryListDao mediaEntriesDao) {
		this.mediaEntriesDao = mediaEntriesDao;
	}

	
}
