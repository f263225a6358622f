/*
 * Wraps a core edit result for one feature table in a final public type. The constructor is
 * private, so createFromInternal is the only way to build one, and it returns null rather than an
 * empty wrapper when given null. getInternal returns the same core object so it can be passed back
 * to native calls.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureTableEditResult;

/**
 * The edit results of one feature table.
 */
public final class FeatureTableEditResult {

  private final CoreFeatureTableEditResult mCoreFeatureTableEditResult;

  private FeatureTableEditResult(CoreFeatureTableEditResult coreFeatureTableEditResult) {
    mCoreFeatureTableEditResult = coreFeatureTableEditResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreFeatureTableEditResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static FeatureTableEditResult createFromInternal(CoreFeatureTableEditResult coreFeatureTableEditResult) {
    return coreFeatureTableEditResult != null ? new FeatureTableEditResult(coreFeatureTableEditResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreFeatureTableEditResult getInternal() {
    return mCoreFeatureTableEditResult;
  }
}
