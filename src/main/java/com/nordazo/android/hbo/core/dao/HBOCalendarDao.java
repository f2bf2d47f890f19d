package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.List;

/**
 * Calendar programs, selected by version, time zone, language and filter.
 */
public interface HBOCalendarDao {
	
	public List<HBOProgram> getCalendar(Integer version, String timeZone, String language, String filter);
}
