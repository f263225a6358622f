package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native location viewshed object through its handle.
 */
public class CoreLocationViewshed extends CoreViewshed {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationViewshed fromPointer(long handle) {
    CoreLocationViewshed instance = null;
    if (handle != 0) {
      instance = new CoreLocationViewshed();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreLocationViewshed() {
    handle = nativeCreate();
  }

  public void a(CoreCamera camera) {
    nativeUpdateFromCamera(getHandle(), camera);
  }

  public void a(CorePoint point) {
    nativeSetLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void e(double value) {
    nativeSetHeading(getHandle(), value);
  }

  public void f(double value) {
    nativeSetPitch(getHandle(), value);
  }

  public double m() {
    return nativeGetHeading(getHandle());
  }

  public CorePoint n() {
    return CorePoint.fromHandle(nativeGetLocation(getHandle()));
  }

  public double o() {
    return nativeGetPitch(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeUpdateFromCamera(long handle, CoreCamera camera);
  private static native void nativeSetLocation(long handle, long point);
  private static native void nativeSetHeading(long handle, double value);
  private static native void nativeSetPitch(long handle, double value);
  private static native double nativeGetHeading(long handle);
  private static native long nativeGetLocation(long handle);
  private static native double nativeGetPitch(long handle);
}
