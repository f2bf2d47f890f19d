package com.nordazo.android.commons.core.application.cache.impl.eviction;

import java.lang.ref.SoftReference;
import java.util.Map;

public class LRUStrategy<T> {

	/**
	 * Kills the victim from the collection using the LRU strategy.
	 * @return the key of the entry removed from the map, or null if none was removed
	 */
	//TODO eliminate null SoftReference entries
	public T killVictim(Map<T, SoftReference<CacheItem>> map){
		T returnKey = null;
		Long minTimeStamp = Long.MAX_VALUE;
		// Linear scan over all entries; entries whose referent is cleared are skipped and never
		// chosen.
		for(T entryKey : map.keySet()){
			final SoftReference<CacheItem> reference = map.get(entryKey);
			final CacheItem item = reference.get();
			if(item != null){
				final long timestamp = item.timestamp.getTime();
				if(minTimeStamp > timestamp){
					minTimeStamp = timestamp;
					returnKey = entryKey;
				}
			}
		}
		// Null when the map is empty or every referent has been cleared, in which case nothing is
		// removed.
		if(returnKey != null){
			map.remove(returnKey);
			return returnKey;
		}
		return null;
	}
}
