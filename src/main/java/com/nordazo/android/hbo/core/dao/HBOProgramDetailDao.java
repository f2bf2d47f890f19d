package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * Version types differ between methods. Images and broadcasts take a String, while videos and
 * details take an Integer.
 */
public interface HBOProgramDetailDao {
	
	public ArrayList<HBOMedia> getMediaDetailImages(HBOProgram program, String version);

	public ArrayList<HBOMedia> getMediaDetailVideos(Integer page, HBOProgram program, Integer version);
	
	public ArrayList<HBOBroadcast> getMediaDetailBroadcast(Integer page, HBOProgram program, String version);
	
	public HBOProgram getProgramDetail(HBOProgram program, Integer version, String language);

	public String getIdShareFace(String token);

	/**
	 * Reports playback of a media item; returns a Boolean.
	 */
	public Boolean sendPlayEvent(HBOMedia media);
}
