/*
 * Wraps a native KML icon style, a CoreKMLColorStyle subtype using its inherited handle, which
 * adds an icon, a scale, a heading and a hot spot; scalar values pass straight to native methods,
 * while the icon and hot spot cross as handles and come back through their fromPointer factories.
 */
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

  protected CoreKMLIconStyle() {
  }

  public void setHeading(double value) {
    nativeSetHeading(getHandle(), value);
  }

  public void setScale(double value) {
    nativeSetScale(getHandle(), value);
  }

  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  public CoreKMLImageCoordinate getHotSpot() {
    return CoreKMLImageCoordinate.fromPointer(nativeGetHotSpot(getHandle()));
  }

  public CoreKMLIcon getIcon() {
    // Built by CoreKMLIcon.fromPointer, so a zero handle from native code yields null and any
    // other handle gives a new CoreKMLIcon on each call.
    return CoreKMLIcon.fromPointer(nativeGetIcon(getHandle()));
  }

  public double getScale() {
    return nativeGetScale(getHandle());
  }

  public CoreKMLIconStyle(CoreKMLIcon kmlIcon, double scale) {
    // A null icon is sent as handle 0; the scale is passed as given.
    handle = nativeCreateWithKmlIconScale(kmlIcon != null ? kmlIcon.getHandle() : 0, scale);
  }

  public void setHotSpot(CoreKMLImageCoordinate hotSpot) {
    // A null hot spot is sent as handle 0.
    nativeSetHotSpot(getHandle(), hotSpot != null ? hotSpot.getHandle() : 0);
  }

  public void setIcon(CoreKMLIcon icon) {
    // A null icon is sent as handle 0.
    nativeSetIcon(getHandle(), icon != null ? icon.getHandle() : 0);
  }

  private static native void nativeSetHeading(long handle, double value);
  private static native void nativeSetScale(long handle, double value);
  private static native double nativeGetHeading(long handle);
  private static native long nativeGetHotSpot(long handle);
  private static native long nativeGetIcon(long handle);
  private static native double nativeGetScale(long handle);
  private static native long nativeCreateWithKmlIconScale(long kmlIcon, double scale);
  private static native void nativeSetHotSpot(long handle, long hotSpot);
  private static native void nativeSetIcon(long handle, long icon);
}
