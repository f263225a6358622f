package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native item resource cache object through its handle.
 */
public class CoreItemResourceCache extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreItemResourceCache createFromHandle(long handle) {
    CoreItemResourceCache instance = null;
    if (handle != 0) {
      instance = new CoreItemResourceCache();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreItemResourceCache() {
    handle = nativeCreate();
  }

  public CoreLocalItem getItem() {
    return CoreLocalItem.fromHandle(nativeGetItem(getHandle()));
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public static CoreItemResourceCache fromHandle(long value) {
    return CoreItemResourceCache.createFromHandle(nativeFromHandle(value));
  }

  private static native long nativeCreate();
  private static native long nativeGetItem(long handle);
  private static native String nativeGetPath(long handle);
  private static native long nativeFromHandle(long value);
}
