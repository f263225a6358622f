/*
 * Creates a native raster elevation source from a vector of file paths and reads back those paths
 * and the source's full extent, keeping the handle in the field inherited from
 * CoreElevationSource.
 */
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

  protected CoreRasterElevationSource() {
  }

  public CoreVector getFilePaths() {
    return CoreVector.fromHandle(nativeGetFilePaths(getHandle()));
  }

  public CoreEnvelope getFullExtent() {
    // The extent is requested from native code on every call rather than cached.
    return CoreEnvelope.createFromHandle(nativeGetFullExtent(getHandle()));
  }

  public CoreRasterElevationSource(CoreVector filePaths) {
    // A null vector is passed as handle 0 instead of throwing.
    handle = nativeCreateWithFilePaths(filePaths != null ? filePaths.getHandle() : 0);
  }

  private static native long nativeGetFilePaths(long handle);
  private static native long nativeGetFullExtent(long handle);
  private static native long nativeCreateWithFilePaths(long filePaths);
}
