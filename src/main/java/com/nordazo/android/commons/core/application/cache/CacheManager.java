package com.nordazo.android.commons.core.application.cache;

/**
 * Cache of method results, optionally split in regions and with a time to live.
 */
public interface CacheManager {

	String generateKey(String target, String methodSignature, Object[] args);

	Object get(Object key);

	Object get(String region, Object key);

	boolean exists(Object key);

	boolean exists(String region, Object key);

	void put(Object key, Object value);

	void put(String region, Object key, Object value);

	void put(Object key, Object value, Integer timeToLiveInSeconds);

	void put(String region, Object key, Object value, Integer timeToLiveInSeconds);

	void invalidateAll();
}
