/*
 * Wraps a core result of applying local feature edits. Only createFromInternal constructs it, and
 * a null core result yields null instead of a wrapper, so callers check for null before use. The
 * core object is held in a final field and returned as is by getInternal.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreLocalFeatureEditsResult;

/**
 * The result of applying local feature edits.
 */
public final class LocalFeatureEditsResult {

  private final CoreLocalFeatureEditsResult mCoreLocalFeatureEditsResult;

  private LocalFeatureEditsResult(CoreLocalFeatureEditsResult coreLocalFeatureEditsResult) {
    mCoreLocalFeatureEditsResult = coreLocalFeatureEditsResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreLocalFeatureEditsResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static LocalFeatureEditsResult createFromInternal(CoreLocalFeatureEditsResult coreLocalFeatureEditsResult) {
    return coreLocalFeatureEditsResult != null ? new LocalFeatureEditsResult(coreLocalFeatureEditsResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreLocalFeatureEditsResult getInternal() {
    return mCoreLocalFeatureEditsResult;
  }
}
