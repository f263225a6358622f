/*
 * Holds a core delta-info object in a final field and returns it unchanged through getInternal; no
 * other state is kept.
 */
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseDeltaInfo;

/**
 * Information on a geodatabase delta file.
 */
public final class GeodatabaseDeltaInfo {

  private final CoreGeodatabaseDeltaInfo mCoreGeodatabaseDeltaInfo;

  /**
   * Private, so the factory's null check is the only way in, and the field is never null.
   */
  private GeodatabaseDeltaInfo(CoreGeodatabaseDeltaInfo coreGeodatabaseDeltaInfo) {
    mCoreGeodatabaseDeltaInfo = coreGeodatabaseDeltaInfo;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreGeodatabaseDeltaInfo the native object
   * @return the wrapper, or null if the native object is null
   */
  public static GeodatabaseDeltaInfo createFromInternal(CoreGeodatabaseDeltaInfo coreGeodatabaseDeltaInfo) {
    // Each call makes a new wrapper, and equals is not overridden, so two wrappers of one core
    // object compare unequal.
    return coreGeodatabaseDeltaInfo != null ? new GeodatabaseDeltaInfo(coreGeodatabaseDeltaInfo) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreGeodatabaseDeltaInfo getInternal() {
    return mCoreGeodatabaseDeltaInfo;
  }
}
