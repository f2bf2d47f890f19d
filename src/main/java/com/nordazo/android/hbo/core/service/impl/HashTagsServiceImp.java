/*
 * Retrieves a page of hashtags for a language and a social string by placing the hashTagsDao call
 * in a Callable that run receives with the listener.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOHashTagsDao;
import com.nordazo.android.hbo.core.service.HashTagsService;

import java.util.concurrent.Callable;

public class HashTagsServiceImp extends AbstractService implements HashTagsService {

	protected HBOHashTagsDao hashTagsDao;

	@Override
	public void getHashTags(ServiceExecutionListener listener,
			final Integer language, final Integer pageIndex,final String social) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Argument order here is language, pageIndex, social, matching the service method;
				// hashTagsDao must already be set when call executes.
				return hashTagsDao.getHashTags(language, pageIndex,
						social);
			}
		}, listener);
	}

	public void setHashTagsDao(HBOHashTagsDao hashTagsDao) {
		this.hashTagsDao = hashTagsDao;
	}
}
