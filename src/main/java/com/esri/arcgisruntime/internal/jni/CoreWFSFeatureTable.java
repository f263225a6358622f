/*
 * Exposes a native WFS feature table whose handle lives in the nativeHandle field inherited from
 * CoreFeatureTable. Instances come from the two public constructors, which create a new native
 * table, or from createTypedFromHandle, which adopts an existing handle. Getters turn native ints
 * into OgcAxisOrder or FeatureRequestMode through fromValue and wrap native handles in
 * CoreWFSLayerInfo or CoreSpatialReference. The two populate methods start native work and return
 * it as a CoreTask.
 */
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
      // Assigns the inherited nativeHandle field directly, skipping the constructors that would
      // create a new native table.
      instance.nativeHandle = handle;
    }
    return instance;
  }

  protected CoreWFSFeatureTable() {
  }

  /**
   * The axis order (the name is the one the first-commit caller uses).
   */
  public OgcAxisOrder getDomain() {
    // Each call asks the native table again; no decoded value is stored in this wrapper.
    return OgcAxisOrder.fromValue(nativeGetDomain(getHandle()));
  }

  /**
   * The feature request mode (the name is the one the first-commit caller uses).
   */
  public FeatureRequestMode getDownloadPreplannedOfflineMapParameters() {
    return FeatureRequestMode.fromValue(nativeGetDownloadPreplannedOfflineMapParameters(getHandle()));
  }

  /**
   * The filter axis order (the name is the one the first-commit caller uses).
   */
  public OgcAxisOrder getENCDataset() {
    return OgcAxisOrder.fromValue(nativeGetENCDataset(getHandle()));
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

  public CoreTask populateFromService(CoreQueryParameters queryParameters, boolean clearCache, CoreVector outFields) {
    // Null query parameters or out fields are passed as handle 0, and the native task handle that
    // comes back is wrapped by CoreTask.wrap.
    return CoreTask.wrap(nativePopulateFromService(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0, clearCache, outFields != null ? outFields.getHandle() : 0));
  }

  public CoreTask populateFromServiceXml(String text, boolean flag) {
    // Passes the text and flag straight to native code and wraps the resulting task handle the
    // same way as populateFromService.
    return CoreTask.wrap(nativePopulateFromServiceXml(getHandle(), text, flag));
  }

  public void setAxisOrder(OgcAxisOrder axisOrder) {
    // The enum is turned into its int code with getValue, so a null argument throws
    // NullPointerException before any native call; the same holds for the other enum setters.
    nativeSetAxisOrder(getHandle(), axisOrder.getValue());
  }

  public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
    nativeSetFeatureRequestMode(getHandle(), featureRequestMode.getValue());
  }

  public void setFilterAxisOrder(OgcAxisOrder axisOrder) {
    nativeSetFilterAxisOrder(getHandle(), axisOrder.getValue());
  }

  public void setPreferredSpatialReference(CoreSpatialReference spatialReference) {
    // Unlike the enum setters, this one accepts a null spatial reference and sends it to native
    // code as handle 0.
    nativeSetPreferredSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public CoreWFSFeatureTable(String url, String tableName) {
    // Creates a new native table from the URL and table name; this wrapper then owns that handle.
    nativeHandle = nativeCreateWithUrlTableName(url, tableName);
  }

  public CoreWFSFeatureTable(CoreWFSLayerInfo wfsLayerInfo) {
    // A null layer info is passed as handle 0 to the native constructor.
    nativeHandle = nativeCreateWithWfsLayerInfo(wfsLayerInfo != null ? wfsLayerInfo.getHandle() : 0);
  }

  private static native int nativeGetDomain(long handle);
  private static native int nativeGetDownloadPreplannedOfflineMapParameters(long handle);
  private static native int nativeGetENCDataset(long handle);
  private static native long nativeGetENCFeature(long handle);
  private static native long nativeGetEditResult(long handle);
  private static native String nativeGetElevationSource(long handle);
  private static native long nativePopulateFromService(long handle, long queryParameters, boolean clearCache, long outFields);
  private static native long nativePopulateFromServiceXml(long handle, String text, boolean flag);
  private static native void nativeSetAxisOrder(long handle, int axisOrder);
  private static native void nativeSetFeatureRequestMode(long handle, int featureRequestMode);
  private static native void nativeSetFilterAxisOrder(long handle, int axisOrder);
  private static native void nativeSetPreferredSpatialReference(long handle, long spatialReference);
  private static native long nativeCreateWithUrlTableName(String url, String tableName);
  private static native long nativeCreateWithWfsLayerInfo(long wfsLayerInfo);
}
