package com.nordazo.android.commons.core.application.cache.impl;

import com.nordazo.android.commons.core.application.cache.CacheManager;
import com.nordazo.android.commons.core.application.cache.CacheManagerSupport;
import com.nordazo.android.commons.core.application.cache.impl.eviction.CacheItem;
import com.nordazo.android.commons.core.application.cache.impl.eviction.LRUStrategy;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple in-memory cache holding values through soft references.
 * Region and time-to-live variants are not implemented.
 */
public class CacheManagerInMemoryImpl extends CacheManagerSupport implements CacheManager {

    /** Maximum number of entries kept in the cache */
    private static final int CACHE_MAX_SIZE = 20;

    /**
     * Values are soft references, so the GC may clear them under memory pressure; cleared entries
     * stay in the map until looked up or evicted.
     */
    private Map<Object, SoftReference<CacheItem>> cache = Collections.synchronizedMap(new HashMap<Object, SoftReference<CacheItem>>(CACHE_MAX_SIZE));
    private LRUStrategy<Object> victimSelection = new LRUStrategy<Object>();

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public Object get(Object key) {
		Object result = null;
        SoftReference<CacheItem> reference = cache.get(key);
        // A key whose referent was reclaimed counts as a miss and is removed, so the next put
        // rebuilds it.
        if(reference != null && reference.get() != null ) result = reference.get().touch().item;
        else cache.remove(key);//maintenance for gc collected memory
        return result;
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public Object get(String region, Object key) {
		throw new RuntimeException("Method not implemented.");
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public boolean exists(Object key) {
		// Also true for a key whose value the GC has reclaimed, since only key presence is
		// checked.
		return cache.containsKey(key);
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public boolean exists(String region, Object key) {
		throw new RuntimeException("Method not implemented.");
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public void put(Object key, Object value) {
        // Eviction runs once size reaches CACHE_MAX_SIZE (20), even if key is already present and
        // would just be replaced. With every referent cleared nothing is evicted, and the size
        // goes one past the limit.
        if(cache.size() >= CACHE_MAX_SIZE){
            victimSelection.killVictim(cache);
        }
        cache.put(key, new SoftReference<CacheItem>(new CacheItem(value)));
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public void put(String region, Object key, Object value) {
		throw new RuntimeException("Method not implemented.");
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public void put(Object key, Object value, Integer timeToLiveInSeconds) {
		throw new RuntimeException("Method not implemented.");
	}

	/**
	 *
	  * {@inheritDoc}
	  */
	@Override
	public void put(String region, Object key, Object value, Integer timeToLiveInSeconds) {
		throw new RuntimeException("Method not implemented.");
	}

    /** {@inheritDoc} */
	@Override
    public String generateKey(String target, String methodSignature, Object[] args) {
        return super.generateKey(target, methodSignature, args);
    }

	@Override
	public void invalidateAll() {
		// Called by the aspect's timer; drops every entry regardless of age.
		cache.clear();
	}
}
