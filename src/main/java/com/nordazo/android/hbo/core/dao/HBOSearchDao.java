package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * Programs matching a free text, in a given language.
 */
public interface HBOSearchDao {
	public ArrayList<HBOProgram> getSearchResults(String text, Integer language);
}
