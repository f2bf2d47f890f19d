package com.nordazo.android.commons.core.application.cache;

/**
 * Support {@code CacheManager} implementation. Providers should subclass this class if they
 * wish to leverage a supporting implementation.
 *
 * <p>This class provides a mapping for a cache key generation.
 */
public abstract class CacheManagerSupport implements CacheManager {

    /** @see CacheManager#generateKey(String, String, Object[]) */
	@Override
	public String generateKey(String target, String methodSignature, Object[] args) {
        // Key is target.method followed by "-arg" per argument, via String.valueOf. For com.x.Foo,
        // bar, args (1, "a"): "com.x.Foo.bar-1-a". Arguments with equal string forms share an
        // entry.
        StringBuilder sb = new StringBuilder();
        sb.append(target).append(".").append(methodSignature);
        if (args != null) {
	        for (Object o : args) {
	            sb.append("-").append(o);
	        }
        }
        return sb.toString();
	}
}
