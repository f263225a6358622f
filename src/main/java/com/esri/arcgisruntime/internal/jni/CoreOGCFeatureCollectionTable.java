/*
 * Wraps a native table of features from an OGC feature collection. It is created from a collection
 * info object, from a service URL and collection id, or by adopting a handle. Unlike the
 * standalone wrappers, it stores its handle in the nativeHandle field of CoreFeatureTable and
 * defines no dispose of its own. Features are requested with populateFromService, which hands back
 * a CoreTask. The request mode is read and written as FeatureRequestMode values.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native ogc feature collection table object through its handle.
 */
public class CoreOGCFeatureCollectionTable extends CoreFeatureTable {

  static {
    // Initializes the runtime environment when the class loads, before any native call below.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOGCFeatureCollectionTable createTypedFromHandle(long handle) {
    CoreOGCFeatureCollectionTable instance = null;
    if (handle != 0) {
      instance = new CoreOGCFeatureCollectionTable();
      // Sets nativeHandle directly, the same field the two public constructors fill.
      instance.nativeHandle = handle;
    }
    return instance;
  }

  protected CoreOGCFeatureCollectionTable() {
  }

  public FeatureRequestMode getFeatureRequestMode() {
    return FeatureRequestMode.fromValue(nativeGetFeatureRequestMode(getHandle()));
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  public CoreTask populateFromService(CoreQueryParameters queryParameters, boolean clearCache, CoreVector outFields) {
    // Null query parameters or a null outFields vector reach native code as handle 0. The returned
    // native task handle is wrapped by CoreTask.wrap.
    return CoreTask.wrap(nativePopulateFromService(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0, clearCache, outFields != null ? outFields.getHandle() : 0));
  }

  public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
    // A null mode throws NullPointerException here, before any native call.
    nativeSetFeatureRequestMode(getHandle(), featureRequestMode.getValue());
  }

  public CoreOGCFeatureCollectionTable(CoreOGCFeatureCollectionInfo ogcFeatureCollectionInfo) {
    // A null info object is passed on as handle 0.
    nativeHandle = nativeCreateWithOgcFeatureCollectionInfo(ogcFeatureCollectionInfo != null ? ogcFeatureCollectionInfo.getHandle() : 0);
  }

  public CoreOGCFeatureCollectionTable(String ogcFeatureCollectionUrl, String collectionId) {
    nativeHandle = nativeCreateWithOgcFeatureCollectionUrlCollectionId(ogcFeatureCollectionUrl, collectionId);
  }

  private static native int nativeGetFeatureRequestMode(long handle);
  private static native String nativeGetUrl(long handle);
  private static native long nativePopulateFromService(long handle, long queryParameters, boolean clearCache, long outFields);
  private static native void nativeSetFeatureRequestMode(long handle, int featureRequestMode);
  private static native long nativeCreateWithOgcFeatureCollectionInfo(long ogcFeatureCollectionInfo);
  private static native long nativeCreateWithOgcFeatureCollectionUrlCollectionId(String ogcFeatureCollectionUrl, String collectionId);
}
