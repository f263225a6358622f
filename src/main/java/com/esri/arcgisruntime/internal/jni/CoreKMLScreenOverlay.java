/*
 * Extends the CoreKMLNode wrapper with the settings of a native kml screen overlay: its icon,
 * color, draw order and rotation, plus four CoreKMLImageCoordinate values for the overlay point,
 * the screen point, the rotation point and the size. Each coordinate getter returns a new
 * CoreKMLImageCoordinate from fromPointer, or null when native code returns 0. That wrapper owns
 * the returned handle and destroys it on dispose or finalization. Setters take coordinate, icon
 * and color wrappers as their handles and send null as 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml screen overlay object through its handle.
 */
public class CoreKMLScreenOverlay extends CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLScreenOverlay fromPointer(long handle) {
    CoreKMLScreenOverlay instance = null;
    if (handle != 0) {
      instance = new CoreKMLScreenOverlay();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLScreenOverlay() {
  }

  public CoreColor getColor() {
    return CoreColor.createFromHandle(nativeGetColor(getHandle()));
  }

  public int getDrawOrder() {
    return nativeGetDrawOrder(getHandle());
  }

  public CoreKMLIcon getIcon() {
    return CoreKMLIcon.fromPointer(nativeGetIcon(getHandle()));
  }

  public CoreKMLImageCoordinate getOverlayCoordinate() {
    // CoreKMLImageCoordinate has only getters, so a returned coordinate cannot be edited. To move
    // the overlay, build a new coordinate and pass it to setOverlayCoordinate.
    return CoreKMLImageCoordinate.fromPointer(nativeGetOverlayCoordinate(getHandle()));
  }

  public double getRotation() {
    return nativeGetRotation(getHandle());
  }

  public CoreKMLImageCoordinate getRotationCoordinate() {
    return CoreKMLImageCoordinate.fromPointer(nativeGetRotationCoordinate(getHandle()));
  }

  public CoreKMLImageCoordinate getScreenCoordinate() {
    return CoreKMLImageCoordinate.fromPointer(nativeGetScreenCoordinate(getHandle()));
  }

  public CoreKMLImageCoordinate getSize() {
    // Size reuses the image coordinate type, so its x and y each carry their own units, as the
    // other coordinates do.
    return CoreKMLImageCoordinate.fromPointer(nativeGetSize(getHandle()));
  }

  public void setColor(CoreColor color) {
    nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);
  }

  public void setDrawOrder(int value) {
    // The draw order is passed as an int with no range check on the Java side.
    nativeSetDrawOrder(getHandle(), value);
  }

  public void setIcon(CoreKMLIcon icon) {
    nativeSetIcon(getHandle(), icon != null ? icon.getHandle() : 0);
  }

  public void setOverlayCoordinate(CoreKMLImageCoordinate coordinate) {
    // Only the handle crosses to native code; the caller keeps the coordinate wrapper, and this
    // call does not dispose it.
    nativeSetOverlayCoordinate(getHandle(), coordinate != null ? coordinate.getHandle() : 0);
  }

  public void setRotation(double value) {
    // The rotation is passed as a double with no normalisation on the Java side.
    nativeSetRotation(getHandle(), value);
  }

  public void setRotationCoordinate(CoreKMLImageCoordinate coordinate) {
    nativeSetRotationCoordinate(getHandle(), coordinate != null ? coordinate.getHandle() : 0);
  }

  public void setScreenCoordinate(CoreKMLImageCoordinate coordinate) {
    nativeSetScreenCoordinate(getHandle(), coordinate != null ? coordinate.getHandle() : 0);
  }

  public void setSize(CoreKMLImageCoordinate size) {
    nativeSetSize(getHandle(), size != null ? size.getHandle() : 0);
  }

  public CoreKMLScreenOverlay(CoreKMLIcon icon) {
    // A null icon is sent as handle 0 when the native overlay is created.
    handle = nativeCreateWithIcon(icon != null ? icon.getHandle() : 0);
  }

  private static native long nativeGetColor(long handle);
  private static native int nativeGetDrawOrder(long handle);
  private static native long nativeGetIcon(long handle);
  private static native long nativeGetOverlayCoordinate(long handle);
  private static native double nativeGetRotation(long handle);
  private static native long nativeGetRotationCoordinate(long handle);
  private static native long nativeGetScreenCoordinate(long handle);
  private static native long nativeGetSize(long handle);
  private static native void nativeSetColor(long handle, long color);
  private static native void nativeSetDrawOrder(long handle, int value);
  private static native void nativeSetIcon(long handle, long icon);
  private static native void nativeSetOverlayCoordinate(long handle, long coordinate);
  private static native void nativeSetRotation(long handle, double value);
  private static native void nativeSetRotationCoordinate(long handle, long coordinate);
  private static native void nativeSetScreenCoordinate(long handle, long coordinate);
  private static native void nativeSetSize(long handle, long size);
  private static native long nativeCreateWithIcon(long icon);
}
