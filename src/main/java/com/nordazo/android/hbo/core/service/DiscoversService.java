/*
 * Requests media entries by language and filter string, reporting through the caller listener.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface DiscoversService {
    void getMediaEntries(ServiceExecutionListener caller, Integer languageID , String filter);
}
