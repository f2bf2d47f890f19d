/*
 * Requests a page of media entries by category, language and device, together with a favorites
 * list, reporting through caller.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.ArrayList;

public interface CategoryListService {

	void getMediaEntries(ServiceExecutionListener caller, Integer page, Integer languageID,
			String category, ArrayList<String> favorites ,String device);

}
