package com.nordazo.android.commons.core.application.cache.impl.eviction;

import java.util.Date;

/**
 * A cached value with the time it was last used.
 */
public class CacheItem {

	public Object item;
	public Date timestamp = new Date();

	public CacheItem(Object item) {
		this.item = item;
	}

	/** Marks the item as used now. */
	public CacheItem touch() {
		timestamp = new Date();
		return this;
	}
}
