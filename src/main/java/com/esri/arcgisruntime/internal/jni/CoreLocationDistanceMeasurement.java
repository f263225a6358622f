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

  public void setMeasurementChangedCallback(f6 callback) {
    nativeSetMeasurementChangedCallback(getHandle(), callback);
  }

  public void setEndLocation(CorePoint point) {
    nativeSetEndLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void setStartLocation(CorePoint point) {
    nativeSetStartLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public CoreDistance getDirectDistance() {
    return CoreDistance.createFromHandle(nativeGetDirectDistance(getHandle()));
  }

  public CoreDistance getHorizontalDistance() {
    return CoreDistance.createFromHandle(nativeGetHorizontalDistance(getHandle()));
  }

  public CoreUnitSystem getUnitSystem() {
    return CoreUnitSystem.fromValue(nativeGetUnitSystem(getHandle()));
  }

  public CoreDistance getVerticalDistance() {
    return CoreDistance.createFromHandle(nativeGetVerticalDistance(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeSetMeasurementChangedCallback(long handle, f6 callback);
  private static native void nativeSetEndLocation(long handle, long point);
  private static native void nativeSetStartLocation(long handle, long point);
  private static native long nativeGetDirectDistance(long handle);
  private static native long nativeGetHorizontalDistance(long handle);
  private static native int nativeGetUnitSystem(long handle);
  private static native long nativeGetVerticalDistance(long handle);
}
