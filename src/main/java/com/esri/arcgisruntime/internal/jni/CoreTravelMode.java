package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native travel mode object through its handle.
 */
public class CoreTravelMode extends CoreDateTime {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTravelMode createFromHandle(long handle) {
    CoreTravelMode instance = null;
    if (handle != 0) {
      instance = new CoreTravelMode();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreTravelMode() {
    handle = nativeCreate();
  }

  private static native long nativeCreate();
}
