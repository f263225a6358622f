/*
 * Adopts a native utility function trace result handle into the nativeHandle field inherited from
 * CoreUtilityTraceResult and adds no properties of its own.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility function trace result object through its handle.
 */
public class CoreUtilityFunctionTraceResult extends CoreUtilityTraceResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityFunctionTraceResult createTypedFromHandle(long handle) {
    CoreUtilityFunctionTraceResult instance = null;
    if (handle != 0) {
      instance = new CoreUtilityFunctionTraceResult();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  protected CoreUtilityFunctionTraceResult() {
  }

  public static CoreUtilityFunctionTraceResult fromHandle(long handle) {
    // Alias for createTypedFromHandle, so a zero handle gives null here too.
    return createTypedFromHandle(handle);
  }

}
