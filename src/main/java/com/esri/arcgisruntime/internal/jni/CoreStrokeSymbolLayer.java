/*
 * Reads and writes the cap style, 3D line style and width of a native stroke symbol layer whose
 * handle is held by CoreSymbolLayer. Enum values cross to native code as integers: getters convert
 * them with fromValue, and setters send getValue.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native stroke symbol layer object through its handle.
 */
public class CoreStrokeSymbolLayer extends CoreSymbolLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreStrokeSymbolLayer fromPointer(long handle) {
    CoreStrokeSymbolLayer instance = null;
    if (handle != 0) {
      instance = new CoreStrokeSymbolLayer();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreStrokeSymbolLayer() {
  }

  public StrokeCapStyle getCapStyle() {
    return StrokeCapStyle.fromValue(nativeGetCapStyle(getHandle()));
  }

  public LineStyle3D getLineStyle3D() {
    return LineStyle3D.fromValue(nativeGetLineStyle3D(getHandle()));
  }

  public double getWidth() {
    return nativeGetWidth(getHandle());
  }

  /**
   * A null value throws NullPointerException at getValue, so nothing is sent to native code.
   */
  public void setCapStyle(StrokeCapStyle objectValue) {
    nativeSetCapStyle(getHandle(), objectValue.getValue());
  }

  /**
   * The same null rule as in setCapStyle applies to lineStyle3D.
   */
  public void setLineStyle3D(LineStyle3D lineStyle3D) {
    nativeSetLineStyle3D(getHandle(), lineStyle3D.getValue());
  }

  /**
   * The width is passed through unchanged; no range is checked on the Java side.
   */
  public void setWidth(double value) {
    nativeSetWidth(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native int nativeGetCapStyle(long handle);
  private static native int nativeGetLineStyle3D(long handle);
  private static native double nativeGetWidth(long handle);
  private static native void nativeSetCapStyle(long handle, int objectValue);
  private static native void nativeSetLineStyle3D(long handle, int lineStyle3D);
  private static native void nativeSetWidth(long handle, double value);
}
