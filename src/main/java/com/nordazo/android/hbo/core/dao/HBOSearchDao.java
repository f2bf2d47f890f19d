package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * Programs matching a free-text condition, for a given version.
 */
public interface HBOSearchDao {
	public ArrayList<HBOProgram> getSearchResults(String condition, Integer version);
}
