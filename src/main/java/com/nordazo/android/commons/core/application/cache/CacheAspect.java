package com.nordazo.android.commons.core.application.cache;

import com.nordazo.android.commons.core.application.cache.impl.CacheManagerInMemoryImpl;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * {@code Cache} aspect providing basic caching for calls to methods annotated with
 * {@link com.nordazo.android.commons.core.application.cache.Cacheable}
 * inside the {@code com.nordazo.android} packages.
 *
 * <p>
 * Key caching is accomplished by generating value:
 * {@code class-name.method-name-arg1-arg2-arg3}.
 *
 * <p>
 * The whole cache is invalidated periodically.
 */
@Aspect
public class CacheAspect {

    /**
     * Shared by every advised call; each access below locks on this object, and the timer task
     * clears it under the same lock.
     */
    private CacheManager cacheManager = new CacheManagerInMemoryImpl();
    /**
     * 5 * 60 * 1000 = 300000 ms; used as both the first delay and the period, so the first clear
     * happens one full period after construction.
     */
    private long rate = 5*60*1000;//invalidate cache every 5 minutes

    /**
     * Daemon timer, so its thread never keeps the JVM alive.
     */
    private Timer timer = new Timer(true);

    public CacheAspect() {
        timer.scheduleAtFixedRate(new InvalidateTimerTask(), rate, rate);
    }

    /** @return Returns cacheManager. */
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
	 * @param cacheManager the cacheManager to set
	 */
	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Around("call(@Cacheable * com.nordazo.android..*(..))")
    public Object doCaching(ProceedingJoinPoint jp) throws Throwable {

        String target = jp.getTarget().getClass().getName();
        String methodSignature = jp.getSignature().getName();
        Object[] args = jp.getArgs();

        String key = cacheManager.generateKey(target, methodSignature, args);
        Object result = null;

        // try to get the value from cache
        synchronized(cacheManager) {
            // The lock is released while the target method runs, so concurrent calls with the same
            // key can each execute it; the last put wins.
            result = cacheManager.get(key);
        }

        // A stored null value reads back as null, so methods returning null are never served from
        // cache and run on every call.
        boolean found = result != null;

        if (!found) {
            // value not in cache, execute original method
            result = jp.proceed();
            synchronized(cacheManager) {
                cacheManager.put(key, result);
            }
        }
        return result;
    }

    private String getCacheNameFromAnnotation(ProceedingJoinPoint jp) {
        if (jp != null) {
            Cacheable cacheable = getCacheableAnnotation(jp);
            if (cacheable != null) {
                String name = cacheable.regionName();
                return name != null ? name.trim() : null;
            }
        }
        return null;
    }

    private Cacheable getCacheableAnnotation(ProceedingJoinPoint jp) {
        if (jp != null && jp.getSignature() instanceof MethodSignature) {
            return ((MethodSignature) jp.getSignature()).getMethod().getAnnotation(Cacheable.class);
        }
        return null;
    }

    private class InvalidateTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized(cacheManager) {
                cacheManager.invalidateAll();
            }
        }
    }
}
