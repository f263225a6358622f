/*
 * Wraps native histogram equalization stretch parameters, which expose no settings here: an
 * instance is either created fresh through nativeCreate or wraps an existing handle through
 * fromPointer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native histogram equalization stretch parameters object through its handle.
 */
public class CoreHistogramEqualizationStretchParameters extends CoreStretchParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreHistogramEqualizationStretchParameters fromPointer(long handle) {
    CoreHistogramEqualizationStretchParameters instance = null;
    if (handle != 0) {
      instance = new CoreHistogramEqualizationStretchParameters(handle);
    }
    return instance;
  }

  public CoreHistogramEqualizationStretchParameters() {
    handle = nativeCreate();
  }

  /**
   * Private, so fromPointer is the only path that wraps a handle created elsewhere.
   */
  private CoreHistogramEqualizationStretchParameters(long handle) {
    this.handle = handle;
  }

  private static native long nativeCreate();
}
