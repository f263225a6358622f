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

  public CoreStrokeSymbolLayer() {
    handle = nativeCreate();
  }

  public Object getCapStyle() {
    return nativeGetCapStyle(getHandle());
  }

  public LineStyle3D getLineStyle3D() {
    return LineStyle3D.fromValue(nativeGetLineStyle3D(getHandle()));
  }

  public double getWidth() {
    return nativeGetWidth(getHandle());
  }

  public void setCapStyle(Object objectValue) {
    nativeSetCapStyle(getHandle(), objectValue);
  }

  public void setLineStyle3D(Object objectValue) {
    nativeSetLineStyle3D(getHandle(), objectValue);
  }

  public void setWidth(double value) {
    nativeSetWidth(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native Object nativeGetCapStyle(long handle);
  private static native int nativeGetLineStyle3D(long handle);
  private static native double nativeGetWidth(long handle);
  private static native void nativeSetCapStyle(long handle, Object objectValue);
  private static native void nativeSetLineStyle3D(long handle, Object objectValue);
  private static native void nativeSetWidth(long handle, double value);
}
