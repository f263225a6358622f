package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native wfs feature table object through its handle.
 */
public class CoreWFSFeatureTable extends CoreFeatureTable {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWFSFeatureTable createTypedFromHandle(long handle) {
    CoreWFSFeatureTable instance = null;
    if (handle != 0) {
      instance = new CoreWFSFeatureTable();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  public CoreWFSFeatureTable() {
    nativeHandle = nativeCreate();
  }

  public CoreDomain getDomain() {
    return CoreDomain.createFromHandle(nativeGetDomain(getHandle()));
  }

  public CoreDownloadPreplannedOfflineMapParameters getDownloadPreplannedOfflineMapParameters() {
    return CoreDownloadPreplannedOfflineMapParameters.createFromHandle(nativeGetDownloadPreplannedOfflineMapParameters(getHandle()));
  }

  public CoreENCDataset getENCDataset() {
    return CoreENCDataset.createFromHandle(nativeGetENCDataset(getHandle()));
  }

  public CoreWFSLayerInfo getENCFeature() {
    return CoreWFSLayerInfo.createFromHandle(nativeGetENCFeature(getHandle()));
  }

  public CoreSpatialReference getEditResult() {
    return CoreSpatialReference.fromPointer(nativeGetEditResult(getHandle()));
  }

  public String getElevationSource() {
    return nativeGetElevationSource(getHandle());
  }

  public CoreTask populateFromService(Object objectValue, boolean flag, CoreVector vector) {
    return CoreTask.wrap(nativePopulateFromService(getHandle(), objectValue, flag, vector != null ? vector.getHandle() : 0));
  }

  public CoreTask populateFromServiceXml(String text, boolean flag) {
    return CoreTask.wrap(nativePopulateFromServiceXml(getHandle(), text, flag));
  }

  public void setAxisOrder(Object objectValue) {
    nativeSetAxisOrder(getHandle(), objectValue);
  }

  public void setFeatureRequestMode(Object objectValue) {
    nativeSetFeatureRequestMode(getHandle(), objectValue);
  }

  public void setFilterAxisOrder(Object objectValue) {
    nativeSetFilterAxisOrder(getHandle(), objectValue);
  }

  public void setPreferredSpatialReference(CoreSpatialReference spatialReference) {
    nativeSetPreferredSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeGetDomain(long handle);
  private static native long nativeGetDownloadPreplannedOfflineMapParameters(long handle);
  private static native long nativeGetENCDataset(long handle);
  private static native long nativeGetENCFeature(long handle);
  private static native long nativeGetEditResult(long handle);
  private static native String nativeGetElevationSource(long handle);
  private static native long nativePopulateFromService(long handle, Object objectValue, boolean flag, long vector);
  private static native long nativePopulateFromServiceXml(long handle, String text, boolean flag);
  private static native void nativeSetAxisOrder(long handle, Object objectValue);
  private static native void nativeSetFeatureRequestMode(long handle, Object objectValue);
  private static native void nativeSetFilterAxisOrder(long handle, Object objectValue);
  private static native void nativeSetPreferredSpatialReference(long handle, long spatialReference);
}
