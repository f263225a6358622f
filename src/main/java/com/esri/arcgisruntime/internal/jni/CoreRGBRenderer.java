/*
 * Builds native RGB stretch renderers, optionally with pansharpening, and reads back their band
 * indexes, weights, panchromatic raster and pansharpen type. Both constructors turn wrapper
 * arguments into handles and codes before making a single native create call. fromPointer instead
 * adopts an existing handle into the inherited handle field.
 */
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

  protected CoreRGBRenderer() {
  }

  public CoreArray getBandIndexes() {
    // Band indexes come back as a native array wrapped by CoreArray, not as the Integer[] that was
    // given to the constructor.
    return CoreArray.fromHandle(nativeGetBandIndexes(getHandle()));
  }

  public CoreRaster getPanchromaticRaster() {
    return CoreRaster.fromPointer(nativeGetPanchromaticRaster(getHandle()));
  }

  public CorePansharpenType getPansharpenType() {
    return CorePansharpenType.fromValue(nativeGetPansharpenType(getHandle()));
  }

  public CoreArray getWeights() {
    return CoreArray.fromHandle(nativeGetWeights(getHandle()));
  }

  /**
   * A null stretchParameters becomes handle 0, while the Integer and Double arrays are handed to
   * native code unconverted.
   */
  public CoreRGBRenderer(CoreStretchParameters stretchParameters, Integer[] bandIndexes, Double[] nullColor, boolean useGammaStretch) {
    handle = nativeCreateWithStretchParameters(stretchParameters != null ? stretchParameters.getHandle() : 0, bandIndexes, nullColor, useGammaStretch);
  }

  public CoreRGBRenderer(CoreStretchParameters stretchParameters, Integer[] bandIndexes, Double[] nullColor, boolean useGammaStretch, CorePansharpenType pansharpenType, CoreRaster panchromaticRaster, Double[] weights) {
    // pansharpenType must not be null because getValue is called on it, whereas a null
    // stretchParameters or panchromaticRaster is sent as handle 0.
    handle = nativeCreateWithPansharpening(stretchParameters != null ? stretchParameters.getHandle() : 0, bandIndexes, nullColor, useGammaStretch, pansharpenType.getValue(), panchromaticRaster != null ? panchromaticRaster.getHandle() : 0, weights);
  }

  private static native long nativeGetBandIndexes(long handle);
  private static native long nativeGetPanchromaticRaster(long handle);
  private static native int nativeGetPansharpenType(long handle);
  private static native long nativeGetWeights(long handle);
  private static native long nativeCreateWithStretchParameters(long stretchParameters, Integer[] bandIndexes, Double[] nullColor, boolean useGammaStretch);
  private static native long nativeCreateWithPansharpening(long stretchParameters, Integer[] bandIndexes, Double[] nullColor, boolean useGammaStretch, int pansharpenType, long panchromaticRaster, Double[] weights);
}
