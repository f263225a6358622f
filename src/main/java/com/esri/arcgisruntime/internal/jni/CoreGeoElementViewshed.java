package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo element viewshed object through its handle.
 */
public class CoreGeoElementViewshed extends CoreViewshed {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoElementViewshed fromPointer(long handle) {
    CoreGeoElementViewshed instance = null;
    if (handle != 0) {
      instance = new CoreGeoElementViewshed();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeoElementViewshed() {
    handle = nativeCreate();
  }

  public void e(double value) {
    nativeSetHeadingOffset(getHandle(), value);
  }

  public void f(double value) {
    nativeSetOffsetX(getHandle(), value);
  }

  public void g(double value) {
    nativeSetOffsetY(getHandle(), value);
  }

  public void h(double value) {
    nativeSetOffsetZ(getHandle(), value);
  }

  public void i(double value) {
    nativeSetPitchOffset(getHandle(), value);
  }

  public Object m() {
    return nativeM(getHandle());
  }

  public double n() {
    return nativeGetHeadingOffset(getHandle());
  }

  public double o() {
    return nativeGetOffsetX(getHandle());
  }

  public double p() {
    return nativeGetOffsetY(getHandle());
  }

  public double q() {
    return nativeGetOffsetZ(getHandle());
  }

  public double r() {
    return nativeGetPitchOffset(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetHeadingOffset(long handle, double value);
  private static native void nativeSetOffsetX(long handle, double value);
  private static native void nativeSetOffsetY(long handle, double value);
  private static native void nativeSetOffsetZ(long handle, double value);
  private static native void nativeSetPitchOffset(long handle, double value);
  private static native Object nativeM(long handle);
  private static native double nativeGetHeadingOffset(long handle);
  private static native double nativeGetOffsetX(long handle);
  private static native double nativeGetOffsetY(long handle);
  private static native double nativeGetOffsetZ(long handle);
  private static native double nativeGetPitchOffset(long handle);
}
