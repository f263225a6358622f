/*
 * Job wrapper that adds access to the offline map result; handle storage and lifetime come from
 * CoreJob.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native generate offline map job object through its handle.
 */
public class CoreGenerateOfflineMapJob extends CoreJob {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGenerateOfflineMapJob fromPointer(long handle) {
    CoreGenerateOfflineMapJob instance = null;
    if (handle != 0) {
      instance = new CoreGenerateOfflineMapJob();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreGenerateOfflineMapJob() {
  }

  /**
   * Asks native code for the result handle on each call and wraps it through
   * CoreGenerateOfflineMapResult.fromPointer, which gives null for 0.
   */
  public CoreGenerateOfflineMapResult getResult() {
    return CoreGenerateOfflineMapResult.fromPointer(nativeGetResult(getHandle()));
  }

  private static native long nativeGetResult(long handle);
}
