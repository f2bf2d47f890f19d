package com.nordazo.android.hbo.core.dao;

/**
 * Returns the privacy text as a String in the given language.
 */
public interface HBOPrivacyInformationDao {
	public String getPrivacyInformation(Integer language);
}
