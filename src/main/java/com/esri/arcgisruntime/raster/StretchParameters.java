package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreStretchParameters;

/**
 * Parameters of a stretch applied by a raster renderer.
 */
public interface StretchParameters {

  /**
   * Internal helper method to get the native stretch parameters.
   *
   * @return the native stretch parameters
   */
  CoreStretchParameters getInternal();
}
