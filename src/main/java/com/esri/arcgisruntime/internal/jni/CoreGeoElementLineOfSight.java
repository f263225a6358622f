package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo element line of sight object through its handle.
 */
public class CoreGeoElementLineOfSight extends CoreLineOfSight {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoElementLineOfSight fromPointer(long handle) {
    CoreGeoElementLineOfSight instance = null;
    if (handle != 0) {
      instance = new CoreGeoElementLineOfSight();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeoElementLineOfSight() {
    handle = nativeCreate();
  }

  public void a(double value) {
    nativeSetObserverOffsetX(getHandle(), value);
  }

  public void b(double value) {
    nativeSetObserverOffsetY(getHandle(), value);
  }

  public void c(double value) {
    nativeSetObserverOffsetZ(getHandle(), value);
  }

  public void d(double value) {
    nativeSetTargetOffsetX(getHandle(), value);
  }

  public void e(double value) {
    nativeSetTargetOffsetY(getHandle(), value);
  }

  public void f(double value) {
    nativeSetTargetOffsetZ(getHandle(), value);
  }

  public Object k() {
    return nativeK(getHandle());
  }

  public double l() {
    return nativeGetObserverOffsetX(getHandle());
  }

  public double m() {
    return nativeGetObserverOffsetY(getHandle());
  }

  public double n() {
    return nativeGetObserverOffsetZ(getHandle());
  }

  public Object o() {
    return nativeO(getHandle());
  }

  public double p() {
    return nativeGetTargetOffsetX(getHandle());
  }

  public double q() {
    return nativeGetTargetOffsetY(getHandle());
  }

  public double r() {
    return nativeGetTargetOffsetZ(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetObserverOffsetX(long handle, double value);
  private static native void nativeSetObserverOffsetY(long handle, double value);
  private static native void nativeSetObserverOffsetZ(long handle, double value);
  private static native void nativeSetTargetOffsetX(long handle, double value);
  private static native void nativeSetTargetOffsetY(long handle, double value);
  private static native void nativeSetTargetOffsetZ(long handle, double value);
  private static native Object nativeK(long handle);
  private static native double nativeGetObserverOffsetX(long handle);
  private static native double nativeGetObserverOffsetY(long handle);
  private static native double nativeGetObserverOffsetZ(long handle);
  private static native Object nativeO(long handle);
  private static native double nativeGetTargetOffsetX(long handle);
  private static native double nativeGetTargetOffsetY(long handle);
  private static native double nativeGetTargetOffsetZ(long handle);
}
