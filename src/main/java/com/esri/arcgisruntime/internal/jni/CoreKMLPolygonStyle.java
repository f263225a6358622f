/*
 * Wraps a native kml polygon style and reads and sets whether it is filled and whether it is
 * outlined. It works through the handle inherited from CoreKMLColorStyle. A new style is created
 * from a color alone, and the fill and outline flags are set afterwards with their setters.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml polygon style object through its handle.
 */
public class CoreKMLPolygonStyle extends CoreKMLColorStyle {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLPolygonStyle fromPointer(long handle) {
    CoreKMLPolygonStyle instance = null;
    if (handle != 0) {
      instance = new CoreKMLPolygonStyle();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLPolygonStyle() {
  }

  public boolean isFilled() {
    // Both flags are read from native code on every call; nothing is cached in Java.
    return nativeIsFilled(getHandle());
  }

  public boolean isOutlined() {
    return nativeIsOutlined(getHandle());
  }

  public void setFilled(boolean flag) {
    nativeSetFilled(getHandle(), flag);
  }

  public void setOutlined(boolean flag) {
    nativeSetOutlined(getHandle(), flag);
  }

  public CoreKMLPolygonStyle(CoreColor color) {
    // A null color is sent as handle 0 when the native style is created.
    handle = nativeCreateWithColor(color != null ? color.getHandle() : 0);
  }

  private static native boolean nativeIsFilled(long handle);
  private static native boolean nativeIsOutlined(long handle);
  private static native void nativeSetFilled(long handle, boolean flag);
  private static native void nativeSetOutlined(long handle, boolean flag);
  private static native long nativeCreateWithColor(long color);
}
