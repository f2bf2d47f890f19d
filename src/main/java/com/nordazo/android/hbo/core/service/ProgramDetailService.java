/*
 * Groups requests about one program: its detail, videos with an episode count, images per device
 * and broadcasts per country, plus a share id lookup by entry id and a play event for a media
 * item; each method returns nothing and reports through caller.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;

public interface ProgramDetailService {

	void getProgramDetail(ServiceExecutionListener caller,HBOProgram hboProgram, Integer languageID, String device);

	void getMediaVideos(ServiceExecutionListener caller, Integer languageID, HBOProgram hboProgram, Integer episodeCount);

	void getMediaImages(ServiceExecutionListener caller, HBOProgram hboProgram, String device);
	
	void getMediaBroadcats(ServiceExecutionListener caller, Integer languageID, HBOProgram hboProgram, String country);
	
	void getIdShareFace(ServiceExecutionListener caller,String  entryId);
	
	void sendPlayEvent(ServiceExecutionListener caller,HBOMedia media);

}
