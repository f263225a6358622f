/*
 * Wraps a native hatch fill symbol layer, keeping its handle in the field inherited from
 * CoreFillSymbolLayer. The angle and separation are plain doubles passed straight to native
 * setters, while the line pattern is a CoreMultilayerPolylineSymbol that crosses the boundary as a
 * handle. An instance is made either by creating a new native object, with or without an initial
 * polyline and separation, or by fromPointer wrapping a handle that already exists.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native hatch fill symbol layer object through its handle.
 */
public class CoreHatchFillSymbolLayer extends CoreFillSymbolLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreHatchFillSymbolLayer fromPointer(long handle) {
    CoreHatchFillSymbolLayer instance = null;
    if (handle != 0) {
      instance = new CoreHatchFillSymbolLayer(handle);
    }
    return instance;
  }

  public CoreHatchFillSymbolLayer() {
    // Creates a native hatch layer with no arguments, so its angle, polyline and separation start
    // as whatever nativeCreate sets.
    handle = nativeCreate();
  }

  private CoreHatchFillSymbolLayer(long handle) {
    this.handle = handle;
  }

  public double getAngle() {
    return nativeGetAngle(getHandle());
  }

  public CoreMultilayerPolylineSymbol getPolyline() {
    // Wraps the returned handle through CoreMultilayerPolylineSymbol.fromNativePointer, producing
    // a new wrapper on each call.
    return CoreMultilayerPolylineSymbol.fromNativePointer(nativeGetPolyline(getHandle()));
  }

  public double getSeparation() {
    return nativeGetSeparation(getHandle());
  }

  public void setAngle(double value) {
    nativeSetAngle(getHandle(), value);
  }

  public void setPolyline(CoreMultilayerPolylineSymbol multilayerPolylineSymbol) {
    // A null polyline is sent as handle 0.
    nativeSetPolyline(getHandle(), multilayerPolylineSymbol != null ? multilayerPolylineSymbol.getHandle() : 0);
  }

  public void setSeparation(double value) {
    nativeSetSeparation(getHandle(), value);
  }

  public CoreHatchFillSymbolLayer(CoreMultilayerPolylineSymbol multilayerPolylineSymbol, double separation) {
    // The polyline goes as its handle, or 0 when null, together with the separation in a single
    // native call.
    handle = nativeCreateWithMultilayerPolylineSymbolSeparation(multilayerPolylineSymbol != null ? multilayerPolylineSymbol.getHandle() : 0, separation);
  }

  private static native long nativeCreate();
  private static native double nativeGetAngle(long handle);
  private static native long nativeGetPolyline(long handle);
  private static native double nativeGetSeparation(long handle);
  private static native void nativeSetAngle(long handle, double value);
  private static native void nativeSetPolyline(long handle, long multilayerPolylineSymbol);
  private static native void nativeSetSeparation(long handle, double value);
  private static native long nativeCreateWithMultilayerPolylineSymbolSeparation(long multilayerPolylineSymbol, double separation);
}
