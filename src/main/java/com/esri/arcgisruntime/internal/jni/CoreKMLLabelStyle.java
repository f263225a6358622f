/*
 * Gives Java access to a native kml label style's scale. It reads and writes the scale through the
 * handle inherited from CoreKMLColorStyle, and fromPointer sets that inherited handle directly.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml label style object through its handle.
 */
public class CoreKMLLabelStyle extends CoreKMLColorStyle {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLLabelStyle fromPointer(long handle) {
    CoreKMLLabelStyle instance = null;
    if (handle != 0) {
      instance = new CoreKMLLabelStyle();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLLabelStyle() {
  }

  public void setScale(double value) {
    // The scale is passed as a double with no range check on the Java side.
    nativeSetScale(getHandle(), value);
  }

  public double getScale() {
    return nativeGetScale(getHandle());
  }

  public CoreKMLLabelStyle(CoreColor color, double scale) {
    // A null color is sent as handle 0, and the scale goes across unchanged.
    handle = nativeCreateWithColorScale(color != null ? color.getHandle() : 0, scale);
  }

  private static native void nativeSetScale(long handle, double value);
  private static native double nativeGetScale(long handle);
  private static native long nativeCreateWithColorScale(long color, double scale);
}
