/*
 * Declares the lookups behind a program page: image, video and broadcast lists for a program, the
 * full program detail, a share id derived from an entry id, and a play event report that answers
 * with a Boolean.
 */
package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * The program page data. The language is an Integer, the device and country are Strings.
 */
public interface HBOProgramDetailDao {
	
	public ArrayList<HBOMedia> getMediaDetailImages(HBOProgram program, String device);

	public ArrayList<HBOMedia> getMediaDetailVideos(Integer language, HBOProgram program, Integer groups);
	
	public ArrayList<HBOBroadcast> getMediaDetailBroadcast(Integer language, HBOProgram program, String country);
	
	public HBOProgram getProgramDetail(HBOProgram program, Integer language, String device);

	public String getIdShareFace(String entryId);

	public Boolean sendPlayEvent(HBOMedia media);
}
