package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native line of sight object through its handle.
 */
public class CoreLineOfSight extends CoreAnalysis {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLineOfSight fromPointer(long handle) {
    CoreLineOfSight instance = null;
    if (handle != 0) {
      instance = new CoreLineOfSight();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreLineOfSight() {
    handle = nativeCreate();
  }

  public void a(ea eaValue) {
    nativeA(getHandle(), eaValue);
  }

  public Object i() {
    return nativeGetTargetVisibility(getHandle());
  }

  public static void a(float value) {
    nativeSetLineWidth(value);
  }

  public static void b(Object objectValue) {
    nativeSetVisibleColor(objectValue);
  }

  public static float g() {
    return nativeGetLineWidth();
  }

  public static Object h() {
    return nativeGetObstructedColor();
  }

  public static Object j() {
    return nativeGetVisibleColor();
  }

  private static native long nativeCreate();
  private static native void nativeA(long handle, ea eaValue);
  private static native Object nativeGetTargetVisibility(long handle);
  private static native void nativeSetLineWidth(float value);
  private static native void nativeSetVisibleColor(Object objectValue);
  private static native float nativeGetLineWidth();
  private static native Object nativeGetObstructedColor();
  private static native Object nativeGetVisibleColor();
}
