/*
 * Declares two home-info lookups that take the same country, language and device arguments.
 */
package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOHomeInfo;

public interface HBOHomeInfoDao {
	public HBOHomeInfo getHomeInfo(String country, Integer language, String device);
	
	public HBOHomeInfo getHomeInfoWhithOutSchedule(String country, Integer language, String device);
}
