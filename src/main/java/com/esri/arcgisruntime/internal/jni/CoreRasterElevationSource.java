package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native raster elevation source object through its handle.
 */
public class CoreRasterElevationSource extends CoreElevationSource {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRasterElevationSource fromPointer(long handle) {
    CoreRasterElevationSource instance = null;
    if (handle != 0) {
      instance = new CoreRasterElevationSource();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreRasterElevationSource() {
    handle = nativeCreate();
  }

  public CoreVector m() {
    return CoreVector.fromHandle(nativeGetFilePaths(getHandle()));
  }

  public CoreEnvelope n() {
    return CoreEnvelope.createFromHandle(nativeGetFullExtent(getHandle()));
  }

  private static native long nativeCreate();
  private static native long nativeGetFilePaths(long handle);
  private static native long nativeGetFullExtent(long handle);
}
