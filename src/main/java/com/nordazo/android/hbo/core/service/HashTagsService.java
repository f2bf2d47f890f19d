/*
 * Requests a page of hashtags for a language and a social string, reporting through caller.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface HashTagsService {

	void getHashTags(ServiceExecutionListener caller, Integer languageID, Integer page,
			String social);

}
