/*
 * Wraps a core overrides object for offline map generation, keeping it in one final field and
 * handing it back unchanged; instances come only from the factory, which maps null to null.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapParameterOverrides;

/**
 * Per-layer overrides of the parameters of generating an offline map.
 */
public final class GenerateOfflineMapParameterOverrides {

  private final CoreGenerateOfflineMapParameterOverrides mCoreGenerateOfflineMapParameterOverrides;

  /**
   * Private, so the field is never null.
   */
  private GenerateOfflineMapParameterOverrides(CoreGenerateOfflineMapParameterOverrides coreGenerateOfflineMapParameterOverrides) {
    mCoreGenerateOfflineMapParameterOverrides = coreGenerateOfflineMapParameterOverrides;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreGenerateOfflineMapParameterOverrides the native object
   * @return the wrapper, or null if the native object is null
   */
  public static GenerateOfflineMapParameterOverrides createFromInternal(CoreGenerateOfflineMapParameterOverrides coreGenerateOfflineMapParameterOverrides) {
    // Each call makes a new wrapper; equals is inherited from Object, so two wrappers of the same
    // core object are not equal.
    return coreGenerateOfflineMapParameterOverrides != null ? new GenerateOfflineMapParameterOverrides(coreGenerateOfflineMapParameterOverrides) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreGenerateOfflineMapParameterOverrides getInternal() {
    return mCoreGenerateOfflineMapParameterOverrides;
  }
}
