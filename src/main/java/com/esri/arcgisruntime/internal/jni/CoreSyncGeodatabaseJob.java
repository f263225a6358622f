/*
 * Extends CoreJob with two results of a geodatabase sync job. Each result is fetched from native
 * code through the inherited handle and wrapped anew on every call. The handle field comes from
 * CoreJob, and fromPointer sets it directly.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native sync geodatabase job object through its handle.
 */
public class CoreSyncGeodatabaseJob extends CoreJob {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSyncGeodatabaseJob fromPointer(long handle) {
    // Returns null for a 0 pointer; otherwise a new job wrapper holds the pointer.
    CoreSyncGeodatabaseJob instance = null;
    if (handle != 0) {
      instance = new CoreSyncGeodatabaseJob();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreSyncGeodatabaseJob() {
  }

  public CoreGeodatabaseDeltaInfo getGeodatabaseDeltaInfo() {
    return CoreGeodatabaseDeltaInfo.createFromHandle(nativeGetGeodatabaseDeltaInfo(getHandle()));
  }

  public CoreArray getResult() {
    // CoreArray.fromHandle wraps the handle returned by this call, so each call yields its own
    // wrapper.
    return CoreArray.fromHandle(nativeGetResult(getHandle()));
  }

  private static native long nativeGetGeodatabaseDeltaInfo(long handle);
  private static native long nativeGetResult(long handle);
}
