/*
 * Adopts a native utility element trace result handle into the inherited nativeHandle field and
 * reads its elements as a CoreArray; fromHandle and fromPointer are two names for the same
 * factory.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility element trace result object through its handle.
 */
public class CoreUtilityElementTraceResult extends CoreUtilityTraceResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityElementTraceResult fromPointer(long handle) {
    CoreUtilityElementTraceResult instance = null;
    if (handle != 0) {
      instance = new CoreUtilityElementTraceResult();
      // The parent's nativeHandle field is assigned directly because the protected constructor
      // sets nothing.
      instance.nativeHandle = handle;
    }
    return instance;
  }

  protected CoreUtilityElementTraceResult() {
  }

  public CoreArray getElements() {
    return CoreArray.fromHandle(nativeGetElements(getHandle()));
  }

  public static CoreUtilityElementTraceResult fromHandle(long handle) {
    return fromPointer(handle);
  }

  private static native long nativeGetElements(long handle);
}
