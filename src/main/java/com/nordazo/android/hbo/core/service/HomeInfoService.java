/*
 * Declares two home-data requests that take the same country, language and device arguments, each
 * reporting through the caller listener.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface HomeInfoService {

	void getHomeInfo(ServiceExecutionListener caller,String countryName,Integer languageID, String device);
	
	void getHomeInfoWhithOutSchedule(ServiceExecutionListener caller,String countryName,Integer languageID, String device);

}
