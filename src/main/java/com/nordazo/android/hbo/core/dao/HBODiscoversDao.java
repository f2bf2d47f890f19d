package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.util.ArrayList;

/**
 * Discover media entries for a given language and filter.
 */
public interface HBODiscoversDao {

	public ArrayList<HBOMedia> getMediaEntries(Integer language, String filter);
	
}
