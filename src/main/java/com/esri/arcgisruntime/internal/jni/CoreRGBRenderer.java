package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native rgb renderer object through its handle.
 */
public class CoreRGBRenderer extends CoreBaseStretchRenderer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRGBRenderer fromPointer(long handle) {
    CoreRGBRenderer instance = null;
    if (handle != 0) {
      instance = new CoreRGBRenderer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreRGBRenderer() {
    handle = nativeCreate();
  }

  public CoreArray getBandIndexes() {
    return CoreArray.fromHandle(nativeGetBandIndexes(getHandle()));
  }

  public CoreRaster getPanchromaticRaster() {
    return CoreRaster.fromPointer(nativeGetPanchromaticRaster(getHandle()));
  }

  public Object getPansharpenType() {
    return nativeGetPansharpenType(getHandle());
  }

  public CoreArray getWeights() {
    return CoreArray.fromHandle(nativeGetWeights(getHandle()));
  }

  private static native long nativeCreate();
  private static native long nativeGetBandIndexes(long handle);
  private static native long nativeGetPanchromaticRaster(long handle);
  private static native Object nativeGetPansharpenType(long handle);
  private static native long nativeGetWeights(long handle);
}
