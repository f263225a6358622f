package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml icon style object through its handle.
 */
public class CoreKMLIconStyle extends CoreKMLColorStyle {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLIconStyle fromPointer(long handle) {
    CoreKMLIconStyle instance = null;
    if (handle != 0) {
      instance = new CoreKMLIconStyle();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLIconStyle() {
    handle = nativeCreate();
  }

  public void a(double value) {
    nativeSetHeading(getHandle(), value);
  }

  public void b(double value) {
    nativeSetScale(getHandle(), value);
  }

  public double e() {
    return nativeGetHeading(getHandle());
  }

  public CoreKMLImageCoordinate f() {
    return CoreKMLImageCoordinate.fromPointer(nativeGetHotSpot(getHandle()));
  }

  public CoreKMLIcon g() {
    return CoreKMLIcon.fromPointer(nativeGetIcon(getHandle()));
  }

  public double h() {
    return nativeGetScale(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetHeading(long handle, double value);
  private static native void nativeSetScale(long handle, double value);
  private static native double nativeGetHeading(long handle);
  private static native long nativeGetHotSpot(long handle);
  private static native long nativeGetIcon(long handle);
  private static native double nativeGetScale(long handle);
}
