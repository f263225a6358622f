package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing task object through its handle.
 */
public class CoreGeoprocessingTask extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingTask fromPointer(long handle) {
    CoreGeoprocessingTask instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingTask();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeoprocessingTask() {
    handle = nativeCreate();
  }

  public CoreTask createDefaultParameters() {
    return CoreTask.wrap(nativeCreateDefaultParameters(getHandle()));
  }

  public CoreGeoprocessingJob createJob(CoreGeoprocessingParameters geoprocessingParameters) {
    return CoreGeoprocessingJob.fromPointer(nativeCreateJob(getHandle(), geoprocessingParameters != null ? geoprocessingParameters.getHandle() : 0));
  }

  public CoreGeoprocessingTaskInfo getGeoprocessingTaskInfo() {
    return CoreGeoprocessingTaskInfo.fromPointer(nativeGetGeoprocessingTaskInfo(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeCreateDefaultParameters(long handle);
  private static native long nativeCreateJob(long handle, long geoprocessingParameters);
  private static native long nativeGetGeoprocessingTaskInfo(long handle);
  private static native String nativeGetUri(long handle);
}
