/*
 * Measures between a start point and an end point in a native analysis. It exposes the direct,
 * horizontal and vertical distances and the unit system those distances use. Points go across as
 * handles, and results come back wrapped as CoreDistance or CorePoint. A measurement changed
 * callback is passed to native code unchanged. Instances come from the two-point constructor or
 * from fromPointer.
 */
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

  protected CoreLocationDistanceMeasurement() {
  }

  /**
   * The callback goes to native code as given; no Java field holds it.
   */
  public void setMeasurementChangedCallback(CoreMeasurementChangedCallback callback) {
    nativeSetMeasurementChangedCallback(getHandle(), callback);
  }

  /**
   * A null point is sent as handle 0, just as in setStartLocation.
   */
  public void setEndLocation(CorePoint point) {
    nativeSetEndLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void setStartLocation(CorePoint point) {
    nativeSetStartLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  /**
   * Each distance getter wraps a native handle through CoreDistance.createFromHandle on every
   * call.
   */
  public CoreDistance getDirectDistance() {
    return CoreDistance.createFromHandle(nativeGetDirectDistance(getHandle()));
  }

  /**
   * The point is read from native code again on each call and wrapped through
   * CorePoint.fromHandle.
   */
  public CorePoint getEndLocation() {
    return CorePoint.fromHandle(nativeGetEndLocation(getHandle()));
  }

  public CoreDistance getHorizontalDistance() {
    return CoreDistance.createFromHandle(nativeGetHorizontalDistance(getHandle()));
  }

  public CorePoint getStartLocation() {
    return CorePoint.fromHandle(nativeGetStartLocation(getHandle()));
  }

  /**
   * Mapped through CoreUnitSystem.fromValue on every read.
   */
  public CoreUnitSystem getUnitSystem() {
    return CoreUnitSystem.fromValue(nativeGetUnitSystem(getHandle()));
  }

  public CoreDistance getVerticalDistance() {
    return CoreDistance.createFromHandle(nativeGetVerticalDistance(getHandle()));
  }

  /**
   * Either point may be null and is then sent as 0; the new wrapper owns the returned handle.
   */
  public CoreLocationDistanceMeasurement(CorePoint startLocation, CorePoint endLocation) {
    handle = nativeCreateWithStartLocationEndLocation(startLocation != null ? startLocation.getHandle() : 0, endLocation != null ? endLocation.getHandle() : 0);
  }

  /**
   * getValue runs before the native call, so a null unitSystem throws NullPointerException. Unlike
   * CoreLocationDisplay.setAutoPanMode, only the number crosses to native code.
   */
  public void setUnitSystem(CoreUnitSystem unitSystem) {
    nativeSetUnitSystem(getHandle(), unitSystem.getValue());
  }

  private static native void nativeSetMeasurementChangedCallback(long handle, CoreMeasurementChangedCallback callback);
  private static native void nativeSetEndLocation(long handle, long point);
  private static native void nativeSetStartLocation(long handle, long point);
  private static native long nativeGetDirectDistance(long handle);
  private static native long nativeGetEndLocation(long handle);
  private static native long nativeGetHorizontalDistance(long handle);
  private static native long nativeGetStartLocation(long handle);
  private static native int nativeGetUnitSystem(long handle);
  private static native long nativeGetVerticalDistance(long handle);
  private static native long nativeCreateWithStartLocationEndLocation(long startLocation, long endLocation);
  private static native void nativeSetUnitSystem(long handle, int unitSystem);
}
