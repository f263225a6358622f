/*
 * Adds GeoPackage-specific queries to a native raster: a description string and the owning geo
 * package. Both are read from native code through the handle held by CoreRaster.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo package raster object through its handle.
 */
public class CoreGeoPackageRaster extends CoreRaster {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoPackageRaster createTypedFromHandle(long handle) {
    CoreGeoPackageRaster instance = null;
    if (handle != 0) {
      instance = new CoreGeoPackageRaster();
      // handle is declared in CoreRaster, not in this class.
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreGeoPackageRaster() {
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public CoreGeoPackage getGeoPackage() {
    // Returns a fresh CoreGeoPackage wrapper on every call, or null when native code gives 0.
    return CoreGeoPackage.fromPointer(nativeGetGeoPackage(getHandle()));
  }

  private static native String nativeGetDescription(long handle);
  private static native long nativeGetGeoPackage(long handle);
}
