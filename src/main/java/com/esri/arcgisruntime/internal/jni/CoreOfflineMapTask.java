package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native offline map task object through its handle.
 */
public class CoreOfflineMapTask extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapTask fromPointer(long handle) {
    CoreOfflineMapTask instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapTask();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreOfflineMapTask() {
    handle = nativeCreate();
  }

  public CoreTask createDefaultDownloadPreplannedOfflineMapParameters(CorePreplannedMapArea preplannedMapArea) {
    return CoreTask.wrap(nativeCreateDefaultDownloadPreplannedOfflineMapParameters(getHandle(), preplannedMapArea != null ? preplannedMapArea.getHandle() : 0));
  }

  public CoreTask createDefaultGenerateOfflineMapParameters(CoreGeometry geometry) {
    return CoreTask.wrap(nativeCreateDefaultGenerateOfflineMapParameters(getHandle(), geometry != null ? geometry.getHandle() : 0));
  }

  public CoreTask createDefaultGenerateOfflineMapParametersForScales(CoreGeometry geometry, double value, double value2) {
    return CoreTask.wrap(nativeCreateDefaultGenerateOfflineMapParametersForScales(getHandle(), geometry != null ? geometry.getHandle() : 0, value, value2));
  }

  public CoreTask createGenerateOfflineMapParameterOverrides(CoreGenerateOfflineMapParameters generateOfflineMapParameters) {
    return CoreTask.wrap(nativeCreateGenerateOfflineMapParameterOverrides(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0));
  }

  public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(CorePreplannedMapArea preplannedMapArea, String text) {
    return CoreDownloadPreplannedOfflineMapJob.createFromHandle(nativeDownloadPreplannedOfflineMap(getHandle(), preplannedMapArea != null ? preplannedMapArea.getHandle() : 0, text));
  }

  public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMapWithOverwrite(CorePreplannedMapArea preplannedMapArea, String text, boolean flag) {
    return CoreDownloadPreplannedOfflineMapJob.createFromHandle(nativeDownloadPreplannedOfflineMapWithOverwrite(getHandle(), preplannedMapArea != null ? preplannedMapArea.getHandle() : 0, text, flag));
  }

  public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMapWithParameters(Object objectValue, String text) {
    return CoreDownloadPreplannedOfflineMapJob.createFromHandle(nativeDownloadPreplannedOfflineMapWithParameters(getHandle(), objectValue, text));
  }

  public CoreGenerateOfflineMapJob generateOfflineMap(CoreGenerateOfflineMapParameters generateOfflineMapParameters, String text) {
    return CoreGenerateOfflineMapJob.fromPointer(nativeGenerateOfflineMap(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0, text));
  }

  public CoreGenerateOfflineMapJob generateOfflineMapWithOverrides(CoreGenerateOfflineMapParameters generateOfflineMapParameters, String text, Object objectValue) {
    return CoreGenerateOfflineMapJob.fromPointer(nativeGenerateOfflineMapWithOverrides(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0, text, objectValue));
  }

  public CoreTask getOfflineMapCapabilities(CoreGenerateOfflineMapParameters generateOfflineMapParameters) {
    return CoreTask.wrap(nativeGetOfflineMapCapabilities(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0));
  }

  public CoreMap getOnlineMap() {
    return CoreMap.fromHandle(nativeGetOnlineMap(getHandle()));
  }

  public CorePortalItem getPortalItem() {
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
  }

  public CoreTask getPreplannedMapAreas() {
    return CoreTask.wrap(nativeGetPreplannedMapAreas(getHandle()));
  }

  public void setMapUpdateListener(Object objectValue) {
    nativeSetMapUpdateListener(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native long nativeCreateDefaultDownloadPreplannedOfflineMapParameters(long handle, long preplannedMapArea);
  private static native long nativeCreateDefaultGenerateOfflineMapParameters(long handle, long geometry);
  private static native long nativeCreateDefaultGenerateOfflineMapParametersForScales(long handle, long geometry, double value, double value2);
  private static native long nativeCreateGenerateOfflineMapParameterOverrides(long handle, long generateOfflineMapParameters);
  private static native long nativeDownloadPreplannedOfflineMap(long handle, long preplannedMapArea, String text);
  private static native long nativeDownloadPreplannedOfflineMapWithOverwrite(long handle, long preplannedMapArea, String text, boolean flag);
  private static native long nativeDownloadPreplannedOfflineMapWithParameters(long handle, Object objectValue, String text);
  private static native long nativeGenerateOfflineMap(long handle, long generateOfflineMapParameters, String text);
  private static native long nativeGenerateOfflineMapWithOverrides(long handle, long generateOfflineMapParameters, String text, Object objectValue);
  private static native long nativeGetOfflineMapCapabilities(long handle, long generateOfflineMapParameters);
  private static native long nativeGetOnlineMap(long handle);
  private static native long nativeGetPortalItem(long handle);
  private static native long nativeGetPreplannedMapAreas(long handle);
  private static native void nativeSetMapUpdateListener(long handle, Object objectValue);
}
