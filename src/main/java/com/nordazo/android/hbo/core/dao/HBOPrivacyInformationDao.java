package com.nordazo.android.hbo.core.dao;

/**
 * Returns the privacy text as a String for the given version.
 */
public interface HBOPrivacyInformationDao {
	public String getPrivacyInformation(Integer version);
}
