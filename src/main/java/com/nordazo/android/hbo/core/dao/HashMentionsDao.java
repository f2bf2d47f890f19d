/*
 * Declares a search that returns Twitter statuses for a query string.
 */
package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.TwitterStatus;

import java.util.ArrayList;

public interface HashMentionsDao {
	
	public ArrayList<TwitterStatus> searchThisHashtag(String query);
}
