/*
 * Fetches the video list by deferring videoDao.getVideoList into a Callable that the inherited run
 * method receives with the listener.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOVideoListDao;
import com.nordazo.android.hbo.core.service.VideoListService;

import java.util.concurrent.Callable;

public class VideoListServiceImp extends AbstractService implements VideoListService{

	HBOVideoListDao videoDao;

	@Override
	public void getVideoList(ServiceExecutionListener listener) {		
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// videoDao has package access and no getter, so it must be set through setVideoDao
				// before this runs.
				return videoDao.getVideoList();
			}
		}, listener);
	}
	
	public void setVideoDao(HBOVideoListDao videoDao) {
		this.videoDao = videoDao;
	}
	
}
