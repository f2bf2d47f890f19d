package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.domain.TimeDiffTimeZones;

import java.util.List;

/**
 * Time-zone lookups. getTimeZoneDiff takes its version as a String.
 */
public interface TimeZoneDao {

	public TimeDiff getTimeZoneDiff(String version);
	
	public List<TimeDiffTimeZones> getTimeZones();

	public TimeDiffTimeZones getTimeZoneMiami();
}
