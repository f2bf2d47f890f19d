package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HashMentionsDao;
import com.nordazo.android.hbo.core.domain.TwitterStatus;

import java.util.ArrayList;

/**
 * No request or parser exists for hashtag mentions, so a search finds none.
 */
public class HashMentionsDaoImpl extends AbstractDao implements HashMentionsDao {

	@Override
	public ArrayList<TwitterStatus> searchThisHashtag(String query) {
		return new ArrayList<TwitterStatus>();
	}
}
