package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geodatabase sync task object through its handle.
 */
public class CoreGeodatabaseSyncTask extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodatabaseSyncTask fromPointer(long handle) {
    CoreGeodatabaseSyncTask instance = null;
    if (handle != 0) {
      instance = new CoreGeodatabaseSyncTask();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeodatabaseSyncTask() {
    handle = nativeCreate();
  }

  public CoreTask createDefaultGenerateGeodatabaseParametersAsync(recovery recovery) {
    return CoreTask.wrap(nativeCreateDefaultGenerateGeodatabaseParametersAsync(getHandle(), recovery));
  }

  public CoreTask createDefaultSyncGeodatabaseParametersAsync(CoreGeodatabase geodatabase) {
    return CoreTask.wrap(nativeCreateDefaultSyncGeodatabaseParametersAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreTask createDefaultSyncGeodatabaseParametersAsync(CoreGeodatabase geodatabase, Object objectValue) {
    return CoreTask.wrap(nativeCreateDefaultSyncGeodatabaseParametersAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0, objectValue));
  }

  public CoreGenerateGeodatabaseJob generateGeodatabase(CoreGenerateGeodatabaseParameters generateGeodatabaseParameters, String text) {
    return CoreGenerateGeodatabaseJob.fromHandle(nativeGenerateGeodatabase(getHandle(), generateGeodatabaseParameters != null ? generateGeodatabaseParameters.getHandle() : 0, text));
  }

  public Object getFeatureServiceInfo() {
    return nativeGetFeatureServiceInfo(getHandle());
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public CoreTask importGeodatabaseDeltaAsync(CoreGeodatabase geodatabase, String text) {
    return CoreTask.wrap(nativeImportGeodatabaseDeltaAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0, text));
  }

  public CoreTask registerSyncEnabledGeodatabaseAsync(CoreGeodatabase geodatabase) {
    return CoreTask.wrap(nativeRegisterSyncEnabledGeodatabaseAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreSyncGeodatabaseJob syncGeodatabase(Object objectValue, boolean flag, CoreGeodatabase geodatabase) {
    return CoreSyncGeodatabaseJob.fromPointer(nativeSyncGeodatabase(getHandle(), objectValue, flag, geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreSyncGeodatabaseJob syncGeodatabase(CoreSyncGeodatabaseParameters syncGeodatabaseParameters, CoreGeodatabase geodatabase) {
    return CoreSyncGeodatabaseJob.fromPointer(nativeSyncGeodatabase(getHandle(), syncGeodatabaseParameters != null ? syncGeodatabaseParameters.getHandle() : 0, geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreTask unregisterGeodatabaseAsync(CoreGeodatabase geodatabase) {
    return CoreTask.wrap(nativeUnregisterGeodatabaseAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public static CoreTask exportDeltaAsync(CoreGeodatabase geodatabase, String text) {
    return CoreTask.wrap(nativeExportDeltaAsync(geodatabase != null ? geodatabase.getHandle() : 0, text));
  }

  public static CoreTask importDeltaAsync(CoreGeodatabase geodatabase, String text) {
    return CoreTask.wrap(nativeImportDeltaAsync(geodatabase != null ? geodatabase.getHandle() : 0, text));
  }

  private static native long nativeCreate();
  private static native long nativeCreateDefaultGenerateGeodatabaseParametersAsync(long handle, recovery recovery);
  private static native long nativeCreateDefaultSyncGeodatabaseParametersAsync(long handle, long geodatabase);
  private static native long nativeCreateDefaultSyncGeodatabaseParametersAsync(long handle, long geodatabase, Object objectValue);
  private static native long nativeGenerateGeodatabase(long handle, long generateGeodatabaseParameters, String text);
  private static native Object nativeGetFeatureServiceInfo(long handle);
  private static native String nativeGetUri(long handle);
  private static native long nativeImportGeodatabaseDeltaAsync(long handle, long geodatabase, String text);
  private static native long nativeRegisterSyncEnabledGeodatabaseAsync(long handle, long geodatabase);
  private static native long nativeSyncGeodatabase(long handle, Object objectValue, boolean flag, long geodatabase);
  private static native long nativeSyncGeodatabase(long handle, long syncGeodatabaseParameters, long geodatabase);
  private static native long nativeUnregisterGeodatabaseAsync(long handle, long geodatabase);
  private static native long nativeExportDeltaAsync(long geodatabase, String text);
  private static native long nativeImportDeltaAsync(long geodatabase, String text);
}
