package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native wmts layer object through its handle.
 */
public class CoreWMTSLayer extends CoreImageTiledLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWMTSLayer fromPointer(long handle) {
    CoreWMTSLayer instance = null;
    if (handle != 0) {
      instance = new CoreWMTSLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreWMTSLayer() {
    handle = nativeCreate();
  }

  public CoreDictionary getCustomParameters() {
    return CoreDictionary.createFromHandle(nativeGetCustomParameters(getHandle()));
  }

  public String getLayerId() {
    return nativeGetLayerId(getHandle());
  }

  public Object getLayerInfo() {
    return nativeGetLayerInfo(getHandle());
  }

  public Object getPreferredImageFormat() {
    return nativeGetPreferredImageFormat(getHandle());
  }

  public Object getTileMatrixSet() {
    return nativeGetTileMatrixSet(getHandle());
  }

  public String getURI() {
    return nativeGetURI(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeGetCustomParameters(long handle);
  private static native String nativeGetLayerId(long handle);
  private static native Object nativeGetLayerInfo(long handle);
  private static native Object nativeGetPreferredImageFormat(long handle);
  private static native Object nativeGetTileMatrixSet(long handle);
  private static native String nativeGetURI(long handle);
}
