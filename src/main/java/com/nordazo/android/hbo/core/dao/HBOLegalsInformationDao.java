package com.nordazo.android.hbo.core.dao;

/**
 * Returns the legal text as a String for the given version.
 */
public interface HBOLegalsInformationDao {

	public String getLegalsInformation(Integer version);
}
