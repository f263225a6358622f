package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml line style object through its handle.
 */
public class CoreKMLLineStyle extends CoreKMLColorStyle {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLLineStyle fromPointer(long handle) {
    CoreKMLLineStyle instance = null;
    if (handle != 0) {
      instance = new CoreKMLLineStyle();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLLineStyle() {
    handle = nativeCreate();
  }

  public void a(double value) {
    nativeSetWidth(getHandle(), value);
  }

  public double e() {
    return nativeGetWidth(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetWidth(long handle, double value);
  private static native double nativeGetWidth(long handle);
}
