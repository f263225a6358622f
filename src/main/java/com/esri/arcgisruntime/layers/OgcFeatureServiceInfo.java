/*
 * Wraps a native OGC feature service info object. createFromInternal is the only way to build a
 * wrapper: it maps a null native object to null and otherwise makes a new wrapper on every call.
 * getInternal returns the wrapped native object for native calls.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreOGCFeatureServiceInfo;

/**
 * Information on an OGC feature service.
 */
public final class OgcFeatureServiceInfo {

  /**
   * Never null, because the private constructor is only reached with a non-null native object.
   */
  private final CoreOGCFeatureServiceInfo mCoreOGCFeatureServiceInfo;

  private OgcFeatureServiceInfo(CoreOGCFeatureServiceInfo coreOGCFeatureServiceInfo) {
    mCoreOGCFeatureServiceInfo = coreOGCFeatureServiceInfo;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreOGCFeatureServiceInfo the native object
   * @return the wrapper, or null if the native object is null
   */
  public static OgcFeatureServiceInfo createFromInternal(CoreOGCFeatureServiceInfo coreOGCFeatureServiceInfo) {
    // Each call makes a new wrapper, so identity comparison between wrappers does not match equal
    // native objects.
    return coreOGCFeatureServiceInfo != null ? new OgcFeatureServiceInfo(coreOGCFeatureServiceInfo) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreOGCFeatureServiceInfo getInternal() {
    return mCoreOGCFeatureServiceInfo;
  }
}
