package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native tile cache object through its handle.
 */
public class CoreTileCache extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTileCache createFromHandle(long handle) {
    CoreTileCache instance = null;
    if (handle != 0) {
      instance = new CoreTileCache();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreTileCache() {
    handle = nativeCreate();
  }

  public Object getCacheStorageFormat() {
    return nativeGetCacheStorageFormat(getHandle());
  }

  public CoreEnvelope getFullExtent() {
    return CoreEnvelope.createFromHandle(nativeGetFullExtent(getHandle()));
  }

  public Object getLoadStatus() {
    return nativeGetLoadStatus(getHandle());
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public CoreImage getThumbnail() {
    return CoreImage.createFromHandle(nativeGetThumbnail(getHandle()));
  }

  public CoreTileInfo getTileInfo() {
    return CoreTileInfo.fromPointer(nativeGetTileInfo(getHandle()));
  }

  public boolean isAntialiasing() {
    return nativeIsAntialiasing(getHandle());
  }

  public static CoreTileCache fromHandle(long value) {
    return CoreTileCache.createFromHandle(nativeFromHandle(value));
  }

  private static native long nativeCreate();
  private static native Object nativeGetCacheStorageFormat(long handle);
  private static native long nativeGetFullExtent(long handle);
  private static native Object nativeGetLoadStatus(long handle);
  private static native String nativeGetPath(long handle);
  private static native long nativeGetThumbnail(long handle);
  private static native long nativeGetTileInfo(long handle);
  private static native boolean nativeIsAntialiasing(long handle);
  private static native long nativeFromHandle(long value);
}
