package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.domain.TimeDiffTimeZones;

import java.util.List;

/**
 * Time-zone lookups. getTimeZoneDiff takes the code of a time zone.
 */
public interface TimeZoneDao {

	public TimeDiff getTimeZoneDiff(String timeZone);
	
	public List<TimeDiffTimeZones> getTimeZones();

	public TimeDiffTimeZones getTimeZoneMiami();
}
