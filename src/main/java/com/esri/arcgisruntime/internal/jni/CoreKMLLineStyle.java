/*
 * Gives Java access to a native kml line style's width. It reads and writes the width through the
 * handle inherited from CoreKMLColorStyle, and fromPointer sets that handle directly.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml line style object through its handle.
 */
public class CoreKMLLineStyle extends CoreKMLColorStyle {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLLineStyle fromPointer(long handle) {
    CoreKMLLineStyle instance = null;
    if (handle != 0) {
      instance = new CoreKMLLineStyle();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLLineStyle() {
  }

  public void setWidth(double value) {
    // The width is passed as a double with no range check on the Java side.
    nativeSetWidth(getHandle(), value);
  }

  public double getWidth() {
    return nativeGetWidth(getHandle());
  }

  public CoreKMLLineStyle(CoreColor color, double width) {
    // A null color is sent as handle 0, and the width goes across unchanged.
    handle = nativeCreateWithColorWidth(color != null ? color.getHandle() : 0, width);
  }

  private static native void nativeSetWidth(long handle, double value);
  private static native double nativeGetWidth(long handle);
  private static native long nativeCreateWithColorWidth(long color, double width);
}
