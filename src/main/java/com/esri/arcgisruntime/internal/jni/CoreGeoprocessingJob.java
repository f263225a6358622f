/*
 * Adds access to the parameters and result of a geoprocessing run to the native job wrapped by
 * CoreJob. fromPointer adopts an existing handle into the inherited handle field, and both getters
 * wrap handles returned by native calls.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing job object through its handle.
 */
public class CoreGeoprocessingJob extends CoreJob {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingJob fromPointer(long handle) {
    CoreGeoprocessingJob instance = null;
    if (handle != 0) {
      // The no-argument constructor creates nothing natively; the handle is assigned straight
      // afterwards.
      instance = new CoreGeoprocessingJob();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreGeoprocessingJob() {
  }

  public CoreGeoprocessingParameters getParameters() {
    // The parameters handle is wrapped by CoreGeoprocessingParameters.createFromHandle.
    return CoreGeoprocessingParameters.createFromHandle(nativeGetParameters(getHandle()));
  }

  public CoreGeoprocessingResult getResult() {
    // The result handle is wrapped by CoreGeoprocessingResult.fromPointer.
    return CoreGeoprocessingResult.fromPointer(nativeGetResult(getHandle()));
  }

  private static native long nativeGetParameters(long handle);
  private static native long nativeGetResult(long handle);
}
