/*
 * Holds one native ENC feature, set once at construction, and returns that same object from
 * getInternal.
 */
package com.esri.arcgisruntime.hydrography;

import com.esri.arcgisruntime.internal.jni.CoreENCFeature;

/**
 * A feature of an ENC cell.
 */
public final class EncFeature {

  private final CoreENCFeature mCoreENCFeature;

  private EncFeature(CoreENCFeature coreENCFeature) {
    mCoreENCFeature = coreENCFeature;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreENCFeature the native object
   * @return the wrapper, or null if the native object is null
   */
  public static EncFeature createFromInternal(CoreENCFeature coreENCFeature) {
    // Null maps to null; any other argument gets a fresh wrapper on each call, so repeated calls
    // with one native feature give distinct, unequal wrappers.
    return coreENCFeature != null ? new EncFeature(coreENCFeature) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreENCFeature getInternal() {
    return mCoreENCFeature;
  }
}
