/*
 * Requests legal text for a language, reporting through the caller listener.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface LegalsInformationService {

	void getLegalsInformation(ServiceExecutionListener caller,Integer languageID);

}
