/*
 * Groups the detail-screen requests for a program: its detail, videos, images and broadcasts, a
 * play event for a media item, and a share id for an entry. Each method defers exactly one
 * detailDao call into a Callable and gives it, with the listener, to the inherited run method. All
 * six share the DAO injected by setDetailDao and read it only when their Callable executes.
 */
package com.nordazo.android.hbo.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.HBOProgramDetailDao;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.ProgramDetailService;

import java.util.concurrent.Callable;

public class ProgramDetailServiceImp extends AbstractService implements ProgramDetailService {

	HBOProgramDetailDao detailDao;
	
	@Override
	public void getProgramDetail(ServiceExecutionListener listener, final HBOProgram hboProgram, final Integer languaje, final String device) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return detailDao.getProgramDetail(hboProgram, languaje, device);
			}
		}, listener);
	}

	public void setDetailDao(HBOProgramDetailDao detailDao) {
		this.detailDao = detailDao;
	}

	@Override
	public void getMediaVideos(ServiceExecutionListener listener, final Integer languaje, final HBOProgram hboProgram, final Integer episodeCount) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The service method is getMediaVideos but the DAO method is getMediaDetailVideos,
				// and episodeCount is passed through as is.
				return detailDao.getMediaDetailVideos(languaje, hboProgram, episodeCount);
			}
		}, listener);
	}

	@Override
	public void getMediaImages(ServiceExecutionListener listener, final HBOProgram hboProgram, final String device) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return detailDao.getMediaDetailImages(hboProgram, device);
			}
		}, listener);		
	}

	@Override
	public void getMediaBroadcats(ServiceExecutionListener listener, final Integer languaje, final HBOProgram hboProgram, final String country) {
		run(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// The service argument order languaje, hboProgram, country matches the order
				// getMediaDetailBroadcast takes.
				return detailDao.getMediaDetailBroadcast(languaje, hboProgram, country);
			}
		}, listener);
	}

	@Override
	public void sendPlayEvent(ServiceExecutionListener listener, final HBOMedia media) {
		run(new Callable<Object>() {
			// call narrows its return type from Object to Boolean, so the DAO's sendPlayEvent
			// result must be assignable to Boolean.
			@Override
			public Boolean call() throws Exception {
				return detailDao.sendPlayEvent(media);
			}
		}, listener);
	}

	@Override
	public void getIdShareFace(ServiceExecutionListener listener, final String entryId) {
		run(new Callable<Object>() {
			// The same narrowing applies here with String for the share id.
			@Override
			public String call() throws Exception {
				return detailDao.getIdShareFace(entryId);
			}
		}, listener);
	}
	
}
