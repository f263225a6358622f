package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml ground overlay object through its handle.
 */
public class CoreKMLGroundOverlay extends CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLGroundOverlay fromPointer(long handle) {
    CoreKMLGroundOverlay instance = null;
    if (handle != 0) {
      instance = new CoreKMLGroundOverlay();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLGroundOverlay() {
    handle = nativeCreate();
  }

  public double D() {
    return nativeGetAltitude(getHandle());
  }

  public Object E() {
    return nativeGetAltitudeMode(getHandle());
  }

  public Object F() {
    return nativeGetColor(getHandle());
  }

  public int G() {
    return nativeGetDrawOrder(getHandle());
  }

  public Object H() {
    return nativeGetGeometry(getHandle());
  }

  public CoreKMLIcon I() {
    return CoreKMLIcon.fromPointer(nativeGetIcon(getHandle()));
  }

  public double J() {
    return nativeGetRotation(getHandle());
  }

  public void a(CoreGeometry geometry) {
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void a(CoreRGBColor rGBColor) {
    nativeSetColor(getHandle(), rGBColor != null ? rGBColor.getHandle() : 0);
  }

  public void a(double value) {
    nativeSetAltitude(getHandle(), value);
  }

  public void b(double value) {
    nativeSetRotation(getHandle(), value);
  }

  public void b(int value) {
    nativeSetDrawOrder(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native double nativeGetAltitude(long handle);
  private static native Object nativeGetAltitudeMode(long handle);
  private static native Object nativeGetColor(long handle);
  private static native int nativeGetDrawOrder(long handle);
  private static native Object nativeGetGeometry(long handle);
  private static native long nativeGetIcon(long handle);
  private static native double nativeGetRotation(long handle);
  private static native void nativeSetGeometry(long handle, long geometry);
  private static native void nativeSetColor(long handle, long rGBColor);
  private static native void nativeSetAltitude(long handle, double value);
  private static native void nativeSetRotation(long handle, double value);
  private static native void nativeSetDrawOrder(long handle, int value);
}
