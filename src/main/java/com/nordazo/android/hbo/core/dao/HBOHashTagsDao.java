package com.nordazo.android.hbo.core.dao;

import com.nordazo.android.hbo.core.domain.HashTag;

import java.util.List;

/**
 * Hashtags for a version and language, limited by top.
 */
public interface HBOHashTagsDao {
	public List<HashTag> getHashTags(Integer version, Integer top, String language);
}
