package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native image tiled layer object through its handle.
 */
public class CoreImageTiledLayer extends CoreImageAdjustmentLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreImageTiledLayer fromPointer(long handle) {
    CoreImageTiledLayer instance = null;
    if (handle != 0) {
      instance = new CoreImageTiledLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreImageTiledLayer() {
    handle = nativeCreate();
  }

  public Object getNoDataTileBehavior() {
    return nativeGetNoDataTileBehavior(getHandle());
  }

  public CoreTileInfo getTileInfo() {
    return CoreTileInfo.fromPointer(nativeGetTileInfo(getHandle()));
  }

  public void setNoDataTileBehavior(Object objectValue) {
    nativeSetNoDataTileBehavior(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native Object nativeGetNoDataTileBehavior(long handle);
  private static native long nativeGetTileInfo(long handle);
  private static native void nativeSetNoDataTileBehavior(long handle, Object objectValue);
}
