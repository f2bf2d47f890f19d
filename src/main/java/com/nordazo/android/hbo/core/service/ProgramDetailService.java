package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;

public interface ProgramDetailService {

	void getProgramDetail(ServiceExecutionListener caller,HBOProgram hboProgram, Integer page, String mediaTypeName);

	void getMediaVideos(ServiceExecutionListener caller, Integer page, HBOProgram hboProgram, Integer languageID);

	void getMediaImages(ServiceExecutionListener caller, HBOProgram hboProgram, String mediaTypeName);
	
	void getMediaBroadcats(ServiceExecutionListener caller, Integer languageID, HBOProgram hboProgram, String mediaTypeName);
	
	void getIdShareFace(ServiceExecutionListener caller,String  userId);
	
	void sendPlayEvent(ServiceExecutionListener caller,HBOMedia media);

}
