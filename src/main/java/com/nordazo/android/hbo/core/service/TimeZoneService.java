/*
 * Requests the time-zone list, the Miami zone, or a difference for one named zone, each reporting
 * through caller.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface TimeZoneService {

	void getTimeZones(ServiceExecutionListener caller);

	void getTimeZoneMiami(ServiceExecutionListener caller);
	
	void getTimeZoneDiff(ServiceExecutionListener caller, String timezone);

}
