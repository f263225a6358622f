/*
 * Turns a native geometry trace result handle into a Java wrapper that keeps the handle in the
 * nativeHandle field inherited from CoreUtilityTraceResult. The constructor is protected, so
 * outside code can only get an instance through the static factories.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility geometry trace result object through its handle.
 */
public class CoreUtilityGeometryTraceResult extends CoreUtilityTraceResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityGeometryTraceResult createTypedFromHandle(long handle) {
    CoreUtilityGeometryTraceResult instance = null;
    if (handle != 0) {
      instance = new CoreUtilityGeometryTraceResult();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  protected CoreUtilityGeometryTraceResult() {
  }

  /**
   * Delegates to createTypedFromHandle, so handle 0 also gives null here.
   */
  public static CoreUtilityGeometryTraceResult fromHandle(long handle) {
    return createTypedFromHandle(handle);
  }

}
