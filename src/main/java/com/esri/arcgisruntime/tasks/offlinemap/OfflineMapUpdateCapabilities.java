/*
 * Wraps a core capabilities object and gives it back unchanged through getInternal; the wrapper
 * holds no other state and adds no behavior.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreOfflineMapUpdateCapabilities;

/**
 * How an offline map can receive updates.
 */
public final class OfflineMapUpdateCapabilities {

  /**
   * Final, so the wrapper always refers to the core object it was built with.
   */
  private final CoreOfflineMapUpdateCapabilities mCoreOfflineMapUpdateCapabilities;

  private OfflineMapUpdateCapabilities(CoreOfflineMapUpdateCapabilities coreOfflineMapUpdateCapabilities) {
    mCoreOfflineMapUpdateCapabilities = coreOfflineMapUpdateCapabilities;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreOfflineMapUpdateCapabilities the native object
   * @return the wrapper, or null if the native object is null
   */
  public static OfflineMapUpdateCapabilities createFromInternal(CoreOfflineMapUpdateCapabilities coreOfflineMapUpdateCapabilities) {
    // Example: passing null returns null and builds nothing; passing a core object returns a new
    // wrapper, even if one already exists for that object.
    return coreOfflineMapUpdateCapabilities != null ? new OfflineMapUpdateCapabilities(coreOfflineMapUpdateCapabilities) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreOfflineMapUpdateCapabilities getInternal() {
    return mCoreOfflineMapUpdateCapabilities;
  }
}
