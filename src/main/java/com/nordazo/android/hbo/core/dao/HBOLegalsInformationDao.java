package com.nordazo.android.hbo.core.dao;

/**
 * Returns the legal text as a String in the given language.
 */
public interface HBOLegalsInformationDao {

	public String getLegalsInformation(Integer language);
}
