/*
 * Adds GeoPackage-specific queries to a native feature table: a description string and the owning
 * geo package. Both are fetched from native code through the handle held by CoreFeatureTable.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo package feature table object through its handle.
 */
public class CoreGeoPackageFeatureTable extends CoreFeatureTable {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoPackageFeatureTable createTypedFromHandle(long handle) {
    CoreGeoPackageFeatureTable instance = null;
    if (handle != 0) {
      instance = new CoreGeoPackageFeatureTable();
      // The handle is stored in nativeHandle, a field declared in CoreFeatureTable rather than in
      // this class.
      instance.nativeHandle = handle;
    }
    return instance;
  }

  protected CoreGeoPackageFeatureTable() {
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public CoreGeoPackage getGeoPackage() {
    // Each call wraps the package handle in a new CoreGeoPackage, and a 0 handle gives null.
    return CoreGeoPackage.fromPointer(nativeGetGeoPackage(getHandle()));
  }

  private static native String nativeGetDescription(long handle);
  private static native long nativeGetGeoPackage(long handle);
}
