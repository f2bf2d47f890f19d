package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.List;

/**
 * Calendar programs of one country between two times, in one language.
 */
public interface HBOCalendarDao {
	
	public List<HBOProgram> getCalendar(Integer language, String country, String since, String until);
}
