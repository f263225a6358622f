package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geodatabase feature table object through its handle.
 */
public class CoreGeodatabaseFeatureTable extends CoreArcGISFeatureTable {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodatabaseFeatureTable createTypedFromHandle(long handle) {
    CoreGeodatabaseFeatureTable instance = null;
    if (handle != 0) {
      instance = new CoreGeodatabaseFeatureTable();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeodatabaseFeatureTable() {
    handle = nativeCreate();
  }

  public CoreGeodatabase getGeodatabase() {
    return CoreGeodatabase.createFromHandle(nativeGetGeodatabase(getHandle()));
  }

  public boolean hasLocalEditsSince(Object objectValue) {
    return nativeHasLocalEditsSince(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native long nativeGetGeodatabase(long handle);
  private static native boolean nativeHasLocalEditsSince(long handle, Object objectValue);
}
