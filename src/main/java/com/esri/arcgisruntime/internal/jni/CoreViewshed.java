package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native viewshed object through its handle.
 */
public class CoreViewshed extends CoreAnalysis {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreViewshed fromPointer(long handle) {
    CoreViewshed instance = null;
    if (handle != 0) {
      instance = new CoreViewshed();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreViewshed() {
    handle = nativeCreate();
  }

  public void a(double value) {
    nativeSetHorizontalAngle(getHandle(), value);
  }

  public void b(boolean flag) {
    nativeSetFrustumOutlineVisible(getHandle(), flag);
  }

  public void b(double value) {
    nativeSetMaxDistance(getHandle(), value);
  }

  public void c(double value) {
    nativeSetMinDistance(getHandle(), value);
  }

  public void d(double value) {
    nativeSetVerticalAngle(getHandle(), value);
  }

  public boolean f() {
    return nativeIsFrustumOutlineVisibile(getHandle());
  }

  public double g() {
    return nativeGetHorizontalAngle(getHandle());
  }

  public double h() {
    return nativeGetMaxDistance(getHandle());
  }

  public double i() {
    return nativeGetMinDistance(getHandle());
  }

  public double k() {
    return nativeGetVerticalAngle(getHandle());
  }

  public static void a(Object objectValue) {
    nativeSetFrustumOutlineColor(objectValue);
  }

  public static void b(Object objectValue) {
    nativeSetObstructedColor(objectValue);
  }

  public static void c(Object objectValue) {
    nativeSetVisibleColor(objectValue);
  }

  public static Object e() {
    return nativeGetFrustumOutlineColor();
  }

  public static Object j() {
    return nativeGetObstructedColor();
  }

  public static Object l() {
    return nativeGetVisibleColor();
  }

  private static native long nativeCreate();
  private static native void nativeSetHorizontalAngle(long handle, double value);
  private static native void nativeSetFrustumOutlineVisible(long handle, boolean flag);
  private static native void nativeSetMaxDistance(long handle, double value);
  private static native void nativeSetMinDistance(long handle, double value);
  private static native void nativeSetVerticalAngle(long handle, double value);
  private static native boolean nativeIsFrustumOutlineVisibile(long handle);
  private static native double nativeGetHorizontalAngle(long handle);
  private static native double nativeGetMaxDistance(long handle);
  private static native double nativeGetMinDistance(long handle);
  private static native double nativeGetVerticalAngle(long handle);
  private static native void nativeSetFrustumOutlineColor(Object objectValue);
  private static native void nativeSetObstructedColor(Object objectValue);
  private static native void nativeSetVisibleColor(Object objectValue);
  private static native Object nativeGetFrustumOutlineColor();
  private static native Object nativeGetObstructedColor();
  private static native Object nativeGetVisibleColor();
}
