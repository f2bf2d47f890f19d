package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HashTag;

import java.util.List;

/**
 * Hashtags of a social network, for a language and page.
 */
public interface HBOHashTagsDao {
	public List<HashTag> getHashTags(Integer language, Integer page, String social);
}
