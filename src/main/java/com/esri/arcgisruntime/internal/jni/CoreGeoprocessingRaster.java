/*
 * Adds a format string to the geoprocessing data file wrapper. An instance is created empty in
 * native code, created from an input URL plus a format, or adopted from an existing handle by
 * fromPointer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing raster object through its handle.
 */
public class CoreGeoprocessingRaster extends CoreGeoprocessingDataFile {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingRaster fromPointer(long handle) {
    CoreGeoprocessingRaster instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingRaster(handle);
    }
    return instance;
  }

  public CoreGeoprocessingRaster() {
    // The implicit superclass constructor runs first, and the new native handle is assigned
    // afterwards.
    handle = nativeCreate();
  }

  private CoreGeoprocessingRaster(long handle) {
    // Passes the adopted handle to the data file superclass constructor instead of creating a new
    // native object.
    super(handle);
  }

  public String getFormat() {
    return nativeGetFormat(getHandle());
  }

  public void setFormat(String text) {
    // The text is passed to native code unchanged. No check is made here.
    nativeSetFormat(getHandle(), text);
  }

  public CoreGeoprocessingRaster(String inputUrl, String format) {
    handle = nativeCreateWithInputUrlFormat(inputUrl, format);
  }

  private static native long nativeCreate();
  private static native String nativeGetFormat(long handle);
  private static native void nativeSetFormat(long handle, String text);
  private static native long nativeCreateWithInputUrlFormat(String inputUrl, String format);
}
