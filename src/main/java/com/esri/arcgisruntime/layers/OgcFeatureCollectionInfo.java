/*
 * Wraps a native OGC feature collection info object. createFromInternal is the only way to build a
 * wrapper: it turns a null native object into null and makes a new wrapper on every call.
 * getInternal hands the same native object back for native calls.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreOGCFeatureCollectionInfo;

/**
 * Information on a feature collection of an OGC feature service.
 */
public final class OgcFeatureCollectionInfo {

  /**
   * Never null, because createFromInternal returns null instead of wrapping a null native object.
   */
  private final CoreOGCFeatureCollectionInfo mCoreOGCFeatureCollectionInfo;

  private OgcFeatureCollectionInfo(CoreOGCFeatureCollectionInfo coreOGCFeatureCollectionInfo) {
    mCoreOGCFeatureCollectionInfo = coreOGCFeatureCollectionInfo;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreOGCFeatureCollectionInfo the native object
   * @return the wrapper, or null if the native object is null
   */
  public static OgcFeatureCollectionInfo createFromInternal(CoreOGCFeatureCollectionInfo coreOGCFeatureCollectionInfo) {
    // Two calls with the same native object give two distinct wrappers, so compare with
    // getInternal, not with ==.
    return coreOGCFeatureCollectionInfo != null ? new OgcFeatureCollectionInfo(coreOGCFeatureCollectionInfo) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreOGCFeatureCollectionInfo getInternal() {
    return mCoreOGCFeatureCollectionInfo;
  }
}
