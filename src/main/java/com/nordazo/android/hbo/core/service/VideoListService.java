/*
 * Requests the video list, reporting through the caller listener.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface VideoListService {

	void getVideoList(ServiceExecutionListener caller);

}
