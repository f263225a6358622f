package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native marker symbol layer object through its handle.
 */
public class CoreMarkerSymbolLayer extends CoreSymbolLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMarkerSymbolLayer fromPointer(long handle) {
    CoreMarkerSymbolLayer instance = null;
    if (handle != 0) {
      instance = new CoreMarkerSymbolLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreMarkerSymbolLayer() {
    handle = nativeCreate();
  }

  public CoreSymbolAnchor getAnchor() {
    return CoreSymbolAnchor.fromPointer(nativeGetAnchor(getHandle()));
  }

  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  public double getOffsetX() {
    return nativeGetOffsetX(getHandle());
  }

  public double getOffsetY() {
    return nativeGetOffsetY(getHandle());
  }

  public double getSize() {
    return nativeGetSize(getHandle());
  }

  public void setAnchor(CoreSymbolAnchor symbolAnchor) {
    nativeSetAnchor(getHandle(), symbolAnchor != null ? symbolAnchor.getHandle() : 0);
  }

  public void setHeading(double value) {
    nativeSetHeading(getHandle(), value);
  }

  public void setOffsetX(double value) {
    nativeSetOffsetX(getHandle(), value);
  }

  public void setOffsetY(double value) {
    nativeSetOffsetY(getHandle(), value);
  }

  public void setSize(double value) {
    nativeSetSize(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native long nativeGetAnchor(long handle);
  private static native double nativeGetHeading(long handle);
  private static native double nativeGetOffsetX(long handle);
  private static native double nativeGetOffsetY(long handle);
  private static native double nativeGetSize(long handle);
  private static native void nativeSetAnchor(long handle, long symbolAnchor);
  private static native void nativeSetHeading(long handle, double value);
  private static native void nativeSetOffsetX(long handle, double value);
  private static native void nativeSetOffsetY(long handle, double value);
  private static native void nativeSetSize(long handle, double value);
}
