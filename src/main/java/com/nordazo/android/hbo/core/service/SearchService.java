/*
 * Requests search results for a text and a language, reporting through the caller listener.
 */
package com.nordazo.android.hbo.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface SearchService {
    void getSearchResults(ServiceExecutionListener caller, String pSearchText,Integer languageID);
}
