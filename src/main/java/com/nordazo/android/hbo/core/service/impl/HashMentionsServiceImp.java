/*
 * Searches mentions of a hashtag by deferring hashMentionsDao.searchThisHashtag to a Callable
 * passed with the listener to the inherited run method.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HashMentionsDao;
import com.nordazo.android.hbo.core.service.HashMentionsService;

import java.util.concurrent.Callable;

public class HashMentionsServiceImp extends AbstractService implements HashMentionsService {

	HashMentionsDao hashMentionsDao;

	@Override
	public void searchThisHashtag(ServiceExecutionListener listener,final String hashTag) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The hashTag string reaches the DAO as given, with no trimming or null check
				// here, and the DAO set through setHashMentionsDao is read only at this point.
				return hashMentionsDao.searchThisHashtag(hashTag);
			}
		}, listener);
	}

	public HashMentionsDao getHashMentionsDao() {
		return hashMentionsDao;
	}

	public void setHashMentionsDao(HashMentionsDao hashMentionsDao) {
		this.hashMentionsDao = hashMentionsDao;
	}
}
