package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.ArrayList;

public interface CategoryListService {

	void getMediaEntries(ServiceExecutionListener caller, Integer page, Integer pageSize,
			String categoryId, ArrayList<String> mediaTypeNames ,String programsIds);

}
