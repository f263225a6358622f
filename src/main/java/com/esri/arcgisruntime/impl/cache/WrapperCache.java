/*
 * Maps native handles to weakly held wrappers: get returns a live cached wrapper or builds one
 * through the callback, and put records a wrapper made elsewhere. Both methods synchronize on the
 * cache.
 */
package com.esri.arcgisruntime.impl.cache;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one API wrapper per native core object, so the same core object always gives back the same
 * wrapper. Wrappers are held weakly and keyed by the core object's native handle.
 */
public final class WrapperCache<C, W> {

  /**
   * Builds the wrapper of a core object that has none yet.
   */
  public interface WrapperCallback<C, W> {
    W create(C core);
  }

  private final WrapperCallback<C, W> mCallback;
  private final Map<Long, WeakReference<W>> mWrappers = new HashMap<>();

  public WrapperCache(WrapperCallback<C, W> callback) {
    mCallback = callback;
  }

  /**
   * Returns the cached wrapper of the core object, built and cached through the callback when absent.
   */
  public synchronized W get(C core) {
    if (core == null) {
      return null;
    }
    long key = handleOf(core);
    WeakReference<W> reference = mWrappers.get(key);
    W wrapper = reference != null ? reference.get() : null;
    // A missing entry and a cleared weak reference are treated alike, so the new wrapper
    // overwrites the stale entry.
    if (wrapper == null) {
      wrapper = mCallback.create(core);
      // A null from the callback is not cached, so the next get for that core object calls the
      // callback again.
      if (wrapper != null) {
        mWrappers.put(key, new WeakReference<>(wrapper));
      }
    }
    return wrapper;
  }

  /**
   * Caches a wrapper built by its own constructor.
   */
  public synchronized void put(C core, W wrapper) {
    if (core != null && wrapper != null) {
      mWrappers.put(handleOf(core), new WeakReference<>(wrapper));
    }
  }

  /**
   * Core objects carry their native handle; core objects built without one (handle 0) are keyed by identity.
   */
  private static long handleOf(Object core) {
    try {
      Method getHandle = core.getClass().getMethod("getHandle");
      Object handle = getHandle.invoke(core);
      // Reads the handle by reflection from a public getHandle method; a missing method, a failed
      // call, a non-Long or a 0 result all fall through.
      if (handle instanceof Long && (Long) handle != 0L) {
        return (Long) handle;
      }
    } catch (ReflectiveOperationException e) {
      // no handle: keyed by identity below
    }
    // Places the identity hash in the upper 32 bits; for example hash 5 gives key 5 << 32 =
    // 21474836480.
    return ((long) System.identityHashCode(core)) << 32;
  }
}
