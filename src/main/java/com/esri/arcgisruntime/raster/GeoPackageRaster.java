package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageRaster;

/**
 * A raster stored in a GeoPackage.
 */
public final class GeoPackageRaster extends Raster {
  /**
   * The same object passed to the Raster constructor, kept with its specific type.
   */
  private final CoreGeoPackageRaster mCoreGeoPackageRaster;

  /**
   * Initializes a new instance of the {@link GeoPackageRaster GeoPackageRaster} class.
   */
  private GeoPackageRaster(CoreGeoPackageRaster coreGeoPackageRaster) {
    super(coreGeoPackageRaster);
    mCoreGeoPackageRaster = coreGeoPackageRaster;
  }

  public static GeoPackageRaster createFromInternal(CoreGeoPackageRaster coreGeoPackageRaster) {
    // Null in gives null out.
    return coreGeoPackageRaster != null ? new GeoPackageRaster(coreGeoPackageRaster) : null;
  }

  /**
   * Gets the description of the raster.
   * 
   * @return the description of the raster
   */
  public String getDescription() {
    return mCoreGeoPackageRaster.getDescription();
  }

  /**
   * Gets the GeoPackage that contains this raster.
   * 
   * @return the GeoPackage that contains this raster
   */
  public GeoPackage getGeoPackage() {
    // Asks the core raster again on every call. The result is not cached here.
    return GeoPackage.createFromInternal(mCoreGeoPackageRaster.getGeoPackage());
  }

  @Override
  public CoreGeoPackageRaster getInternal() {
    return mCoreGeoPackageRaster;
  }
}
