package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native offline map sync task object through its handle.
 */
public class CoreOfflineMapSyncTask extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapSyncTask fromPointer(long handle) {
    CoreOfflineMapSyncTask instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapSyncTask();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreOfflineMapSyncTask() {
    handle = nativeCreate();
  }

  public CoreTask checkForUpdates() {
    return CoreTask.wrap(nativeCheckForUpdates(getHandle()));
  }

  public CoreTask createDefaultOfflineMapSyncParameters() {
    return CoreTask.wrap(nativeCreateDefaultOfflineMapSyncParameters(getHandle()));
  }

  public CoreMap getMap() {
    return CoreMap.fromHandle(nativeGetMap(getHandle()));
  }

  public CoreArrayObservable getPortalItems() {
    return CoreArrayObservable.fromHandle2(nativeGetPortalItems(getHandle()));
  }

  public Object getUpdateCapabilities() {
    return nativeGetUpdateCapabilities(getHandle());
  }

  public CoreOfflineMapSyncJob syncOfflineMap(CoreOfflineMapSyncParameters offlineMapSyncParameters) {
    return CoreOfflineMapSyncJob.fromPointer(nativeSyncOfflineMap(getHandle(), offlineMapSyncParameters != null ? offlineMapSyncParameters.getHandle() : 0));
  }

  private static native long nativeCreate();
  private static native long nativeCheckForUpdates(long handle);
  private static native long nativeCreateDefaultOfflineMapSyncParameters(long handle);
  private static native long nativeGetMap(long handle);
  private static native long nativeGetPortalItems(long handle);
  private static native Object nativeGetUpdateCapabilities(long handle);
  private static native long nativeSyncOfflineMap(long handle, long offlineMapSyncParameters);
}
