/*
 * Adds geographic operations to CoreDatumTransformation, whose handle field and getHandle it uses.
 * A native transformation is built from an array of transformations or from a single step, or an
 * existing handle is adopted through fromPointer. getInverse and getSteps read from that same
 * handle and wrap the results in new objects.
 */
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
      // The protected constructor leaves the inherited handle unset, so it is assigned here.
      instance = new CoreGeographicTransformation();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreGeographicTransformation() {
  }

  public CoreGeographicTransformation getInverse() {
    // Wraps the inverse through fromPointer, so a zero handle from native code gives null.
    return CoreGeographicTransformation.fromPointer(nativeGetInverse(getHandle()));
  }

  public CoreArray getSteps() {
    return CoreArray.fromHandle(nativeGetSteps(getHandle()));
  }

  public CoreGeographicTransformation(CoreArray coreTransformations) {
    // Uses CoreArray's getNativeHandle; a null array is sent as 0.
    handle = nativeCreateWithCoreTransformations(coreTransformations != null ? coreTransformations.getNativeHandle() : 0);
  }

  public CoreGeographicTransformation(CoreGeographicTransformationStep geographicTransformationSteps) {
    handle = nativeCreateWithGeographicTransformationSteps(geographicTransformationSteps != null ? geographicTransformationSteps.getHandle() : 0);
  }

  private static native long nativeGetInverse(long handle);
  private static native long nativeGetSteps(long handle);
  private static native long nativeCreateWithCoreTransformations(long coreTransformations);
  private static native long nativeCreateWithGeographicTransformationSteps(long geographicTransformationSteps);
}
