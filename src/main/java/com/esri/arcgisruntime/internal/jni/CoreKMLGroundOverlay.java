/*
 * Wraps a native KML ground overlay, a CoreKMLNode subtype whose handle field is inherited: each
 * getter and setter forwards to a static native method with getHandle(). Object-valued properties
 * cross the boundary as handles, so setters send the argument's handle, or 0 for null, and getters
 * wrap the returned handle through the matching factory. Instances come from the public
 * constructor, which creates a native overlay from a geometry and an icon, or from fromPointer for
 * an existing nonzero handle.
 */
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

  protected CoreKMLGroundOverlay() {
  }

  public double getAltitude() {
    return nativeGetAltitude(getHandle());
  }

  public KMLAltitudeMode getAltitudeMode() {
    return KMLAltitudeMode.fromValue(nativeGetAltitudeMode(getHandle()));
  }

  public CoreRGBColor getColor() {
    return CoreRGBColor.fromPointer(nativeGetColor(getHandle()));
  }

  public int getDrawOrder() {
    return nativeGetDrawOrder(getHandle());
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public CoreKMLIcon getIcon() {
    // Built by CoreKMLIcon.fromPointer, so a zero handle from native code gives null and any other
    // handle gives a fresh wrapper on each call.
    return CoreKMLIcon.fromPointer(nativeGetIcon(getHandle()));
  }

  public double getRotation() {
    return nativeGetRotation(getHandle());
  }

  public void setGeometry(CoreGeometry geometry) {
    // A null geometry is sent as handle 0.
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setColor(CoreRGBColor rGBColor) {
    nativeSetColor(getHandle(), rGBColor != null ? rGBColor.getHandle() : 0);
  }

  public void setAltitude(double value) {
    nativeSetAltitude(getHandle(), value);
  }

  public void setRotation(double value) {
    nativeSetRotation(getHandle(), value);
  }

  public void setDrawOrder(int value) {
    nativeSetDrawOrder(getHandle(), value);
  }

  public CoreKMLGroundOverlay(CoreGeometry geometry, CoreKMLIcon kmlIcon) {
    // Either argument may be null and is then passed as handle 0.
    handle = nativeCreateWithGeometryKmlIcon(geometry != null ? geometry.getHandle() : 0, kmlIcon != null ? kmlIcon.getHandle() : 0);
  }

  public void setAltitudeMode(KMLAltitudeMode altitudeMode) {
    // Unlike the object setters, altitudeMode has no null check: a null value throws
    // NullPointerException in getValue() before the native call.
    nativeSetAltitudeMode(getHandle(), altitudeMode.getValue());
  }

  public void setIcon(CoreKMLIcon icon) {
    // A null icon is sent as handle 0.
    nativeSetIcon(getHandle(), icon != null ? icon.getHandle() : 0);
  }

  private static native double nativeGetAltitude(long handle);
  private static native int nativeGetAltitudeMode(long handle);
  private static native long nativeGetColor(long handle);
  private static native int nativeGetDrawOrder(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native long nativeGetIcon(long handle);
  private static native double nativeGetRotation(long handle);
  private static native void nativeSetGeometry(long handle, long geometry);
  private static native void nativeSetColor(long handle, long rGBColor);
  private static native void nativeSetAltitude(long handle, double value);
  private static native void nativeSetRotation(long handle, double value);
  private static native void nativeSetDrawOrder(long handle, int value);
  private static native long nativeCreateWithGeometryKmlIcon(long geometry, long kmlIcon);
  private static native void nativeSetAltitudeMode(long handle, int altitudeMode);
  private static native void nativeSetIcon(long handle, long icon);
}
