/*
 * Gives a native attribute comparison handle a Java wrapper typed as a CoreUtilityTraceCondition,
 * storing it in the inherited nativeHandle field. fromPointer and fromHandle are the only ways to
 * build one from outside.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility network attribute comparison object through its handle.
 */
public class CoreUtilityNetworkAttributeComparison extends CoreUtilityTraceCondition {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreUtilityNetworkAttributeComparison() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetworkAttributeComparison fromPointer(long handle) {
    CoreUtilityNetworkAttributeComparison instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetworkAttributeComparison();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  /**
   * Just forwards to fromPointer, with the same zero-to-null rule.
   */
  public static CoreUtilityNetworkAttributeComparison fromHandle(long handle) {
    return fromPointer(handle);
  }

}
