/*
 * Exposes a native mobile basemap layer's path and sublayer ids. Instances come only from
 * fromPointer, because the no-argument constructor is protected and sets no handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native mobile basemap layer object through its handle.
 */
public class CoreMobileBasemapLayer extends CoreLayer {

  static {
    // Initializes the runtime environment once at class load, ahead of the native calls below.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMobileBasemapLayer fromPointer(long handle) {
    CoreMobileBasemapLayer instance = null;
    if (handle != 0) {
      instance = new CoreMobileBasemapLayer();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreMobileBasemapLayer() {
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public CoreArray getSublayerIds() {
    // The sublayer ids arrive as a native array handle, which CoreArray.fromHandle wraps.
    return CoreArray.fromHandle(nativeGetSublayerIds(getHandle()));
  }

  private static native String nativeGetPath(long handle);
  private static native long nativeGetSublayerIds(long handle);
}
