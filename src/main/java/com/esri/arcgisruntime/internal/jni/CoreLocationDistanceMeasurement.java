package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native location distance measurement object through its handle.
 */
public class CoreLocationDistanceMeasurement extends CoreAnalysis {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationDistanceMeasurement fromPointer(long handle) {
    CoreLocationDistanceMeasurement instance = null;
    if (handle != 0) {
      instance = new CoreLocationDistanceMeasurement();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreLocationDistanceMeasurement() {
    handle = nativeCreate();
  }

  public void a(f6 f6Value) {
    nativeA(getHandle(), f6Value);
  }

  public void a(CorePoint point) {
    nativeSetEndLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void b(CorePoint point) {
    nativeSetStartLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public CoreDistance g() {
    return CoreDistance.createFromHandle(nativeGetDirectDistance(getHandle()));
  }

  public CoreDistance h() {
    return CoreDistance.createFromHandle(nativeGetHorizontalDistance(getHandle()));
  }

  public Object i() {
    return nativeGetUnitSystem(getHandle());
  }

  public CoreDistance j() {
    return CoreDistance.createFromHandle(nativeGetVerticalDistance(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeA(long handle, f6 f6Value);
  private static native void nativeSetEndLocation(long handle, long point);
  private static native void nativeSetStartLocation(long handle, long point);
  private static native long nativeGetDirectDistance(long handle);
  private static native long nativeGetHorizontalDistance(long handle);
  private static native Object nativeGetUnitSystem(long handle);
  private static native long nativeGetVerticalDistance(long handle);
}
