package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native range domain object through its handle.
 */
public class CoreRangeDomain extends CoreDomain {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreRangeDomain() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRangeDomain fromPointer(long handle) {
    CoreRangeDomain instance = null;
    if (handle != 0) {
      instance = new CoreRangeDomain();
      instance.handle = handle;
    }
    return instance;
  }

  public Object getMaxValue() {
    return nativeGetMaxValue(getHandle());
  }

  public Object getMinValue() {
    return nativeGetMinValue(getHandle());
  }

  private static native Object nativeGetMaxValue(long handle);
  private static native Object nativeGetMinValue(long handle);
}
