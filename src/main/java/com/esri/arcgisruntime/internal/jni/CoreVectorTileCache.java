package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native vector tile cache object through its handle.
 */
public class CoreVectorTileCache extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreVectorTileCache createFromHandle(long handle) {
    CoreVectorTileCache instance = null;
    if (handle != 0) {
      instance = new CoreVectorTileCache();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreVectorTileCache() {
    handle = nativeCreate();
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public CoreVectorTileSourceInfo getSourceInfo() {
    return CoreVectorTileSourceInfo.fromHandle(nativeGetSourceInfo(getHandle()));
  }

  public CoreImage getThumbnail() {
    return CoreImage.createFromHandle(nativeGetThumbnail(getHandle()));
  }

  public static CoreVectorTileCache fromHandle(long value) {
    return CoreVectorTileCache.createFromHandle(nativeFromHandle(value));
  }

  private static native long nativeCreate();
  private static native String nativeGetPath(long handle);
  private static native long nativeGetSourceInfo(long handle);
  private static native long nativeGetThumbnail(long handle);
  private static native long nativeFromHandle(long value);
}
