/*
 * Wraps the handle of a native sync job; the handle field and getHandle come from CoreJob. Each
 * getter passes that handle to a static native call and turns the returned handle into a Java
 * wrapper: delta infos into a CoreVector, portal items and subjobs into CoreArrayObservable, and
 * the result into CoreOfflineMapSyncResult.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native offline map sync job object through its handle.
 */
public class CoreOfflineMapSyncJob extends CoreJob {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapSyncJob fromPointer(long handle) {
    CoreOfflineMapSyncJob instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapSyncJob();
      // Assigns the inherited handle directly, because the protected constructor takes no handle.
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreOfflineMapSyncJob() {
  }

  public CoreVector getGeodatabaseDeltaInfos() {
    return CoreVector.fromHandle(nativeGetGeodatabaseDeltaInfos(getHandle()));
  }

  public CoreArrayObservable getPortalItems() {
    return CoreArrayObservable.fromHandle2(nativeGetPortalItems(getHandle()));
  }

  public CoreOfflineMapSyncResult getResult() {
    return CoreOfflineMapSyncResult.fromPointer(nativeGetResult(getHandle()));
  }

  public CoreArrayObservable getSubjobs() {
    return CoreArrayObservable.fromHandle2(nativeGetSubjobs(getHandle()));
  }

  private static native long nativeGetGeodatabaseDeltaInfos(long handle);
  private static native long nativeGetPortalItems(long handle);
  private static native long nativeGetResult(long handle);
  private static native long nativeGetSubjobs(long handle);
}
