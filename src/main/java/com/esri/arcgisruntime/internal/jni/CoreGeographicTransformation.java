package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geographic transformation object through its handle.
 */
public class CoreGeographicTransformation extends CoreDatumTransformation {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeographicTransformation fromPointer(long handle) {
    CoreGeographicTransformation instance = null;
    if (handle != 0) {
      instance = new CoreGeographicTransformation();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeographicTransformation() {
    handle = nativeCreate();
  }

  public CoreGeographicTransformation getInverse() {
    return CoreGeographicTransformation.fromPointer(nativeGetInverse(getHandle()));
  }

  public CoreArray getSteps() {
    return CoreArray.fromHandle(nativeGetSteps(getHandle()));
  }

  private static native long nativeCreate();
  private static native long nativeGetInverse(long handle);
  private static native long nativeGetSteps(long handle);
}
