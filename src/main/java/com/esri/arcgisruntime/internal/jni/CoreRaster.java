package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native raster object through its handle.
 */
public class CoreRaster extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRaster fromPointer(long handle) {
    CoreRaster instance = null;
    if (handle != 0) {
      instance = new CoreRaster();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreRaster() {
    handle = nativeCreate();
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public CoreRasterFunction getRasterFunction() {
    return CoreRasterFunction.fromPointer(nativeGetRasterFunction(getHandle()));
  }

  private static native long nativeCreate();
  private static native String nativeGetPath(long handle);
  private static native long nativeGetRasterFunction(long handle);
}
