/*
 * Adopts a native utility category comparison handle into the nativeHandle field inherited from
 * CoreUtilityTraceCondition, through fromPointer or its alias fromHandle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility category comparison object through its handle.
 */
public class CoreUtilityCategoryComparison extends CoreUtilityTraceCondition {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreUtilityCategoryComparison() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityCategoryComparison fromPointer(long handle) {
    CoreUtilityCategoryComparison instance = null;
    if (handle != 0) {
      instance = new CoreUtilityCategoryComparison();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  public static CoreUtilityCategoryComparison fromHandle(long handle) {
    // Delegates directly, so both factories follow the same rule that a zero handle gives null.
    return fromPointer(handle);
  }

}
