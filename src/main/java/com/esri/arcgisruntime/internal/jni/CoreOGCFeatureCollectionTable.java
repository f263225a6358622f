package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native ogc feature collection table object through its handle.
 */
public class CoreOGCFeatureCollectionTable extends CoreFeatureTable {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOGCFeatureCollectionTable createTypedFromHandle(long handle) {
    CoreOGCFeatureCollectionTable instance = null;
    if (handle != 0) {
      instance = new CoreOGCFeatureCollectionTable();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  public CoreOGCFeatureCollectionTable() {
    nativeHandle = nativeCreate();
  }

  public FeatureRequestMode getFeatureRequestMode() {
    return FeatureRequestMode.fromValue(nativeGetFeatureRequestMode(getHandle()));
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  public CoreTask populateFromService(Object objectValue, boolean flag, CoreVector vector) {
    return CoreTask.wrap(nativePopulateFromService(getHandle(), objectValue, flag, vector != null ? vector.getHandle() : 0));
  }

  public void setFeatureRequestMode(Object objectValue) {
    nativeSetFeatureRequestMode(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native int nativeGetFeatureRequestMode(long handle);
  private static native String nativeGetUrl(long handle);
  private static native long nativePopulateFromService(long handle, Object objectValue, boolean flag, long vector);
  private static native void nativeSetFeatureRequestMode(long handle, Object objectValue);
}
