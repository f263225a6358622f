/*
 * Wraps a native image tiled layer, forwarding each call through the stored handle to a static
 * native method. Wrappers come from fromPointer for an existing handle, or from the constructor
 * that builds a layer from tile info and a full extent, with null arguments sent as handle 0. Enum
 * values cross the boundary as ints, through getValue and fromValue.
 */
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

  protected CoreImageTiledLayer() {
  }

  public CoreNoDataTileBehavior getNoDataTileBehavior() {
    return CoreNoDataTileBehavior.fromValue(nativeGetNoDataTileBehavior(getHandle()));
  }

  public CoreTileInfo getTileInfo() {
    return CoreTileInfo.fromPointer(nativeGetTileInfo(getHandle()));
  }

  public void setNoDataTileBehavior(CoreNoDataTileBehavior objectValue) {
    // objectValue must be non-null, because getValue is called on it directly; a null throws
    // NullPointerException before native code runs.
    nativeSetNoDataTileBehavior(getHandle(), objectValue.getValue());
  }

  public CoreImageTiledLayer(CoreTileInfo tileInfo, CoreEnvelope fullExtent) {
    handle = nativeCreateWithTileInfoFullExtent(tileInfo != null ? tileInfo.getHandle() : 0, fullExtent != null ? fullExtent.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native int nativeGetNoDataTileBehavior(long handle);
  private static native long nativeGetTileInfo(long handle);
  private static native void nativeSetNoDataTileBehavior(long handle, int objectValue);
  private static native long nativeCreateWithTileInfoFullExtent(long tileInfo, long fullExtent);
}
