/*
 * Creates a new native stretch renderer or adopts an existing one; the handle field comes from
 * CoreBaseStretchRenderer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native stretch renderer object through its handle.
 */
public class CoreStretchRenderer extends CoreBaseStretchRenderer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreStretchRenderer fromPointer(long handle) {
    CoreStretchRenderer instance = null;
    if (handle != 0) {
      instance = new CoreStretchRenderer();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Leaves handle unset for fromPointer to fill in.
   */
  protected CoreStretchRenderer() {
  }

  /**
   * Null stretch parameters or a null color ramp are passed as handle 0, while nullColor goes down
   * as the Double array itself and useGammaStretch as a plain flag.
   */
  public CoreStretchRenderer(CoreStretchParameters stretchParameters, Double[] nullColor, boolean useGammaStretch, CoreColorRamp colorRamp) {
    handle = nativeCreateWithStretchParameters(stretchParameters != null ? stretchParameters.getHandle() : 0, nullColor, useGammaStretch, colorRamp != null ? colorRamp.getHandle() : 0);
  }

  private static native long nativeCreateWithStretchParameters(long stretchParameters, Double[] nullColor, boolean useGammaStretch, long colorRamp);
}
